/*
 * Describes a stream (codec code, bitrate, media type, size and fps). It decodes the codec, checks
 * that the stream is usable, and orders streams by size and then by bitrate.
 */
package com.pelrafen.an3.model.axxonnext;

public class Statistic {

    public int streamType;

    public long bitrate;

    public int mediaType;

    public int width;

    public int height;

    public float fps;

    public enum StreamType {
        UNKNOWN,

        MJPEG,

        H264,

        H265,

        MPG4,

        RTSP;

        public Boolean isH26x() {
            return this == H264 || this == H265 || this == RTSP ||this == MPG4;
        }
    }

    /**
     * The codec int is split into four bytes, lowest first, and read as a four-letter name that
     * must match an enum constant. A streamType of 0 means UNKNOWN. Any name that doesn't match
     * falls back to MJPEG, so only 0 yields UNKNOWN.
     */
    public StreamType getStreamType() {
        if (streamType == 0) {
            return StreamType.UNKNOWN;
        }

        // the codec is packed as four characters, lowest byte first
        char[] src = new char[]{
                (char) (streamType & 0xFF), (char) ((streamType & 0xFF00) >> 8),
                (char) ((streamType & 0xFF0000) >> 16), (char) ((streamType & 0xFF000000) >> 24)
        };

        String streamTypeStr = String.valueOf(src);

        if ("Y42B".equals(streamTypeStr) || "MXPG".equals(streamTypeStr)) {
            streamTypeStr = "MJPEG";
        }

        try {
            return StreamType.valueOf(streamTypeStr);
        } catch (Exception e) {
            System.out.println("unknown codec: " + streamTypeStr);
            return StreamType.MJPEG;
        }
    }

    /**
     * Valid means a known codec and a non-zero width and height.
     */
    public boolean validate() {
        return getStreamType() != StreamType.UNKNOWN &&
                width != 0 &&
                height != 0;
    }

    /**
     * Orders by pixel area and breaks ties by bitrate. 640x480 and 800x384 both have an area of
     * 307200, so their bitrates decide.
     */
    public static int compare(Statistic o1, Statistic o2) {
        int sqr1 = o1.width * o1.height;
        int sqr2 = o2.width * o2.height;

        int c = Integer.compare(sqr1, sqr2);

        if (c == 0) {
            c = Long.compare(o1.bitrate, o2.bitrate);
        }

        return c;
    }

    /**
     * Builds a square Statistic whose getStreamType always returns the given type, whatever
     * streamType holds. validate and toString then use that type.
     */
    public static Statistic makeFake(final StreamType type, final int size) {

        Statistic fake = new Statistic() {
            @Override
            public StreamType getStreamType() {
                return type;
            }
        };

        fake.width = size;
        fake.height = size;

        return fake;
    }

    @Override
    public String toString() {
        // bitrate is divided by 1024, so 2048 prints as 2.00kbps.
        return String.format("%s %dx%d, %.1ffps, %.2fkbps", getStreamType().name(), width, height, fps, bitrate / 1024f);
    }
}
