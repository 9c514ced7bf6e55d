package com.pelrafen.an3.views.dewarper;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;

import com.pelrafen.an3.model.DewarpState;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows a fisheye camera's frames dewarped: each frame is drawn through DewarpRenderer's mesh,
 * seen from the angles, zoom and radius correction of the current DewarpState.
 */
public class DewarpView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private final float[] projection = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] mvp = new float[16];

    private DewarpRenderer renderer;
    private DewarpState state = new DewarpState();
    /** The frame to upload on the next draw, or null when the texture is current. */
    private Bitmap pendingFrame;

    public DewarpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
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
        float ratio = height == 0 ? 1f : (float) width / height;
        Matrix.perspectiveM(projection, 0, 60f, ratio, 0.1f, 10f);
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
        }
        renderer.setZoom(current.scale);
        renderer.setRadiusCorrection(current.rediusCorrector);
        // The view looks from the centre of the mesh, turned by the state's two angles.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 0f, 0f, 0f, -1f, 0f, 1f, 0f);
        Matrix.rotateM(viewMatrix, 0, current.mAngleAlt, 1f, 0f, 0f);
        Matrix.rotateM(viewMatrix, 0, current.mAngleLon, 0f, 1f, 0f);
        Matrix.multiplyMM(mvp, 0, projection, 0, viewMatrix, 0);
        renderer.draw(mvp);
    }
}
