/*
 * Pairs a channel id with optional statistics and orders streams by pixel count, then by bitrate.
 */
package com.pelrafen.an3.model;

import com.pelrafen.an3.model.axxonnext.Statistic;

public class VideoStreamInfo {

    public static VideoStreamInfo create(String channelId) {
        return create(channelId, null);
    }

    public static VideoStreamInfo create(String channelId, Statistic stat) {
        var info = new VideoStreamInfo();
        info.id = channelId;
        info.stat = stat;

        return info;
    }

    /**
     * compare for untyped streams of stream infos.
     */
    public static int compare(Object o1, Object o2) {
        // Casts, so the elements must be VideoStreamInfo.
        return compare((VideoStreamInfo) o1, (VideoStreamInfo) o2);
    }

    /**
     * Both infos need stats: e.g. 1920x1080 beats 1280x720 regardless of bitrate, and equal
     * resolutions fall back to bitrate.
     */
    public static int compare(VideoStreamInfo o1, VideoStreamInfo o2) {

        int resolutionCompare = Integer.compare(
                o1.stat.width * o1.stat.height,
                o2.stat.width * o2.stat.height);

        if (resolutionCompare == 0) {
            return Long.compare(o1.stat.bitrate, o2.stat.bitrate);
        }

        return resolutionCompare;
    }

    public String id;
    public Statistic stat;

    public boolean hasInfo() {
        return stat != null;
    }

    @Override
    public String toString() {
        // Needs stat to be set; check hasInfo first.
        return "VideoStreamInfo {'" + id + "', " + stat.toString();
    }
}
