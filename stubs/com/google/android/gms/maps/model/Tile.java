package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Tile: an encoded tile image and its size. */
public final class Tile {
    public final int width, height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
