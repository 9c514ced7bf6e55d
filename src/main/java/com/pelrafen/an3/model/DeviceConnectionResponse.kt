package com.pelrafen.an3.model

import serialization.JsonName

/**
 * Keys are fixed by JsonName rather than by the property names.
 */
data class DeviceConnectionResponse(
  @field:JsonName("domainId") val domainId: Int,
  @field:JsonName("domainToken") val domainToken: String,
)
