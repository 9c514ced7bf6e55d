package com.pelrafen.an3.model.axxonnext;

import o5.b_2;

/**
 * Each item is created with an empty path and port "0", so http, rtsp and httpproxy are never null
 * after construction.
 */
public class RtspParams {
    public static class ParamsItem {
        @b_2("path")
        public String path = "";

        @b_2("port")
        public String port = "0";

        @b_2("description")
        public String description;
    }

    @b_2("http")
    public ParamsItem http = new ParamsItem();

    @b_2("rtsp")
    public ParamsItem rtsp = new ParamsItem();

    @b_2("httpproxy")
    public ParamsItem httpproxy = new ParamsItem();
}
