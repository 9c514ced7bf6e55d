package com.pelrafen.an3.model;

import json.JsonName;

/**
 * Each JSON key matches its field name exactly, including case.
 */
public class CameraDomain {
    @JsonName("cameraDomainId")    public Long cameraDomainId;
    @JsonName("vendor")            public String vendor;
    @JsonName("displayName")       public String displayName;
    @JsonName("model")             public String model;
}
