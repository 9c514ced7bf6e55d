package com.pelrafen.an3.views.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.camera.CameraSize;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the device camera (no camera under Robolectric): the picture a test sets with
 * setPicture is the camera's view. start() hands it to the detector as one frame (posted, as frames come after start), takePicture()
 * hands it over as JPEG bytes; preview and picture size are the picture's size.
 */
public class CameraSource {
    private static Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);

    private final Detector<?> detector;
    private int facing;
    private String flashMode;
    private boolean started;

    /** What the camera sees from now on. */
    public static void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public void start(SurfaceHolder holder) {
        started = true;
        // Like a real camera, the frame arrives after start returns (on the main thread here).
        new Handler(Looper.getMainLooper()).post(() -> { if (started) detector.receiveFrame(new Frame.Builder().setBitmap(picture).build()); });
    }

    public void stop() {
        started = false;
    }

    public void release() {
        stop();
        detector.release();
    }

    public void takePicture(ShutterCallback shutter, PictureCallback callback) {
        if (!started) return;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        callback.onPictureTaken(jpeg.toByteArray());
    }

    public CameraSize getPreviewSize() {
        return new CameraSize(picture.getWidth(), picture.getHeight());
    }

    public CameraSize getPictureSize() {
        return getPreviewSize();
    }

    public int getFacing() {
        return facing;
    }

    public int getCameraFacing() {
        return facing;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(String mode) {
        flashMode = mode;
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    /** The name PictureCallback.java implements. */
    public interface PictureListener extends PictureCallback {
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setFocusMode(String mode) {
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
