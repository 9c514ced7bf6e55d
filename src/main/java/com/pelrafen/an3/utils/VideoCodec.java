package com.pelrafen.an3.utils;

/**
 * Stream codecs: MJPEG frames or H264 video.
 */
public enum VideoCodec {
    MJPEG,
    H264
}
