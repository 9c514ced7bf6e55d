/*
 * One search hit: its origin, its time text, an accuracy, a position and any plates. EventsList
 * wraps a batch of them.
 */
package com.pelrafen.an3.model.axxonnext;

import com.pelrafen.an3.model.Bounds;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SearchEvent {

    public String origin;
    public String timestamp;
    public Float accuracy;
    public Bounds position;
    public List<String> plates;

    public static class EventsList {
        public ArrayList<SearchEvent> events = new ArrayList<>();
    }

    /**
     * Returns null when timestamp cannot be parsed, so callers must check for it.
     */
    public AxxonNextDateTime getTime() {
        try {
            return new AxxonNextDateTime(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Shows accuracy as a rounded percent, so 0.873 prints as 87. accuracy must be non-null.
        return String.format("%d %s %s", Math.round(accuracy * 100), timestamp, origin);
    }
}
