package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' MapView: a plain FrameLayout that hands out one GoogleMap (posted once onCreate has run), passes it taps and long presses and draws its markers (no tiles). */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean created;
    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onDown(MotionEvent e) { return true; }
        @Override public boolean onSingleTapUp(MotionEvent e) { map.onTap((int) e.getX(), (int) e.getY()); return true; }
        @Override public void onLongPress(MotionEvent e) { map.onLongPress((int) e.getX(), (int) e.getY()); }
    });

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MapView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void getMapAsync(OnMapReadyCallback callback) { pending.add(callback); if (created) deliver(); }
    public void onCreate(Bundle savedInstanceState) { created = true; deliver(); }
    /**
     * Empty here; the real MapView needs these forwarded to run and release its renderer.
     */
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() { created = false; pending.clear(); }
    /**
     * Only taps and long presses are read; the real view also pans and zooms by gesture.
     */
    @Override public boolean onTouchEvent(MotionEvent event) { return gestures.onTouchEvent(event); }
    @Override protected void dispatchDraw(android.graphics.Canvas canvas) { super.dispatchDraw(canvas); map.draw(canvas); }

    private void deliver() {
        for (OnMapReadyCallback callback : pending) new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        pending.clear();
    }
}
