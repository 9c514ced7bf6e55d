/*
 * Gson-mapped description of one host: node and host names, optional nested domain and platform
 * records, a license status string, an integer time zone and an optional list of node names. Only
 * nodes is mutable, so it can be replaced after parsing.
 */
package com.pelrafen.an3.model.axxonnext

import com.google.gson.annotations.SerializedName

data class HostParams(
    @SerializedName("nodeName")
    val nodeName: String,
    @SerializedName("hostname")
    val hostname: String,
    @SerializedName("domainInfo")
    val domainInfo: DomainInfo?,
    @SerializedName("platformInfo")
    val platformInfo: PlatformInfo?,
    @SerializedName("licenseStatus")
    val licenseStatus: String,
    @SerializedName("timeZone")
    val timeZone: Int,
    @SerializedName("nodes")
    var nodes: List<String>?
)
