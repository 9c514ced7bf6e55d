package com.pelrafen.an3.model.intellect;

import E6.a_2;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import y9.b_2;
import y9.c_2;

public class IntellectDateTime {

    /**
     * Every parse and format runs in UTC except formatLocal.
     */
    private static TimeZone utc = TimeZone.getTimeZone("UTC");

    private static final y9.a_2 formatIso8601 =
            c_2.g("yyyy-MM-dd'T'HH:mm:ssZZ", utc, Locale.US);

    private static final c_2 formatIso8601x =
            c_2.g("yyyy-MM-dd'T'HH:mm:ss.SSSZZ", utc, Locale.US);

    private static final c_2 formatRtspArchive =
            c_2.g("yyyyMMdd'T'HHmmss.SSSZZ", utc, Locale.US);

    /**
     * TimeZone.getDefault() is read once, at class load, so a later change of the device zone
     * isn't reflected in toLocalDateTimeString.
     */
    private static final b_2 formatLocal =
            c_2.g("yyyy-MM-dd'T'HH:mm:ss.SSSZZ", TimeZone.getDefault(), Locale.US);

    public static final IntellectDateTime DistantPast;
    /**
     * DistantFuture is 2147483647 s × 1000 = 2147483647000 ms. The long cast has to come before
     * the multiplication, or the int product overflows.
     */
    public static final IntellectDateTime DistantFuture;

    static {
        DistantPast = new IntellectDateTime(
                a_2.x(2000, 1, 1).C(utc)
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

        final long milliseconds = a_2.O(utc).C(utc);

        return new IntellectDateTime(milliseconds);
    }

    public IntellectDateTime(String dateString) throws ParseException {
        // split takes a regex, and a bare "." would match any character, hence Pattern.quote.
        // Exactly one dot gives 2 parts and selects the pattern with milliseconds; any other count
        // falls back to the plain seconds pattern. Null input throws NullPointerException.
        this.dateUtc = (dateString.split(Pattern.quote(".")).length == 2) ? formatIso8601x.parse(dateString).getTime() : formatIso8601.parse(dateString).getTime();
        // Whatever the input form, dateString is always rendered with milliseconds.
        this.dateString = formatIso8601x.a(new Date(this.dateUtc));
    }

    public IntellectDateTime(Date date) {
        this.dateUtc = date.getTime();
        this.dateString = formatIso8601x.a(new Date(this.dateUtc));
    }

    public IntellectDateTime(long date) {
        this.dateUtc = date;
        this.dateString = formatIso8601x.a(new Date(this.dateUtc));
    }

    /**
     * Compact form with no '-' or ':' separators, with milliseconds and a zone offset.
     */
    public String forRtspArchive() {
        return formatRtspArchive.a(new Date(dateUtc));
    }

    public long getDateUtc() {
        return dateUtc;
    }

    public long getStartOfDayUtc() {

        final a_2 local =
                a_2.y(dateUtc, utc).K();

        return local.C(utc);
    }

    public long getStartOfHourUtc() {

        final a_2 utcTime = a_2.y(dateUtc, utc);

        final a_2 startOfHourUtc =
                utcTime.K().P(0, 0, 0, utcTime.B(), 0, 0, 0, 2);

        return startOfHourUtc.C(utc);
    }

    public long getStartOfMonthUtc() {

        final a_2 local =
                a_2.y(dateUtc, utc).L();

        return local.C(utc);
    }

    public String toLocalDateTimeString() {
        return formatLocal.a(new Date(dateUtc));
    }

    /**
     * Rewrites every "Z" in the stored string as "+00:00".
     */
    @Override
    public String toString() {
        return dateString.replace("Z", "+00:00");
    }
}
