/*
 * Draws one detected barcode on an overlay: a stroked rectangle around its corner points, with its
 * display value as text at the rectangle's bottom edge. setBarcode stores the latest result and
 * requests a redraw. draw reads that field once and skips drawing while it is null. Each new
 * instance takes the next colour from a cycle shared by every instance.
 */
package barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelrafen.an3.views.vision.GraphicOverlay;

import graphic.Graphic;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Graphic instance for rendering barcode position, size, and value within an associated graphic
 * overlay view.
 */
public final class BarcodeGraphic extends Graphic {

  /**
   * Shared by every instance and advanced before use, so the first graphic gets CYAN (index 1),
   * then GREEN, then BLUE, repeating.
   */
  private static int colorIndex = 0;
  private static final int COLORS[] = {Color.BLUE, Color.CYAN, Color.GREEN};

  /**
   * Volatile because setBarcode and draw may run on different threads.
   */
  private volatile Barcode barcode;

  private final Paint boxPaint;
  private final Paint textPaint;

  public BarcodeGraphic(final GraphicOverlay<?> overlay) {
    super(overlay);

    colorIndex = (colorIndex + 1) % COLORS.length;
    final int color = COLORS[colorIndex];

    boxPaint = new Paint();
    boxPaint.setColor(color);
    boxPaint.setStyle(Paint.Style.STROKE);
    boxPaint.setStrokeWidth(4.0f);

    textPaint = new Paint();
    textPaint.setColor(color);
    textPaint.setTextSize(36.0f);
  }

  public final void setBarcode(final Barcode barcode) {
    this.barcode = barcode;
    postInvalidate();
  }

  @Override
  public void draw(final Canvas canvas) {

    // The local copy keeps one barcode for the whole draw, even if setBarcode replaces the field
    // meanwhile.
    final Barcode barcode = this.barcode;
    if (barcode == null) {
      return;
    }

    // Draws the bounding box around the barcode.
    int minX = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxY = Integer.MIN_VALUE;
    for (Point point : barcode.cornerPoints) {
      minX = Math.min(minX, point.x);
      maxX = Math.max(maxX, point.x);
      minY = Math.min(minY, point.y);
      maxY = Math.max(maxY, point.y);
    }

    final Rect _Rect = new Rect(minX, minY, maxX, maxY);
    final RectF rect = new RectF(_Rect);
    // Each edge goes through the inherited translateX or translateY before drawing.
    rect.left = translateX(rect.left);
    rect.top = translateY(rect.top);
    rect.right = translateX(rect.right);
    rect.bottom = translateY(rect.bottom);

    // drawText treats rect.bottom as the baseline, so the label sits just above the box's bottom
    // edge, aligned with its left side.
    canvas.drawRect(rect, boxPaint);

    // Draws a label at the bottom of the barcode indicate the barcode value that was detected.
    canvas.drawText(barcode.displayValue, rect.left, rect.bottom, textPaint);
  }
}
