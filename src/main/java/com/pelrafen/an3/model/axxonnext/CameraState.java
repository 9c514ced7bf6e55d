/*
 * Holds camera state change events and the request listing which camera ids to include or exclude.
 * Each Event keeps the raw name and state strings and converts them when read: the camera id loses
 * its host prefix and the state text maps to a State.
 */
package com.pelrafen.an3.model.axxonnext;

import app.media.HostUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CameraState {

  public static class Event {

    @SerializedName("name")
    String cameraId;

    /**
     * Strips the host prefix on every call; the stored name keeps it.
     */
    public String getCameraId() {
      return HostUtils.removeHostsPrefix(cameraId);
    }

    @SerializedName("state")
    String stateString;

    public State getState() {
      return State.from(stateString);
    }

    @SerializedName("type")
    public String eventType;

  }

  public static class EventsList {
    @SerializedName("objects")
    public List<Event> events = new ArrayList<>();
  }

  public static class Request {
    @SerializedName("include")
    public List<String> includeCameraIds = new ArrayList<>();

    @SerializedName("exclude")
    public List<String> excludeCameraIds = new ArrayList<>();
  }

  public enum State {
    Online, Offline, Lost;
    /**
     * Both underscore and space spellings are accepted; "disconnected" and any unrecognised or
     * null text all map to Offline.
     */
    public static State from(String stateString) {
      if (("signal_restored".equals(stateString) || "signal restored".equals(stateString))) {
        return State.Online;
      }

      if (("signal_lost".equals(stateString) || "signal lost".equals(stateString))) {
        return State.Lost;
      }

      if (("disconnected".equals(stateString))) {
        return State.Offline;
      }

      return State.Offline;
    }
  }
}
