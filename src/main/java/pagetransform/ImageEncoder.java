/*
 * Combines several roles under one mode value. It is a Glide encoder that writes either a
 * ByteBuffer or a GIF drawable's buffer to a file, a breadcrumb source that registers nothing, and
 * a page transformer that resets alpha. Encoding returns true on success and false on a write
 * failure instead of throwing.
 */
package pagetransform;

import android.util.Log;
import android.view.View;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.EncodeStrategy;
import com.google.android.gms.internal.measurement.Z0_2;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ImageEncoder implements ViewPager.PageTransformer, ResourceEncoder, Encoder, BreadcrumbSource {
    public final int mode;

    public ImageEncoder(int mode) {
        this.mode = mode;
        if (mode == 3) {
            int ignored = Z0_2.i;
        }
    }

    // Mode 1 writes a raw byte buffer; every other mode writes GIF data.
    @Override
    public boolean encode(Object obj, File file, Options options) {
        switch (this.mode) {
            case 1:
                // The cast assumes the caller passes a ByteBuffer in this mode; any other type
                // throws ClassCastException.
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                try {
                    ByteBufferUtil.toFile(byteBuffer, file);
                    return true;
                } catch (IOException e) {
                    // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is
                    // enabled for this tag.
                    if (Log.isLoggable("ByteBufferEncoder", 3)) {
                        Log.d("ByteBufferEncoder", "Failed to write data", e);
                    }
                    return false;
                }
            default:
                // Here obj must be a Resource wrapping a GifDrawable; its raw buffer is written to
                // the file as it is, not re-encoded.
                GifDrawable gifImage = (GifDrawable) ((Resource) obj).get();
                try {
                    ByteBufferUtil.toFile(gifImage.getBuffer(), file);
                    return true;
                } catch (IOException e) {
                    // Level 5 is Log.WARN, so this failure is logged at warning level and above.
                    if (Log.isLoggable("GifEncoder", 5)) {
                        Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                    }
                    return false;
                }
        }
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE is returned for every mode and every option set.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler listener) {
        // The listener is not stored, so no handler ever receives breadcrumbs.
        com.google.firebase.crashlytics.internal.Logger.getLogger().d("Could not register handler for breadcrumbs events.");
    }

    @Override
    public void transformPage(View page, float position) {
        // Every mode and every position gives full opacity.
        page.setAlpha(1.0f);
    }

    // Always throws a NullPointerException.
    public void transformUnsupported(View page, float position, float viewWidth, float viewHeight) {
        throw null;
    }
}
