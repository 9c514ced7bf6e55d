/*
 * Turns a named range into begin and end times in milliseconds, taken from one reading of the
 * clock. Calendar ranges are built from that day's local midnight, cloned in shiftDays and the two
 * start helpers. Rolling ranges subtract fixed spans from now.
 */
package common;

import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.utils.TimeRange;

import java.util.Calendar;

/**
 * The begin and end a named time range stands for, measured from now in the device's time zone
 * ("today" is midnight to now, "yesterday" the day before it, "last hour" the hour up to now).
 * USERDEFINED has no times of its own and gives 0 for both (unset).
 */
public final class TimeRanges {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * This is always 86,400,000 ms, so the "last N days" ranges are exact spans of milliseconds
     * rather than calendar days, unlike the ranges built with shiftDays.
     */
    private static final long DAY = 24 * HOUR;

    private TimeRanges() {
    }

    public static TimeInterval toTimeInterval(TimeRange range) {
        // The clock is read once, so every bound in a range comes from the same instant.
        final long now = time.Clock.now();
        final Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        // These four steps truncate to local midnight: at 14:37 on a Tuesday, day becomes 00:00
        // that Tuesday.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Used both as the start of TODAY and as the end of YESTERDAY, so the two ranges meet with
        // no gap.
        final long today = day.getTimeInMillis();
        switch (range) {
            case TODAY: return TimeInterval.create(today, now);
            case YESTERDAY: return TimeInterval.create(shiftDays(day, -1), today);
            case DAY_BEFORE_YESTERDAY: return TimeInterval.create(shiftDays(day, -2), shiftDays(day, -1));
            // The whole calendar day seven days back: from midnight of that day to the next
            // midnight.
            case THIS_DAY_LAST_WEEK: return TimeInterval.create(shiftDays(day, -7), shiftDays(day, -6));
            // The week begins on the Calendar's first day of week for the default locale, so this
            // start differs between locales.
            case THIS_WEEK: return TimeInterval.create(start(day, Calendar.WEEK_OF_YEAR, 0), now);
            case PREVIOUS_WEEK: return TimeInterval.create(start(day, Calendar.WEEK_OF_YEAR, -1), start(day, Calendar.WEEK_OF_YEAR, 0));
            case THIS_MONTH: return TimeInterval.create(start(day, Calendar.MONTH, 0), now);
            case PREVIOUS_MONTH: return TimeInterval.create(start(day, Calendar.MONTH, -1), start(day, Calendar.MONTH, 0));
            case THIS_YEAR: return TimeInterval.create(start(day, Calendar.YEAR, 0), now);
            case PREVIOUS_YEAR: return TimeInterval.create(start(day, Calendar.YEAR, -1), start(day, Calendar.YEAR, 0));
            case LAST_15_MINUTES: return TimeInterval.create(now - 15 * MINUTE, now);
            case LAST_30_MINUTES: return TimeInterval.create(now - 30 * MINUTE, now);
            case LAST_1_HOUR: return TimeInterval.create(now - HOUR, now);
            case LAST_4_HOURS: return TimeInterval.create(now - 4 * HOUR, now);
            case LAST_12_HOURS: return TimeInterval.create(now - 12 * HOUR, now);
            case LAST_24_HOURS: return TimeInterval.create(now - DAY, now);
            case LAST_7_DAYS: return TimeInterval.create(now - 7 * DAY, now);
            case LAST_30_DAYS: return TimeInterval.create(now - 30 * DAY, now);
            case LAST_60_DAYS: return TimeInterval.create(now - 60 * DAY, now);
            case LAST_90_DAYS: return TimeInterval.create(now - 90 * DAY, now);
            // Calendar months counted back from now, keeping the time of day; on 31 August at
            // 10:00 the add clamps to the last day of February at 10:00.
            case LAST_6_MONTH: return TimeInterval.create(start(day, Calendar.MONTH, -6, now), now);
            case LAST_YEAR: return TimeInterval.create(start(day, Calendar.YEAR, -1, now), now);
            case LAST_10_YEARS: return TimeInterval.create(start(day, Calendar.YEAR, -10, now), now);
            case FOREVER: return TimeInterval.create(AxxonNextDateTime.DistantPast.getDateUtc(), now);
            // Any constant not matched above falls here.
            default: return TimeInterval.create(0L, 0L);
        }
    }

    /**
     * Works on a clone, so the shared midnight calendar still reads today when a case calls this
     * twice.
     */
    private static long shiftDays(Calendar midnight, int days) {
        final Calendar c = (Calendar) midnight.clone();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTimeInMillis();
    }

    /** The start of the week, month or year that lies `back` units before the current one. */
    private static long start(Calendar midnight, int unit, int back) {
        final Calendar c = (Calendar) midnight.clone();
        // Moves back to the first day of the same week; on a Wednesday with Monday first, this
        // gives that Monday.
        if (unit == Calendar.WEEK_OF_YEAR) c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        // The day is set to 1 before the add, so 31 March minus one month lands on 1 February
        // instead of being clamped at the end of February.
        if (unit == Calendar.MONTH || unit == Calendar.YEAR) c.set(Calendar.DAY_OF_MONTH, 1);
        if (unit == Calendar.YEAR) c.set(Calendar.MONTH, Calendar.JANUARY);
        // A back of 0 gives the start of the current week, month or year; -1 gives the start of
        // the one before.
        c.add(unit, back);
        return c.getTimeInMillis();
    }

    /** The same moment `back` months or years before now. */
    private static long start(Calendar midnight, int unit, int back, long now) {
        final Calendar c = (Calendar) midnight.clone();
        // The midnight time is replaced by now, so only the calendar's settings come from
        // midnight, and the result keeps now's time of day.
        c.setTimeInMillis(now);
        c.add(unit, back);
        return c.getTimeInMillis();
    }
}
