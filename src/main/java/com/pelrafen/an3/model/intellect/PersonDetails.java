/*
 * Wrapper whose JSON key person holds one PersonDetail, left null when absent.
 */
package com.pelrafen.an3.model.intellect;

import com.google.gson.annotations.SerializedName;

public class PersonDetails {

    @SerializedName("person")
    public PersonDetail person;

}
