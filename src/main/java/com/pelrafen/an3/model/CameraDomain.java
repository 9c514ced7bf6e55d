/*
 * Gson-mapped record of a camera domain: numeric id, vendor, display name and model.
 */
package com.pelrafen.an3.model;

import com.google.gson.annotations.SerializedName;

public class CameraDomain {
    @SerializedName("cameraDomainId")    public Long cameraDomainId;
    @SerializedName("vendor")            public String vendor;
    @SerializedName("displayName")       public String displayName;
    @SerializedName("model")             public String model;
}
