/*
 * Turns a captured JPEG into a 300 by 300 face crop and passes it to the fragment's presenter. The
 * bytes are decoded and rotated upright from their EXIF orientation. The face rectangle in the
 * shared ObjectRef is then scaled from preview to picture coordinates, clamped to the bitmap and
 * cut out. The face is read when the picture arrives, so whatever the ref holds at that moment is
 * used. Any failure is rethrown unchanged through sneakyThrow.
 */
package app.face.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;

import app.camera.CameraSize;
import app.util2.ViewUtilsKt;

import com.google.android.gms.vision.face.Face;

import com.pelrafen.an3.views.vision.CameraSource;

import timber.log.Timber;

import androidx.exifinterface.media.ExifInterface;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

final class PictureCallback implements CameraSource.PictureListener {
    final FaceScannerFragment fragment;
    final ObjectRef<Face> source;

    PictureCallback(FaceScannerFragment fragment, ObjectRef<Face> source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void onPictureTaken(byte[] bytes) {
        try {
            Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(bytes));
            // A missing tag reads as 1, the normal orientation, which gives no rotation.
            int orientationInt = exif.getAttributeInt("Orientation", 1);
            // EXIF orientation to clockwise rotation in degrees
            int rotation;
            // The mirrored orientations 4, 5 and 7 get the rotation of their pair; no flip is
            // applied.
            switch (orientationInt) {
                case 3:
                case 4:
                    rotation = 180;
                    break;
                case 5:
                case 8:
                    rotation = 270;
                    break;
                case 6:
                case 7:
                    rotation = 90;
                    break;
                default:
                    rotation = 0;
            }

            // Only a rotated picture is rebuilt. For 90 and 270 the new bitmap has width and
            // height swapped.
            if (rotation > 0) {
                if (picture == null) {
                    picture = null;
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
                }
                // If decoding failed, picture is null and checkNotNull throws here; with no
                // rotation, the same case fails later at getWidth.
                Intrinsics.checkNotNull(picture);
            }

            CameraSource cameraSource = FaceScannerFragment.getCameraSource(fragment);
            Intrinsics.checkNotNull(cameraSource);
            CameraSize cameraPreviewSize = cameraSource.getPreviewSize();
            Intrinsics.checkNotNull(cameraPreviewSize);
            float previewWidth = cameraPreviewSize.getWidth();
            CameraSource cameraSource2 = FaceScannerFragment.getCameraSource(fragment);
            Intrinsics.checkNotNull(cameraSource2);
            CameraSize pixelSize = cameraSource2.getPictureSize();
            Intrinsics.checkNotNull(pixelSize);
            // The face rect is scaled from preview to picture coordinates. Example: a 640 px wide
            // preview and a 2560 px wide picture give a scale of 4.
            float scale = pixelSize.getWidth() / previewWidth;
            // The width ratio is applied to both axes of the face rectangle.
            Rect rect = ViewUtilsKt.scaleRect(ViewUtilsKt.toRect(source.element), scale);
            // All four edges are clamped to the bitmap because createBitmap throws when the
            // region runs past its edges.
            rect.left = Math.max(rect.left, 0);
            rect.top = Math.max(rect.top, 0);
            int right = rect.right;
            int bitmapWidth = picture.getWidth();
            if (right > bitmapWidth) {
                right = bitmapWidth;
            }

            rect.right = right;
            int rectBottom = rect.bottom;
            int bitmapHeight = picture.getHeight();
            if (rectBottom > bitmapHeight) {
                rectBottom = bitmapHeight;
            }

            rect.bottom = rectBottom;
            // If clamping leaves a zero or negative width or height, createBitmap throws and the
            // error propagates out of the callback.
            Bitmap bitmap = Bitmap.createBitmap(picture, rect.left, rect.top, rect.width(), rect.height());
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(\n          \u2026eight()\n                )");
            // The crop is stretched to 300 by 300 without filtering, so a 400 by 600 crop loses
            // its proportions.
            Bitmap faceSmall = Bitmap.createScaledBitmap(bitmap, 300, 300, false);
            Timber.i("picture taken: " + faceSmall.getWidth() + 'x' + faceSmall.getHeight());
            FaceContract presenter = FaceScannerFragment.getPresenterOf(fragment);
            Intrinsics.checkNotNullExpressionValue(faceSmall, "faceSmall");
            presenter.findFaces(faceSmall);
        } catch (Throwable thrown) {
            // The ExifInterface constructor can throw a checked IOException that onPictureTaken
            // cannot declare. sneakyThrow passes it, and any runtime error, on as is.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown and the declared
        // return is never reached.
        throw (T) thrown;
    }
}
