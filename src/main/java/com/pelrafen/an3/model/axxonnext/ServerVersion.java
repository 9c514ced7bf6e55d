/*
 * Holds the server version and its detector and driver pack versions. The two pack versions
 * default to empty text.
 */
package com.pelrafen.an3.model.axxonnext;

import com.google.gson.annotations.SerializedName;

public class ServerVersion {
    public String version;

    @SerializedName("DetectorPackVersion")
    public String detectorPackVersion = "";

    @SerializedName("DriverPackVersion")
    public String driverPackVersion = "";
}
