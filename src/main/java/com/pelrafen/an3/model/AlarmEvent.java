/*
 * Holds one alarm event with its source, time, severity and detector rectangles. Its identity is
 * the trio _id, dateUtc and entityId, which equals and hashCode both use. Events that differ only
 * in title, severity or rectangles therefore compare equal.
 */
package com.pelrafen.an3.model;

import com.annimon.stream.Stream;

import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.AxxonNextDetectorEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AlarmEvent {
    public Long _id;
    public  String entityName;
    public  String title;
    public  String description;
    public  String entityId;
    public  String type = "";
    public  long dateUtc;
    public  String sourceId;
    public  String alarmId;
    public AlertReaction severity;
    public  Long serverId;
    public int duration;
    /**
     * Empty by default, so getDetectorBounds returns an empty list until rectangles are added.
     */
    public List<AxxonNextDetectorEvent.Rectangle> rectangles = new ArrayList<>();

    /**
     * Coordinates arrive as strings that may use a comma as the decimal separator: "0,25" becomes
     * "0.25" and parses to 0.25f. A string Float.parseFloat cannot read throws
     * NumberFormatException out of this method. Bounds that fail Bounds.validate are dropped.
     */
    public List<Bounds> getDetectorBounds() {
        return Stream
                .of(rectangles)
                .map(input -> {
                    Bounds bounds = new Bounds();
                    bounds.left = Float.parseFloat(input.left.replace(",", "."));
                    bounds.top = Float.parseFloat(input.top.replace(",", "."));
                    bounds.right = Float.parseFloat(input.right.replace(",", "."));
                    bounds.bottom = Float.parseFloat(input.bottom.replace(",", "."));
                    return bounds;
                })
                .filter(Bounds::validate)
                .withoutNulls()
                .toList();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // instanceof also accepts subclass instances. The argument's _id and entityId must be
        // non-null, since equals is called on them.
        if (obj instanceof AlarmEvent) {
            AlarmEvent another = (AlarmEvent) obj;
            return another._id.equals(_id) &&
                    another.dateUtc == dateUtc &&
                    another.entityId.equals(entityId);
        }

        return false;
    }

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                _id,
                dateUtc,
                entityId
        );
    }

    @Override
    public String toString() {
        // dateUtc is rendered through AxxonNextDateTime; description, type, severity and
        // rectangles are left out.
        final StringBuilder sb = new StringBuilder("AlarmEvent{");
        sb.append("dateUtc=").append(AxxonNextDateTime.from(dateUtc).toString());
        sb.append(", entityName='").append(entityName).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", entityId='").append(entityId).append('\'');
        sb.append(", sourceId='").append(sourceId).append('\'');
        sb.append(", alarmId='").append(alarmId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
