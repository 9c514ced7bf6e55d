package com.google.android.gms.vision.face;

import android.graphics.PointF;

/** Stand-in for Mobile Vision's Face: a detected face's id, top-left position and size (the app reads no angles or landmarks). */
public class Face {
    private final int id;
    private final PointF position;
    private final float width, height;

    Face(int id, PointF position, float width, float height) {
        this.id = id;
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public int getId() { return id; }
    public PointF getPosition() { return position; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
