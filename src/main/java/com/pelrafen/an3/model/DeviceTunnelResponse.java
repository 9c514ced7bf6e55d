package com.pelrafen.an3.model;

import json.JsonName;

/**
 * Tunnel details as deserialized; no field is checked or defaulted here.
 */
public class DeviceTunnelResponse {
    @JsonName("deviceId")
    public String deviceId;
    @JsonName("deviceToken")
    public String deviceToken;
    @JsonName("fullUrl")
    public String fullUrl;
    @JsonName("host")
    public String host;
    @JsonName("login")
    public String login;
    @JsonName("password")
    public String password;
    @JsonName("path")
    public String path;
    @JsonName("protocolVersion")
    public String protocolVersion;
    @JsonName("schema")
    public String schema;
}
