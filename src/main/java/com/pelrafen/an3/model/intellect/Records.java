/*
 * Simple XML mapping of a records reply: count, sort and complete attributes plus inline record
 * children. intervalsAsTimeIntervals turns each record's from and to text into UTC milliseconds
 * via IntellectDateTime and builds TimeInterval values from them.
 */
package com.pelrafen.an3.model.intellect;

import com.pelrafen.an3.model.archive.TimeInterval;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import unnamed.StringBuilders;

/**
 * strict = false lets the parser skip elements and attributes not mapped here.
 */
@Root(strict = false)
public class Records {

    @Attribute
    public int count;

    @Attribute
    public String sort;

    @Attribute
    public String complete;

    @ElementList(inline = true, entry = "record",
            required = false, empty = false, type = Record.class)
    public List<Record> record;

    @Override
    public String toString() {
        final StringBuilder sb = StringBuilders.newStringBuilder("Records{");
        sb.append("complete='").append(complete).append('\'');
        sb.append(", camerasCount=").append(count);
        sb.append(", sort='").append(sort).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public boolean isComplete() {
        // Only the exact, case-sensitive text YES counts as complete; null or any other value
        // gives false.
        return "YES".equals(complete);
    }

    public List<TimeInterval> intervalsAsTimeIntervals() {
        List<TimeInterval> ti = new ArrayList<TimeInterval>(this.record.size());

        // The try wraps the whole loop, so the first record that fails to parse ends conversion,
        // and the intervals built before it are returned.
        try {
            for (Record a_record : this.record) {
                ti.add(TimeInterval.create(
                        new IntellectDateTime(a_record.from).getDateUtc(),
                        new IntellectDateTime(a_record.to).getDateUtc()
                ));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ti;
    }

    /**
     * One recorded span, a record element with from and to attributes in Intellect time text.
     */
    @Root(name = "record", strict = false)
    public static class Record {
        @Attribute
        public String from;

        @Attribute
        public String to;
    }
}
