package com.pelrafen.an3.model

import serialization.JsonName

/**
 * Wire keys come from JsonName, so renaming properties keeps the JSON unchanged.
 */
class DeviceConnectionRequest(
  @field:JsonName("name") val name: String,
  @field:JsonName("userCode") val userCode: String,
  @field:JsonName("description") val description : DeviceDescription
)
