package com.pelrafen.an3.model.axxonnext;

import o5.b_2;

public class ServerVersion {
    public String version;

    /**
     * Both pack versions default to an empty string when they are not set.
     */
    @b_2("DetectorPackVersion")
    public String detectorPackVersion = "";

    @b_2("DriverPackVersion")
    public String driverPackVersion = "";
}
