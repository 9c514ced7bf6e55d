/*
 * Gson-mapped reply describing a device tunnel: device id and token, a full URL with its host,
 * path and schema, login and password, and a protocol version.
 */
package com.pelrafen.an3.model;

import com.google.gson.annotations.SerializedName;

public class DeviceTunnelResponse {
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("deviceToken")
    public String deviceToken;
    @SerializedName("fullUrl")
    public String fullUrl;
    @SerializedName("host")
    public String host;
    @SerializedName("login")
    public String login;
    @SerializedName("password")
    public String password;
    @SerializedName("path")
    public String path;
    @SerializedName("protocolVersion")
    public String protocolVersion;
    @SerializedName("schema")
    public String schema;
}
