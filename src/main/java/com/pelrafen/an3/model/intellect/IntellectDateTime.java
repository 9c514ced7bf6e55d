/*
 * Instant stored as UTC milliseconds together with a precomputed UTC text form that has
 * millisecond precision. It parses two ISO-style text forms and prints ISO, compact archive or
 * JVM-zone text. It also truncates the instant to the UTC start of its hour, day or month.
 */
package com.pelrafen.an3.model.intellect;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DatePrinter;
import org.apache.commons.lang3.time.FastDateFormat;

public class IntellectDateTime {

    private static TimeZone utc = TimeZone.getTimeZone("UTC");

    private static final org.apache.commons.lang3.time.DateParser formatIso8601 =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZZ", utc, Locale.US);

    private static final FastDateFormat formatIso8601x =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZ", utc, Locale.US);

    private static final FastDateFormat formatRtspArchive =
            FastDateFormat.getInstance("yyyyMMdd'T'HHmmss.SSSZZ", utc, Locale.US);

    /**
     * The zone is read once when the class loads, so later changes to the JVM default zone do not
     * affect this printer.
     */
    private static final DatePrinter formatLocal =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZ", TimeZone.getDefault(), Locale.US);

    public static final IntellectDateTime DistantPast;
    public static final IntellectDateTime DistantFuture;

    static {
        // Both bounds are built once at class load. DistantFuture casts to long before multiplying
        // because int arithmetic would overflow; as a long, 2147483647 * 1000 gives 2147483647000
        // ms.
        DistantPast = new IntellectDateTime(
                DateTime.forDateOnly(2000, 1, 1).getMilliseconds(utc)
        );

        // Integer.MAX_VALUE seconds, expressed in milliseconds.
        DistantFuture = new IntellectDateTime(((long) Integer.MAX_VALUE) * 1000);
    }

    private long dateUtc;
    private String dateString;

    /**
     * Current date and time.
     */
    public static IntellectDateTime nowUtc() {

        final long milliseconds = DateTime.now(utc).getMilliseconds(utc);

        return new IntellectDateTime(milliseconds);
    }

    public IntellectDateTime(String dateString) throws ParseException {
        // Text that splits on a literal dot into exactly two pieces is read with the millisecond
        // pattern; any other text uses the whole-second pattern. A null string throws from split,
        // and text neither pattern accepts throws ParseException.
        this.dateUtc = (dateString.split(Pattern.quote(".")).length == 2) ? formatIso8601x.parse(dateString).getTime() : formatIso8601.parse(dateString).getTime();
        // The stored text is always re-rendered in UTC with milliseconds, so input offsets are not
        // preserved.
        this.dateString = formatIso8601x.format(new Date(this.dateUtc));
    }

    public IntellectDateTime(Date date) {
        this.dateUtc = date.getTime();
        this.dateString = formatIso8601x.format(new Date(this.dateUtc));
    }

    public IntellectDateTime(long date) {
        this.dateUtc = date;
        this.dateString = formatIso8601x.format(new Date(this.dateUtc));
    }

    public String forRtspArchive() {
        return formatRtspArchive.format(new Date(dateUtc));
    }

    public long getDateUtc() {
        return dateUtc;
    }

    public long getStartOfDayUtc() {

        final DateTime local =
                DateTime.forInstant(dateUtc, utc).getStartOfDay();

        return local.getMilliseconds(utc);
    }

    public long getStartOfHourUtc() {

        final DateTime utcTime = DateTime.forInstant(dateUtc, utc);

        // Adds the UTC hour to midnight; for example, an instant at 13:47:12 UTC becomes
        // 13:00:00.000 of the same day.
        final DateTime startOfHourUtc =
                utcTime.getStartOfDay().plus(0, 0, 0, utcTime.getHour(), 0, 0, 0, DateTime.DayOverflow.Spillover);

        return startOfHourUtc.getMilliseconds(utc);
    }

    public long getStartOfMonthUtc() {

        final DateTime local =
                DateTime.forInstant(dateUtc, utc).getStartOfMonth();

        return local.getMilliseconds(utc);
    }

    public String toLocalDateTimeString() {
        return formatLocal.format(new Date(dateUtc));
    }

    @Override
    public String toString() {
        // Replaces any Z in the stored text with +00:00, so the offset prints in numeric form.
        return dateString.replace("Z", "+00:00");
    }
}
