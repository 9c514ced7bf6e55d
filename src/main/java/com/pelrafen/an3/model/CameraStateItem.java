package com.pelrafen.an3.model;

import com.pelrafen.an3.model.axxonnext.CameraState;

/**
 * One row of the server status screen's camera list: the camera's id and name and the last state
 * the server reported for it.
 */
public class CameraStateItem {
    public String id;
    public String name;
    public CameraState.State state;

    public boolean isOnline() {
        return state == CameraState.State.Online;
    }
}
