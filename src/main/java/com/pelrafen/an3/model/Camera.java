/*
 * Holds a camera's ids, name, location, stream ids and archive list. equals and hashCode cover the
 * same eight fields and leave uuid out, so two cameras that differ only in uuid are equal. id and
 * name are called directly in equals, so they must stay non-null; their empty-string defaults
 * satisfy this.
 */
package com.pelrafen.an3.model;

import com.pelrafen.an3.model.axxonnext.CameraList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

public class Camera {
    public String id = "";
    public String name = "";
    public Location location = new Location();
    /**
     * A sorted set, so stream ids are unique and the lookup in hasVideoSource takes logarithmic
     * time.
     */
    public TreeSet<String> streams = new TreeSet<>();
    public boolean isActivated = false;
    public String displayId = "";
    public String telemetryId;
    public String uuid;
    public List<CameraList.StreamIdContainer> archives = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Camera camera = (Camera) o;
        return isActivated == camera.isActivated
                && id.equals(camera.id)
                && name.equals(camera.name)
                && Objects.equals(location, camera.location)
                && Objects.equals(streams, camera.streams)
                && Objects.equals(displayId, camera.displayId)
                && Objects.equals(telemetryId, camera.telemetryId)
                && Objects.equals(archives, camera.archives);
    }

    public boolean hasVideoSource(String videoSource) {
        return streams.contains(videoSource);
    }

    @Override
    public int hashCode() {

        return Objects.hash(id, name, location, streams, isActivated, displayId, telemetryId, archives);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Camera{");
        sb.append("id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", uuid='").append(uuid).append('\'');
        // location is dereferenced here, so it must not be null; streams contributes only its
        // count.
        sb.append(", location='").append(location.toString()).append('\'');
        sb.append(", streams='").append(streams.size()).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
