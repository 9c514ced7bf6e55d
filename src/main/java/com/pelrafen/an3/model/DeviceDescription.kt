/*
 * Describes a device by model, brand and firmware under fixed Gson JSON names.
 */
package com.pelrafen.an3.model

import com.google.gson.annotations.SerializedName as JsonName

data class DeviceDescription(
  @field:JsonName("model") val model: String,
  @field:JsonName("brand") val brand: String,
  @field:JsonName("firmware") val firmware: String,
)
