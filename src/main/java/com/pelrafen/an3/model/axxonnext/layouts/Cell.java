package com.pelrafen.an3.model.axxonnext.layouts;

import o5.b_2;

/**
 * key is a boxed Integer and can be null, so unboxing it needs a check first.
 */
public class Cell {
    @b_2("Key")
    public Integer key;

    @b_2("Value")
    public Value value;
}
