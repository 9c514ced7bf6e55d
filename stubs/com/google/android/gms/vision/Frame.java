package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** Stand-in for Mobile Vision's Frame: an image (bitmap or raw bytes) with its metadata. */
public class Frame {
    private final Metadata metadata = new Metadata();
    private ByteBuffer data;
    private Bitmap bitmap;

    public Metadata getMetadata() { return metadata; }

    public static class Builder {
        private final Frame f = new Frame();

        public Builder setBitmap(Bitmap image) { f.bitmap = image; f.metadata.width = image.getWidth(); f.metadata.height = image.getHeight(); return this; }
        /**
         * The format is ignored and the buffer's size is unchecked, whereas Mobile Vision throws
         * IllegalArgumentException for a format other than NV16, NV21 or YV12 or for a buffer too
         * small.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) { f.data = data; f.metadata.width = width; f.metadata.height = height; return this; }
        public Builder setId(int id) { f.metadata.id = id; return this; }
        public Builder setTimestampMillis(long timestampMillis) { f.metadata.timestampMillis = timestampMillis; return this; }
        public Builder setRotation(int rotation) { f.metadata.rotation = rotation; return this; }

        public Frame build() {
            if (f.data == null && f.bitmap == null) throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
            return f;
        }
    }

    public static class Metadata {
        private int width, height, id, rotation;
        private long timestampMillis;

        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public int getId() { return id; }
        public int getRotation() { return rotation; }
        public long getTimestampMillis() { return timestampMillis; }
    }
}
