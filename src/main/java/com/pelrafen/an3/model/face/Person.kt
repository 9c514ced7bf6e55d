/*
 * Gson model of one person record, with name parts and match fields; fullName() joins the name
 * parts for display.
 */
package com.pelrafen.an3.model.face

import com.google.gson.annotations.SerializedName

class Person {
    @SerializedName("Id")
    var strId = ""
    @SerializedName("ImageId")
    var imageId = ""
    @SerializedName("Name")
    var name = ""
    @SerializedName("Surname")
    var surname = ""
    @SerializedName("Patronymic")
    var patronymic = ""
    @SerializedName("Department")
    var department = ""
    @SerializedName("Comment")
    var comment = ""
    @SerializedName("Sim")
    var sim = 0f
    @SerializedName("Timestamp")
    var timestamp = ""

    /**
     * Joins surname, name and patronymic in that order, trimming each and skipping blank ones;
     * surname " Lee", name "Ann" and a blank patronymic give "Lee Ann", and all blank gives an
     * empty string.
     */
    fun fullName(): String {
        val fullName = StringBuilder()
        if (!surname.isBlank()) {
            fullName.append(surname.trim())
                .append(" ")
        }
        if (!name.isBlank()) {
            fullName.append(name.trim())
                .append(" ")
        }
        if (!patronymic.isBlank()) {
            fullName.append(patronymic.trim())
                .append(" ")
        }
        return fullName.toString().trim()
    }
}
