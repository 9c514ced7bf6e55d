/*
 * Holds the HTTP, RTSP and HTTP-proxy connection parameters. Each one is a path, a port kept as
 * text, and a description.
 */
package com.pelrafen.an3.model.axxonnext;

import com.google.gson.annotations.SerializedName;

public class RtspParams {
    public static class ParamsItem {
        @SerializedName("path")
        public String path = "";

        @SerializedName("port")
        public String port = "0";

        @SerializedName("description")
        public String description;
    }

    @SerializedName("http")
    public ParamsItem http = new ParamsItem();

    @SerializedName("rtsp")
    public ParamsItem rtsp = new ParamsItem();

    @SerializedName("httpproxy")
    public ParamsItem httpproxy = new ParamsItem();
}
