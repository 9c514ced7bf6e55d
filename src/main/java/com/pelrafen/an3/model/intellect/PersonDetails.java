package com.pelrafen.an3.model.intellect;

import o5.b_2;

/**
 * person may be null when the payload carries no person.
 */
public class PersonDetails {

    @b_2("person")
    public PersonDetail person;

}
