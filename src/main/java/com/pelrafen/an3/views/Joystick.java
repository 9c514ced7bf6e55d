/*
 * A square on-screen joystick view that turns touches into angle and strength callbacks for a
 * JoystickListener. In stick mode, onInterceptTouchEvent records the press and takes over the
 * gesture once the touch passes the slop. From then on, onTouchEvent moves the stick child through
 * moveStick, which constrains, clamps and rounds the values before notifying. In cursor mode the
 * view's own touch handling is off, and four direction buttons inside the cursor child send a
 * fixed angle with the sensitivity as strength. Gesture state lives in shared fields (press point,
 * tracked pointer id, detecting and dragging flags, last sent values) and is reset on up or
 * cancel, which also sends onRelease.
 */
package com.pelrafen.an3.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrafen.an3.R;

import timber.log.Timber;
import app.di.StyleableAttrs;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.completable.CompletableObserveOn;
import io.reactivex.rxjava3.internal.operators.completable.CompletableTimer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import startup.AppStartup;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class Joystick extends FrameLayout {

    /**
     * Mode values for setMode; only JOYSTICK_MODE_STICK enables the view's own touch handling,
     * while JOYSTICK_MODE_CURSOR shows the direction buttons.
     */
    public static final int JOYSTICK_MODE_STICK = 1;
    public static final int JOYSTICK_MODE_CURSOR = 2;

    /**
     * Limits the directions in which the stick may move.
     */
    public enum MotionConstraint {
        FREE,
        HORIZONTAL,
        VERTICAL,
        DIAGONAL
    }

    /**
     * Shared by all instances to ease the stick back to the center on release.
     */
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Strength sent by the direction buttons in cursor mode; defaults to 0.2.
     */
    private float sensitivity;
    /**
     * Angle and strength last sent to the listener, compared with the thresholds to drop small
     * changes; both reset to 0 when a gesture ends.
     */
    private float lastAngle, lastStrength;
    /**
     * Center of this view in its own coordinates, set in onSizeChanged.
     */
    private float centerX, centerY;
    /**
     * Press position in view coordinates; touch movement is measured from here.
     */
    private float downX, downY;
    /**
     * Maximum stick travel in pixels: taken from the layout attribute when radiusSet, otherwise
     * derived in onLayout.
     */
    private float radius;
    private int mode;
    private MotionConstraint constraint;
    /**
     * When true, the stick jumps to the press point on down instead of waiting for the touch to
     * pass the slop.
     */
    private boolean startDragOnDown = true;
    private boolean useSquareMeasure = true;
    /**
     * Minimum change in degrees, and below in strength, needed before a new onDrag is sent.
     */
    private float angleThreshold;
    private float strengthThreshold;
    private boolean radiusSet;
    /**
     * Set on down by onInterceptTouchEvent; onTouchEvent ignores a down unless it is set.
     */
    private boolean detectingDrag;
    /**
     * True once startDrag has run; only then do moves move the stick.
     */
    private boolean dragging;
    /**
     * Decimal places kept when rounding the angle and strength sent to the listener.
     */
    private int precision;
    private int touchSlop;
    /**
     * Id of the pointer that started the gesture, or -1 when none is tracked; moves are ignored
     * while it is -1.
     */
    private int pointerId = -1;

    private JoystickListener listener;

    private View rotor;
    private View stick;
    private View cursor;

    //region Listeners
    public interface JoystickListener {
        void onDrag(float degrees, float offset);

        void onRelease();

        void onPress();
    }

    /**
     * These static helpers send a callback only when a listener is set, so callers need no null
     * check.
     */
    static void notifyPress(Joystick joystick) {
        if (joystick.listener != null) {
            joystick.listener.onPress();
        }
    }

    static void notifyMove(Joystick joystick, float angle, float force) {
        if (joystick.listener != null) {
            joystick.listener.onDrag(angle, force);
        }
    }

    static void notifyRelease(Joystick joystick) {
        if (joystick.listener != null) {
            joystick.listener.onRelease();
        }
    }

    /**
     * Touch handler for one cursor-mode button with a fixed angle in degrees (0 right, 90 up, 180
     * left, 270 down, the same convention as moveStick). Each press sends onPress, then onDrag
     * with the current sensitivity; the release is sent on up, but no sooner than 500 ms after the
     * press.
     */
    private class DirectionTouchListener implements OnTouchListener {

        private int angle;
        private long pressTime = 0;
        /**
         * Pending delayed release; starts empty so the first press has nothing real to dispose.
         */
        private Disposable disposable = EmptyDisposable.INSTANCE;

        public DirectionTouchListener(int angle) {
            super();
            this.angle = angle;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Without a listener, events pass to the button untouched.
            if (listener == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Joystick.notifyPress(Joystick.this);
                    Joystick.notifyMove(Joystick.this, angle, getSensitivity());
                    // Cancels a release still pending from an earlier short tap so it cannot fire
                    // during this new press.
                    disposable.dispose();
                    pressTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long deltaTime = System.currentTimeMillis() - pressTime;
                    // Example: a 200 ms tap schedules the release 300 ms later, keeping press and
                    // release at least 500 ms apart.
                    if (deltaTime > 500) {
                        Joystick.notifyRelease(Joystick.this);
                    } else {
                        // Short taps are released on the main thread once 500 ms have passed since the press
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        Scheduler timerScheduler = Schedulers.computation();
                        Objects.requireNonNull(unit, "unit is null");
                        Objects.requireNonNull(timerScheduler, "scheduler is null");
                        CompletableTimer timer = new CompletableTimer(500 - deltaTime, unit, timerScheduler);
                        Completable releaseOnMain = new CompletableObserveOn(timer, AndroidSchedulers.mainThread());
                        disposable = releaseOnMain
                                .subscribe(() -> Joystick.notifyRelease(Joystick.this), Functions.ERROR_CONSUMER);
                    }
                    break;
            }
            // Returning false lets the button still handle the event itself.
            return false;
        }

    }

    //endregion
    public Joystick(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Defaults are set first and then overridden by XML attributes; when attributes are
        // present, missing thresholds read as 0 rather than the defaults above, so any change in
        // angle or strength is notified.
        super(context, attrs);

        AppStartup.ensureInitialized();
        pointerId = -1;

        startDragOnDown = true;
        useSquareMeasure = true;
        radiusSet = false;
        strengthThreshold = 0.01f;
        angleThreshold = 1f;
        precision = 3;
        mode = JOYSTICK_MODE_STICK;
        constraint = MotionConstraint.FREE;
        sensitivity = 0.2f;

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Distance a touch must move before it counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.attrGroup5);
            startDragOnDown = array.getBoolean(4, startDragOnDown);
            useSquareMeasure = array.getBoolean(0, useSquareMeasure);
            angleThreshold = array.getFloat(5, 0);
            strengthThreshold = array.getFloat(6, 0);
            precision = array.getInt(3, 3);
            radiusSet = array.hasValue(2);
            if (radiusSet) {
                radius = array.getDimensionPixelOffset(2, (int) radius);
            }
            // The attribute's integer is used as the enum ordinal: 0 FREE, 1 HORIZONTAL, 2
            // VERTICAL, 3 DIAGONAL.
            constraint = MotionConstraint.values()[array.getInt(1, constraint.ordinal())];
            array.recycle();
        }
    }

    /**
     * Receives the movement since the press; adding the press point back and subtracting the
     * center gives the touch position relative to the center, so the stick sits under the finger.
     * startDrag passes (0, 0), which puts the stick under the press point.
     */
    private void moveStick(float touchX, float touchY) {
        float offsetX = downX + touchX - centerX;
        float offsetY = downY + touchY - centerY;
        switch (constraint) {
            case HORIZONTAL:
                offsetY = 0;
                break;
            case VERTICAL:
                offsetX = 0;
                break;
            // DIAGONAL keeps only the larger axis; on a tie, X is kept.
            case DIAGONAL:
                // Snap to the dominant axis
                if (Math.abs(offsetX) < Math.abs(offsetY)) {
                    offsetX = 0;
                } else {
                    offsetY = 0;
                }
                break;
        }

        float distanceSquared = offsetY * offsetY + offsetX * offsetX;
        float distance = (float) Math.sqrt(distanceSquared);
        // Clamps onto the circle. Example: radius 100 and offset (120, -160) give distance 200,
        // scaled to (60, -80) with distance 100.
        if (distanceSquared > radius * radius) {
            offsetX = offsetX * radius / distance;
            offsetY = offsetY * radius / distance;
            distance = radius;
        }

        // Y is negated because screen Y grows downward, so up is 90 and down is -90, within
        // -180..180; the example above gives atan2(80, 60), about 53.13 degrees, with force 1.0.
        final float angle = (float) (Math.atan2(-offsetY, offsetX) * 180.0 / Math.PI);
        // Force runs from 0 at the center to 1 at the radius; a zero radius yields 0 instead of
        // dividing by zero.
        final float force = 0 != radius ? distance / radius : 0;
        // The last values are updated only when a notification goes out, so slow drift adds up
        // until it crosses a threshold.
        if ((null != listener)
                && (Math.abs(lastStrength - force) > strengthThreshold
                || Math.abs(lastAngle - angle) > angleThreshold)) {
            Joystick.notifyMove(Joystick.this, roundTo(angle, precision), roundTo(force, precision));
            lastStrength = force;
            lastAngle = angle;
        }

        // The stick moves even when no notification was sent.
        stick.setTranslationX(offsetX);
        stick.setTranslationY(offsetY);
    }

    //region Rounds
    public static float roundTo(float numberToRound, float places) {
        // Example: roundTo(45.12345, 3) uses factor 1000; 45123.45 rounds to 45123, giving 45.123.
        final double factor = Math.pow(10.0, (double) places);
        return (float) (Math.round(numberToRound * factor) / factor);
    }

    //endregion
    private void cancelGesture() {
        // Sends onRelease whether or not a drag started, so a plain tap still gets a press and a
        // release.
        detectingDrag = false;
        if (listener != null) {
            listener.onRelease();
        }
    }

    /**
     * Looks up the rotor, stick and cursor views once all children are added.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Lookups wait until three children exist and then repeat on every later addView,
        // attaching fresh listeners to the buttons each time; findViewById searches all
        // descendants, so the ids may sit deeper in the tree.
        if (getChildCount() >= 3) {
            rotor = findViewById(R.id.rotor);
            stick = findViewById(R.id.stick);
            cursor = findViewById(R.id.cursor);

            if (null != cursor) {
                ImageButton btnRight = cursor.findViewById(R.id.btnRight);
                ImageButton btnDown = cursor.findViewById(R.id.btnDown);
                ImageButton btnLeft = cursor.findViewById(R.id.btnLeft);
                ImageButton btnUp = cursor.findViewById(R.id.btnUp);

                btnRight.setOnTouchListener(new DirectionTouchListener(0));
                btnDown.setOnTouchListener(new DirectionTouchListener(270));
                btnLeft.setOnTouchListener(new DirectionTouchListener(180));
                btnUp.setOnTouchListener(new DirectionTouchListener(90));
            }
        }
    }

    //region Mode
    public void setMode(int mode) {
        this.mode = mode;
        if (stick != null) {
            stick.setVisibility(mode == JOYSTICK_MODE_STICK ? VISIBLE : GONE);
        } else {
            // Missing children are only logged, so setMode still stores the mode.
            Timber.e("stick not found");
        }
        if (cursor != null) {
            cursor.setVisibility(mode == JOYSTICK_MODE_CURSOR ? VISIBLE : GONE);
        } else {
            Timber.e("cursor not found");
        }
        if (rotor != null) {
            // The rotor is tilted 45 degrees in any mode other than stick.
            rotor.setRotation(mode == JOYSTICK_MODE_STICK ? 0 : 45);
        }
    }

    public int getMode() {
        return mode;
    }
//endregion
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled or not in stick mode, children receive all touches.
        if (!isEnabled() || mode != JOYSTICK_MODE_STICK) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A second down while a gesture is already being detected is left to the children.
                if (detectingDrag) {
                    return false;
                }
                downX = event.getX(0);
                downY = event.getY(0);
                pointerId = event.getPointerId(0);
                detectingDrag = true;
                // onPress is sent on every accepted down, before any drag has started.
                if (null != listener) {
                    listener.onPress();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (-1 == pointerId) {
                    return false;
                }
                // Once the tracked pointer passes the slop, returning true takes the rest of the
                // gesture from the children, and later events go to onTouchEvent.
                if (detectingDrag && isDragged(event)) {
                    startDrag();
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Another finger lifting leaves the gesture alone; only the tracked pointer ends
                // it.
                if (event.getPointerId(event.getActionIndex()) != pointerId) {
                    break;
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pointerId = -1;
                lastStrength = 0;
                lastAngle = 0;
                cancelGesture();
                break;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Recomputed only when the layout changed and no radius attribute was given. Example: a
        // 300 x 300 view with an 80 x 80 stick gives 150 - 40 = 110 in FREE mode; in cursor mode
        // the stick is not counted, giving 150.
        if (changed && !radiusSet) {
            final int width = r - l;
            final int height = b - t;
            float buttonWidth = 0.0f, buttonHeight = 0.0f;
            if (mode == JOYSTICK_MODE_STICK) {
                buttonWidth = stick.getWidth() / 2.0f;
                buttonHeight = stick.getHeight() / 2.0f;
            }
            switch (constraint) {
                case FREE:
                case DIAGONAL:
                    radius = Math.min(width, height) / 2.0f - Math.max(buttonWidth, buttonHeight);
                    break;
                case HORIZONTAL:
                    radius = width / 2.0f - buttonWidth;
                    break;
                case VERTICAL:
                    radius = height / 2.0f - buttonHeight;
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mode != JOYSTICK_MODE_STICK) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down already recorded by onInterceptTouchEvent is handled; returning
                // false lets the down go elsewhere.
                if (!detectingDrag) {
                    Timber.d("joustick ACTION_DOWN: !detectingDrag, retutn false");
                    return false;
                }
                if (startDragOnDown) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (-1 == pointerId) {
                    return false;
                }
                if (dragging) {
                    // Reads the tracked pointer by id, so a second finger cannot move the stick.
                    int pointerIndex = event.findPointerIndex(pointerId);
                    float touchX = event.getX(pointerIndex);
                    float touchY = event.getY(pointerIndex);
                    moveStick(touchX - downX, touchY - downY);
                } else if (detectingDrag && isDragged(event)) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(event.getActionIndex()) != pointerId) {
                    return false;
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pointerId = -1;
                lastStrength = 0;
                lastAngle = 0;
                // Only a dragged stick has moved, so only then is it animated back to the center
                // over 100 ms.
                if (dragging) {
                    dragging = false;
                    stick.animate()
                            .translationX(0)
                            .translationY(0)
                            .setDuration(100)
                            .setInterpolator(DECELERATE_INTERPOLATOR)
                            .start();
                    cancelGesture();
                } else {
                    cancelGesture();
                }
                break;
            default:
                // Other actions are not consumed.
                return false;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Compares the movement with touchSlop only along the axes the constraint allows; FREE and
     * DIAGONAL use the straight-line distance, compared squared to avoid a square root.
     */
    private boolean isDragged(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(pointerId);
        float touchX = event.getX(pointerIndex);
        float touchY = event.getY(pointerIndex);
        float offsetX = Math.abs(touchX - downX);
        float offsetY = Math.abs(touchY - downY);
        switch (constraint) {
            case HORIZONTAL:
                return offsetX > touchSlop;
            case VERTICAL:
                return offsetY > touchSlop;
            case FREE:
            case DIAGONAL:
                return offsetX * offsetX + offsetY * offsetY > touchSlop * touchSlop;
            default:
                return false;
        }
    }

    /**
     * Cancels any running return animation so it cannot fight the new position, then places the
     * stick under the press point.
     */
    private void startDrag() {
        dragging = true;
        stick.animate().cancel();
        moveStick(0, 0);
    }

    //region LayoutParams
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only FrameLayout params are accepted; others are converted by generateLayoutParams.
        return params instanceof FrameLayout.LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Every way of creating params centers the child, overriding any gravity given in XML.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(params);
        result.gravity = Gravity.CENTER;
        return result;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        final LayoutParams params = new LayoutParams(getContext(), attrs);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public float getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setListener(JoystickListener joystickListener) {
        this.listener = joystickListener;
    }
    //endregion

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square. Example: AT_MOST 400 wide and AT_MOST 600 high gives 400 x 400; an
        // exact nonzero width wins over any height.
        if (!useSquareMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        int size = 0;

        if (widthMeasureMode == MeasureSpec.EXACTLY && widthMeasureSize > 0) {
            size = widthMeasureSize;
        } else if (heightMeasureMode == MeasureSpec.EXACTLY && heightMeasureSize > 0) {
            size = heightMeasureSize;
        } else {
            size = Math.min(widthMeasureSize, heightMeasureSize);
        }

        int finalMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(finalMeasureSpec, finalMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // The center follows every size change, so moveStick always measures from the current
        // middle.
        centerX = w / 2.0f;
        centerY = h / 2.0f;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Tells the framework this container may take over touches, as it does when a drag starts,
        // so children show their pressed state only after a short delay.
        return true;
    }

}
