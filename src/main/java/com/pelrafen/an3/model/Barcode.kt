/*
 * Pairs a barcode's decoded value with an optional image string.
 */
package com.pelrafen.an3.model

class Barcode(
  val value: String,
  val image: String?
)
