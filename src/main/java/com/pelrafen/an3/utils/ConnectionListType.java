/*
 * Gives Gson the runtime type of a list of strings, which it needs to parse connection lists.
 */
package com.pelrafen.an3.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ConnectionListType extends TypeToken<List<? extends String>> {
    ConnectionListType() { }
}
