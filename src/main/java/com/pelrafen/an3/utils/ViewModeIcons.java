/*
 * Holds a fixed two-way map between four view types and integer constants, so a type can be found
 * from its integer and the reverse.
 */
package com.pelrafen.an3.utils;

import com.google.common.collect.ImmutableBiMap;

import kotlin.collections.MapsKt;

import kotlin.Pair;

public final class ViewModeIcons {
    public static final ViewModeIcons INSTANCE = null;
    private static final ImmutableBiMap<ViewType, Integer> iconsByType;

    static {
        // ImmutableBiMap.copyOf throws on a repeated value, so the four integers must stay
        // distinct; CHAIN, PAGE and HEADER have no entry.
        iconsByType = ImmutableBiMap.copyOf(MapsKt.mapOf(new Pair[]{new Pair(ViewType.TILE, (int) 2131362492), new Pair(ViewType.LIST, (int) 2131362489), new Pair(ViewType.TABLE, (int) 2131362490), new Pair(ViewType.TAPE, (int) 2131362491)}));
    }

    public static final ImmutableBiMap<ViewType, Integer> getIconsByType() {
        return iconsByType;
    }

    public enum ViewType {
        LIST,
        TABLE,
        TILE,
        CHAIN,
        PAGE,
        TAPE,
        HEADER
    }
}
