/*
 * Holds the domain id and domain token that Gson reads from JSON.
 */
package com.pelrafen.an3.model

import com.google.gson.annotations.SerializedName

data class DeviceConnectionResponse(
  @field:SerializedName("domainId") val domainId: Int,
  @field:SerializedName("domainToken") val domainToken: String,
)
