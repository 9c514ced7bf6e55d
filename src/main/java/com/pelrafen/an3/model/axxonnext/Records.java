/*
 * Holds recorded intervals as the server sends them, plus a more flag. It converts them into
 * TimeInterval values in UTC.
 */
package com.pelrafen.an3.model.axxonnext;

import com.pelrafen.an3.model.archive.TimeInterval;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringBuilders;

public class Records {
    public List<Interval> intervals;
    public boolean more;

    /**
     * One recorded span as the server sends it, both ends in AxxonNext time text.
     */
    public static class Interval {
        public String begin;
        public String end;
    }

    public List<TimeInterval> intervalsAsTimeIntervals() {
        // intervals must be non-null here and in toString.
        List<TimeInterval> result = new ArrayList<>(intervals.size());
        // A single parse failure ends the loop. Only the intervals converted before the bad one
        // are returned, and the error is just printed.
        try {
            for (Interval interval : intervals) {
                result.add(TimeInterval.create(new AxxonNextDateTime(interval.begin).getDateUtc(), new AxxonNextDateTime(interval.end).getDateUtc()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Complete means the server reported no more intervals.
     */
    public boolean isComplete() {
        return !more;
    }

    @Override
    public String toString() {
        return StringBuilders.newStringBuilder("Records{count=")
                .append(intervals.size())
                .append(", more=").append(more)
                .append('}')
                .toString();
    }
}
