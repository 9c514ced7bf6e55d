/*
 * Draws a rounded white outline around one detected face on a graphic overlay. A tracker stores
 * the latest face with setFace, which asks the overlay to redraw. draw then maps the face's
 * position and size from detector coordinates to view coordinates with the translate and scale
 * helpers from Graphic.
 */
package app.face;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelrafen.an3.views.vision.GraphicOverlay;

import com.google.android.gms.vision.face.Face;
import graphic.Graphic;

public final class FaceBoxGraphic extends Graphic {
    private final Paint boxPaint;
    /**
     * Volatile so that a face set from another thread is seen by draw; draw copies it to a local
     * so one frame uses a single face.
     */
    private volatile Face face;

    public FaceBoxGraphic(GraphicOverlay<?> overlay) {
        super(overlay);
        new Paint().setColor(-1);
        Paint paint = new Paint();
        paint.setColor(-1);
        paint.setTextSize(40.0f);
        Paint box = new Paint();
        this.boxPaint = box;
        box.setColor(-1);
        box.setStyle(Paint.Style.STROKE);
        box.setStrokeWidth(5.0f);
    }

    public final Face getFace() {
        return this.face;
    }

    public final void setFace(Face face) {
        this.face = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Face current = this.face;
        if (current != null) {
            // Center of the face box in view coordinates
            float x = translateX(current.getPosition().x + (current.getWidth() / 2.0f));
            float centerY = translateY((current.getHeight() / 2.0f) + current.getPosition().y);
            // These are half the width and half the height in view units, and the box spans the
            // center plus or minus them; if scaleX doubles, a 100-wide face gives 100 on each
            // side.
            float scaleX = scaleX(current.getWidth() / 2.0f);
            float scaleY = scaleY(current.getHeight() / 2.0f);
            // The corner radius is 20 on both axes; nothing is drawn until a face has been set.
            canvas.drawRoundRect(x - scaleX, centerY - scaleY, x + scaleX, centerY + scaleY, 20.0f, 20.0f, this.boxPaint);
        }
    }
}
