/*
 * Offers two static image helpers, each returning null when given a null bitmap. blurBitmap runs
 * RenderScript's intrinsic blur at a fixed radius. cropToBounds cuts out the region described by
 * the first of a list of fractional detector bounds. The RenderScript context and blur script are
 * created on the first blur and kept in static fields. Later calls reuse them, together with the
 * context they were first created from.
 */
package app.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.pelrafen.an3.model.Bounds;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapBlur
{
    /**
     * Lazily created once and shared by every later call.
     */
    private static ScriptIntrinsicBlur blurScript;
    private static RenderScript renderScript;

    public static final Bitmap blurBitmap(Context context, Bitmap bitmap)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        if (bitmap == null)
        {
            return null;
        } else {
            if (renderScript == null)
                renderScript = RenderScript.create(context);

            if (blurScript == null)
            {
                RenderScript script = renderScript;

                blurScript = ScriptIntrinsicBlur.create(script,
                        Element.U8_4(script));
            }

            Bitmap bmpOut = Bitmap.createBitmap(bitmap);
            RenderScript inScript = renderScript;

            Allocation tmpIn = Allocation.createFromBitmap(inScript, bitmap);
            RenderScript outScript = renderScript;

            // Typed from the input allocation, so the output has the same size and element format
            // as the source bitmap.
            Allocation tmpOut = Allocation.createTyped(outScript, tmpIn.getType());
            if (blurScript != null)
            {
                ScriptIntrinsicBlur radiusBlur = blurScript;

                // Radius 12 sits inside the 0 to 25 range that ScriptIntrinsicBlur accepts.
                radiusBlur.setRadius(12.0F);
            }

            if (blurScript != null)
            {
                ScriptIntrinsicBlur inputBlur = blurScript;

                inputBlur.setInput(tmpIn);
            }

            if (blurScript != null)
            {
                ScriptIntrinsicBlur outputBlur = blurScript;

                outputBlur.forEach(tmpOut);
            }

            tmpOut.copyTo(bmpOut);
            // Only the per-call allocations are destroyed. The script and context stay alive for
            // the next blur.
            tmpIn.destroy();
            tmpOut.destroy();
            return bmpOut;
        }
    }

    public static final Bitmap cropToBounds(Bitmap bitmap,
                                            List<Bounds> detectorBounds, float zoom)
    {
        Intrinsics.checkNotNullParameter(detectorBounds, "detectorBounds");
        // Returns null when the bitmap is null or the list is empty. Only the first bounds entry
        // is used, after zoomedBy scales it.
        if (bitmap != null && !detectorBounds.isEmpty())
        {
            Bounds first = kotlin.collections.CollectionsKt.first(detectorBounds);
            Bounds bounds = first.zoomedBy(zoom);
            float bitmapWidth = (float)bitmap.getWidth();
            // The bounds are fractions of the bitmap size, and each result is clamped separately
            // to [0, size]. For example, on a 200-pixel-wide bitmap, left 0.25 and right 0.75 give
            // a width of round(0.5*200) = 100 and a left offset of round(200*0.25) = 50.
            int width = kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt(
                    (bounds.right - bounds.left) * bitmapWidth), 0, bitmap.getWidth());

            float bitmapHeight = (float)bitmap.getHeight();
            int height = kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt(
                    (bounds.bottom - bounds.top) * bitmapHeight), 0, bitmap.getHeight());

            int w = kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt
                    ((bitmap.getWidth() * bounds.left)), 0, bitmap.getWidth());
            int h = kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt
                    ((bitmap.getHeight() * bounds.top)), 0, bitmap.getHeight());

            try
            {
                // createBitmap throws when the region is empty or runs past the edge, which the
                // separate clamps allow, for example left 0.9 with width 0.5. In that case the
                // original bitmap is returned uncropped.
                return Bitmap.createBitmap(bitmap, w, h,
                        width, height);
            } catch (Exception e)
            {
                return bitmap;
            }

        } else
        {
            return null;
        }
    }
}
