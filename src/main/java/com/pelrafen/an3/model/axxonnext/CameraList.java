/*
 * Describes the cameras in a list, read into public fields, with the token for the next page. Each
 * camera holds its streams, archives, detectors and PTZ controls. The fields start with empty
 * lists, empty strings or false, so a camera built with no data still gives usable values.
 * getStreamId takes the first video stream as the camera's stream id.
 */
package com.pelrafen.an3.model.axxonnext;

import app.media.HostUtils;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CameraList {
  public String nextPageToken;
  public List<CameraFromList> cameras = Collections.emptyList();

  public static class CameraFromList {
    public String displayName = "";
    public List<StreamIdContainer> archives = Collections.emptyList();
    public List<StreamIdContainer> audioStreams = Collections.emptyList();
    public List<Detector> detectors = Collections.emptyList();
    public List<Ptz> ptzs = Collections.emptyList();
    public List<String> groups = Collections.emptyList();
    public List<StreamIdContainer> videoStreams = Collections.emptyList();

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
     * Returns the access point of the first video stream with the host prefix removed by
     * HostUtils, or null when the camera has no video streams.
     */
    public String getStreamId() {
      if (!videoStreams.isEmpty()) {
        return HostUtils.removeHostsPrefix(videoStreams.get(0).id);
      } else {
        return null;
      }
    }
  }

  /**
   * A stream or archive entry; the "accessPoint" field is read into id.
   */
  public static class StreamIdContainer {
    @SerializedName("accessPoint")
    public String id;

    @SerializedName("default")
    public boolean isDefault = false;

    @SerializedName("storage")
    public String storage;

    @SerializedName("storageDisplayName")
    public String storageDisplayName;

    @SerializedName("isEmbedded")
    public boolean isEmbedded = false;
  }

  /**
   * Detector with the event types it can raise; the "events" field is read into eventTypes.
   */
  public static class Detector {
    @SerializedName("events")
    public List<String> eventTypes;

    @SerializedName("accessPoint")
    public String id;

    @SerializedName("displayName")
    public String displayName;
    public boolean isActivated = true;
  }

  /**
   * PTZ control; its features all start disabled, and the "is_active" field is read into isActive.
   */
  public static class Ptz {
    @SerializedName("is_active")
    public boolean isActive = false;

    @SerializedName("accessPoint")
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
