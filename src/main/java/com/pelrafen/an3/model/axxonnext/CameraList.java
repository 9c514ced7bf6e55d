package com.pelrafen.an3.model.axxonnext;

import app.media.HostUtils;

import java.util.Collections;
import java.util.List;

import o5.b_2;

/**
 * Fields start as empty collections or strings rather than null. nextPageToken and the stream
 * container's strings start null.
 */
public class CameraList {
  public String nextPageToken;
  /**
   * Collections.emptyList() is immutable, so adding to a default list throws
   * UnsupportedOperationException.
   */
  public List<CameraFromList> cameras = Collections.emptyList();

  public static class CameraFromList {
    public String displayName = "";
    public List<StreamIdContainer> archives = Collections.emptyList();
    public List<StreamIdContainer> audioStreams = Collections.emptyList();
    public List<Detector> detectors = Collections.emptyList();
    public List<Ptz> ptzs = Collections.emptyList();
    public List<String> groups = Collections.emptyList();
    public List<StreamIdContainer> videoStreams = Collections.emptyList();

    /**
     * A camera counts as activated unless it is set otherwise.
     */
    public boolean isActivated = true;
    public String comment = "";
    public String displayId = "";
    public String ipAddress = "";
    public String model = "";
    public String vendor = "";
    public String latitude = "";
    public String longitude = "";
    public String azimuth = "";

    /**
     * Uses only the first video stream and returns null when there are none.
     */
    public String getStreamId() {
      if (!videoStreams.isEmpty()) {
        return HostUtils.removeHostsPrefix(videoStreams.get(0).id);
      } else {
        return null;
      }
    }
  }

  public static class StreamIdContainer {
    @b_2("accessPoint")
    public String id;

    @b_2("default")
    public boolean isDefault = false;

    @b_2("storage")
    public String storage;

    @b_2("storageDisplayName")
    public String storageDisplayName;

    @b_2("isEmbedded")
    public boolean isEmbedded = false;
  }

  public static class Detector {
    @b_2("events")
    public List<String> eventTypes;

    @b_2("accessPoint")
    public String id;

    @b_2("displayName")
    public String displayName;
    public boolean isActivated = true;
  }

  /**
   * id starts as an empty string, and every PTZ capability flag starts false.
   */
  public static class Ptz {
    @b_2("is_active")
    public boolean isActive = false;

    @b_2("accessPoint")
    public String id = "";

    public boolean areaZoom = false;
    public boolean pointMove = false;

    public PtzFeature focus = new PtzFeature();
    public PtzFeature iris = new PtzFeature();
    public PtzFeature move = new PtzFeature();
    public PtzFeature zoom = new PtzFeature();
  }

  public static class PtzFeature {
    public boolean isAbsolute = false;
    public boolean isContinous = false;
    public boolean isAuto = false;
    public boolean isRelative = false;
  }
}
