package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.Function;

/** Stand-in for Google Maps' CameraUpdate: the camera position it leads to from a given map. */
public final class CameraUpdate {
    final Function<GoogleMap, CameraPosition> target;

    CameraUpdate(Function<GoogleMap, CameraPosition> target) { this.target = target; }
}
