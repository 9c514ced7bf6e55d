/*
 * Carries a device's name, user code and description under the JSON names Gson uses.
 */
package com.pelrafen.an3.model

import com.google.gson.annotations.SerializedName as JsonName

class DeviceConnectionRequest(
  @field:JsonName("name") val name: String,
  @field:JsonName("userCode") val userCode: String,
  @field:JsonName("description") val description : DeviceDescription
)
