package com.pelrafen.an3.model

import serialization.JsonName

/**
 * JsonName pins each key, so property renames stay wire-compatible.
 */
data class DeviceDescription(
  @field:JsonName("model") val model: String,
  @field:JsonName("brand") val brand: String,
  @field:JsonName("firmware") val firmware: String,
)
