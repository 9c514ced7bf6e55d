/*
 * No camera is opened: the camera, autofocus and flash setters ignore their arguments, and frames
 * are decoded only when passed to CodeScannerView.decodeFrame, on the caller's thread, whereas the
 * library decodes camera preview frames on its own decoder thread.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stand-in for com.budiyev.android.codescanner.CodeScanner: no camera; while previewing it decodes the frames handed to its view with zxing and reports them. */
public class CodeScanner {
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private List<BarcodeFormat> formats = ALL_FORMATS;
    private ScanMode scanMode = ScanMode.SINGLE;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean previewing;

    public CodeScanner(Context context, CodeScannerView view) { view.scanner = this; }
    public void setCamera(int cameraId) { }
    public void setFormats(List<BarcodeFormat> formats) { this.formats = formats; }
    public void setAutoFocusMode(AutoFocusMode mode) { }
    public void setScanMode(ScanMode mode) { scanMode = mode; }
    public void setAutoFocusEnabled(boolean enabled) { }
    public void setFlashEnabled(boolean enabled) { }
    public void setDecodeCallback(DecodeCallback callback) { decodeCallback = callback; }

    /** The library's one-argument form (Kotlin lambdas taking only the result). */
    public void setDecodeCallback(Function1<? super Result, Unit> callback) {
        decodeCallback = callback == null ? null : (result, frame) -> callback.invoke(result);
    }

    public void setErrorCallback(ErrorCallback callback) { errorCallback = callback; }
    public void startPreview() { previewing = true; }
    public void releaseResources() { previewing = false; }

    boolean decodeFrame(Bitmap frame) {
        if (!previewing || scanMode == ScanMode.PREVIEW) return false;
        Result result;
        try {
            int w = frame.getWidth(), h = frame.getHeight();
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (ReaderException e) {
            return false;
        } catch (RuntimeException e) {
            if (errorCallback != null) errorCallback.onError(e);
            return false;
        }
        if (scanMode == ScanMode.SINGLE) previewing = false;
        if (decodeCallback != null) decodeCallback.onDecoded(result, frame);
        return true;
    }
}
