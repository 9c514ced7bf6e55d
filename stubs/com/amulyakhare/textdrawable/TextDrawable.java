/*
 * Only round() and build(text, color) exist on this builder; the library's builder also has
 * beginConfig() for text colour, font size and border, none of which can be set here.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/** Stand-in for com.amulyakhare.textdrawable.TextDrawable: a ShapeDrawable (rectangle or circle) in one colour with centred white text. */
public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) { super.setAlpha(alpha); textPaint.setAlpha(alpha); }

    public static class Builder {
        private Shape shape = new RectShape();

        public Builder round() { shape = new OvalShape(); return this; }
        public TextDrawable build(String text, int color) { return new TextDrawable(shape, text, color); }
    }
}
