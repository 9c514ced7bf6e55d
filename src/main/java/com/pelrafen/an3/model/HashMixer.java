package com.pelrafen.an3.model;

public final class HashMixer {
    // using hashcode for @field with mixing with another one
    public static int mixHash(String field, int acc, int multiplier){
        // Int overflow wraps silently. For example, hash 5, acc 1 and multiplier 31 give 186.
        return  (field.hashCode() + acc)*multiplier;
    }
}
