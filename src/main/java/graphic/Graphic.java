package graphic;

import android.graphics.Canvas;

import com.pelrafen.an3.views.vision.GraphicOverlay;

/**
 * One item drawn on a GraphicOverlay; maps preview coordinates to the overlay's view coordinates
 * (mirrored for the front camera).
 */
public abstract class Graphic {
    private final GraphicOverlay<?> overlay;

    public Graphic(GraphicOverlay<?> overlay) {
        this.overlay = overlay;
    }

    public abstract void draw(Canvas canvas);

    public float scaleX(float horizontal) {
        return horizontal * overlay.getWidthScaleFactor();
    }

    public float scaleY(float vertical) {
        return vertical * overlay.getHeightScaleFactor();
    }

    public float translateX(float x) {
        return overlay.getCameraFacing() == 1 ? overlay.getWidth() - scaleX(x) : scaleX(x);
    }

    public float translateY(float y) {
        return scaleY(y);
    }

    public void postInvalidate() {
        overlay.postInvalidate();
    }
}
