/*
 * Holds one video frame image as bytes with its UTC time and an optional map of subtitle strings
 * keyed by integer.
 */
package com.pelrafen.an3.model;

import java.util.Map;

public class VideoFrame {

    public VideoFrame(long utcTime, byte[] image) {
        dateUtc = utcTime;
        imageBytes = image;
    }

    private long dateUtc;
    /**
     * The array is kept as passed, not copied, so later changes by the caller show through.
     */
    private final byte[] imageBytes;
    /**
     * Null unless set through the three-argument constructor or setSubtitles.
     */
    private Map<Integer, String> subtitles;

    public long getDateUtc() {
        return dateUtc;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public Map<Integer, String> getSubtitles() {
        return subtitles;
    }

    public void setDateUtc(long dateUtc) {
        this.dateUtc = dateUtc;
    }

    public VideoFrame(long dateUtc, byte[] imageBytes, Map<Integer, String> subtitles) {
        this.dateUtc = dateUtc;
        this.imageBytes = imageBytes;
        this.subtitles = subtitles;
    }

    /**
     * dateUtc stays 0 here.
     */
    public VideoFrame(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public static VideoFrame create(long dateUtc, byte[] imageBytes) {
        return new VideoFrame(dateUtc, imageBytes);
    }

    public void setSubtitles(Map<Integer, String> subtitles) {
        this.subtitles = subtitles;
    }
}
