package com.pelrafen.an3.views.dewarper;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.pelrafen.an3.model.DewarpState;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows a fisheye camera's frames dewarped: each frame is drawn through DewarpRenderer's mesh (a
 * dome whose pole is the fisheye's centre), seen from the angles, zoom and radius correction of the
 * current DewarpState as DewarpState.corrected gives them: the longitude tilts the view from the
 * dome's axis (Corrector keeps it inside the circle), the altitude turns it around that axis, and
 * the scale narrows the field of view (1 is 90 degrees).
 */
public class DewarpView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private final float[] projection = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] mvp = new float[16];
    /** Width over height of the surface. */
    private float aspect = 1f;

    private DewarpRenderer renderer;
    private DewarpState state = new DewarpState();
    /** The frame to upload on the next draw, or null when the texture is current. */
    private Bitmap pendingFrame;

    /**
     * The view kept for the camera, as a layout or the DewarpState table holds it (before
     * DewarpState.corrected); drags turn its angles and pinches change its scale.
     */
    private DewarpState kept = new DewarpState();
    /** Told when a gesture that changed the kept state ends. */
    private Runnable onChanged;
    private boolean changed;
    private final GestureDetector dragDetector;
    private final ScaleGestureDetector pinchDetector;

    public DewarpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                turn(distanceX, distanceY);
                return true;
            }
        });
        pinchDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    /** Shows the camera's kept view, drawn corrected as the tiles draw a layout's view. */
    public void setDewarpState(DewarpState state) {
        kept = state;
        applyState(state.corrected());
    }

    /** The kept view, with the changes the gestures made. */
    public DewarpState getDewarpState() {
        return kept;
    }

    public void setOnDewarpChanged(Runnable listener) {
        onChanged = listener;
    }

    /** While enabled, a drag turns the view and a pinch zooms it; a disabled view (a tile's) lets touches through. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        pinchDetector.onTouchEvent(event);
        if (!pinchDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && changed) {
            changed = false;
            if (onChanged != null) {
                onChanged.run();
            }
        }
        return true;
    }

    /**
     * A drag across the whole width turns the view by 90 degrees at full view, less when zoomed in:
     * across, around the dome's axis (the altitude); up and down, the tilt from it (the longitude),
     * kept within the tilt that corrected() draws at this scale, so that a drag back moves the view
     * at once.
     */
    private void turn(float dx, float dy) {
        float degreesPerPixel = 90f * Math.max(0.1f, Math.min(kept.scale, 1f)) / Math.max(1, getWidth());
        kept.mAngleAlt += dx * degreesPerPixel;
        // corrected() draws the longitude plus 90, capped: the farthest tilt is the cap less 90
        DewarpState farthest = new DewarpState();
        farthest.scale = kept.scale;
        farthest.mAngleLon = Float.MAX_VALUE;
        kept.mAngleLon = Math.min(kept.mAngleLon + dy * degreesPerPixel, farthest.corrected().mAngleLon - 90);
        moved();
    }

    /** Spreading the fingers zooms in (a smaller scale, a narrower view), within the 0.1..1 that corrected() draws. */
    private void zoom(float factor) {
        kept.scale = Math.max(0.1f, Math.min(kept.scale / factor, 1f));
        moved();
    }

    private void moved() {
        changed = true;
        applyState(kept.corrected());
    }

    /**
     * Draws this frame next. Only the latest frame is kept until the GL thread draws.
     */
    public void showFrame(Bitmap frame) {
        synchronized (this) {
            pendingFrame = frame;
        }
        requestRender();
    }

    public void applyState(DewarpState state) {
        synchronized (this) {
            this.state = state;
        }
        requestRender();
    }

    /**
     * For a timed callback holding the view and the state to apply; the tick is not used.
     */
    public static void applyState(DewarpView view, DewarpState state, Long tick) {
        view.applyState(state);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        renderer = new DewarpRenderer(getContext());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        aspect = height == 0 ? 1f : (float) width / height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Bitmap frame;
        DewarpState current;
        synchronized (this) {
            frame = pendingFrame;
            pendingFrame = null;
            current = state;
        }
        if (frame != null) {
            renderer.uploadBitmap(frame);
            // the texture is cropped to the frame's centred square, where the fisheye circle is
            renderer.setZoom((float) frame.getWidth() / Math.max(1, frame.getHeight()));
        }
        renderer.setRadiusCorrection(current.rediusCorrector);
        Matrix.perspectiveM(projection, 0, 90f * current.scale, aspect, 0.1f, 10f);
        // The view looks from the centre of the mesh: at a longitude of 0 up the dome's axis, at 90
        // to its rim; the altitude turns it around the axis.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 0f, 0f, 0f, -1f, 0f, 1f, 0f);
        Matrix.rotateM(viewMatrix, 0, current.mAngleLon - 90f, 1f, 0f, 0f);
        Matrix.rotateM(viewMatrix, 0, current.mAngleAlt, 0f, 1f, 0f);
        Matrix.multiplyMM(mvp, 0, projection, 0, viewMatrix, 0);
        renderer.draw(mvp);
    }
}
