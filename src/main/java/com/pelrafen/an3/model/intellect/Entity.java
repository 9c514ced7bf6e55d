/*
 * Model of a system object: a type string, ids, region and zone text, linked device ids, a nested
 * State, presets and a geographic position. equals compares almost every field but leaves out
 * zoneId and zoneName. hashCode draws on a subset of those same compared fields, so equal objects
 * always hash alike.
 */
package com.pelrafen.an3.model.intellect;

import java.util.Arrays;
import java.util.Objects;

import unnamed.StringBuilders;

public class Entity {

    /**
     * id and name are compared with a direct equals call, so this object's id must be non-null;
     * name starts as an empty string.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Entity entity = (Entity) o;
        // Double.compare treats two NaN values as equal and tells 0.0 from -0.0, which matches how
        // the boxed doubles hash. Arrays.equals compares presets element by element through each
        // Preset's equals.
        return Double.compare(entity.latitide, latitide) == 0 &&
                Double.compare(entity.longitude, longitude) == 0 &&
                Double.compare(entity.geo_angle, geo_angle) == 0 &&
                Objects.equals(type, entity.type) &&
                Objects.equals(extId, entity.extId) &&
                id.equals(entity.id) &&
                Objects.equals(regionId, entity.regionId) &&
                Objects.equals(regionName, entity.regionName) &&
                Objects.equals(regionDescription, entity.regionDescription) &&
                name.equals(entity.name) &&
                Objects.equals(telemetryId, entity.telemetryId) &&
                Objects.equals(speakerId, entity.speakerId) &&
                Objects.equals(micId, entity.micId) &&
                Objects.equals(port, entity.port) &&
                Objects.equals(state, entity.state) &&
                Objects.equals(cams, entity.cams) &&
                Objects.equals(monitorId, entity.monitorId) &&
                Objects.equals(monitorName, entity.monitorName) &&
                Arrays.equals(presets, entity.presets);
    }

    @Override
    public int hashCode() {
        // presets stay out of the hash; hashing fewer fields than equals compares never splits
        // equal objects.
        return Objects.hash(type, extId, id, regionId, regionName, regionDescription,
                name, telemetryId, speakerId, micId, port,
                state, cams, monitorId, monitorName, latitide, longitude, geo_angle);
    }


    /**
     * Current state of the object as three strings, all empty by default, so two fresh State
     * instances are equal.
     */
    public static class State {
        public String type = "";

        public String fullState = "";

        public String id = "";

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            State other = (State) o;
            return Objects.equals(fullState, other.fullState) &&
                    Objects.equals(id, other.id) &&
                    Objects.equals(type, other.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(fullState, id, type);
        }
    }

        /**
         * Constant names do not always mirror their values; TYPE_RAY holds GRAY and TYPE_RELAY
         * holds GRELE.
         */
        public static final String TYPE_CAM = "CAM";
    public static final String TYPE_CAM_IP_DETECTOR = "CAM_IP_DETECTOR";

    public static final String TYPE_MACRO = "MACRO";

    public static final String TYPE_PERSON = "PERSON";

    public static final String TYPE_MONITOR = "MONITOR";

    public static final String TYPE_RAY = "GRAY";

    public static final String TYPE_RELAY = "GRELE";

    public static final String TYPE_ORION_PRO = "ORION_PRO";

    public static final String TYPE_DISPLAY = "DISPLAY";

    public static final String TYPE_GRABBER = "GRABBER";

    public static final String TYPE_OLXA_LINE = "OLXA_LINE";

    public static final String TYPE_STREAMING_SERVER = "STREAMING_SERVER";

    public static final String TYPE_SLAVE = "SLAVE";

    public String type = "";

    public String extId;

    public String id;

    public String regionId;

    public String regionName = "";

    public String regionDescription = "";

    /**
     * zoneId and zoneName take no part in equals or hashCode, so objects that differ only by zone
     * compare equal.
     */
    public String zoneId;

    public String zoneName = "";

    public String name = "";

    public String telemetryId;

    public String speakerId;

    public String micId;

    public Integer port;

    public State state;

    public String cams;

    public String monitorId = "";

    public String monitorName = "";

    public Metadata.Preset[] presets;


    /**
     * Coordinates and angle are primitives, so an absent value reads as 0.0 rather than null.
     */
    public double latitide;


    public double longitude;

    public double geo_angle;

    @Override
    public String toString() {
        // Prints only id and name; other fields never appear.
        final StringBuilder sb = StringBuilders.newStringBuilder("Entity{");
        sb.append("_id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
