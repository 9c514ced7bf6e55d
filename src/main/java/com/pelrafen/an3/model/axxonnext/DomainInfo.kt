/*
 * Gson-mapped pair of a domain's internal name and its friendly display name.
 */
package com.pelrafen.an3.model.axxonnext

import com.google.gson.annotations.SerializedName

data class DomainInfo(
    @SerializedName("domainName")
    val domainName: String,
    @SerializedName("domainFriendlyName")
    val domainFriendlyName: String
)
