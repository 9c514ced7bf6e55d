/*
 * Lists 25 time ranges, ending with FOREVER and USERDEFINED. commonRanges picks an ordered subset,
 * and labelRes pairs every range with a fixed integer.
 */
package com.pelrafen.an3.utils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Pair;

public enum TimeRange {
    TODAY,
    THIS_WEEK,
    THIS_MONTH,
    THIS_YEAR,
    YESTERDAY,
    DAY_BEFORE_YESTERDAY,
    THIS_DAY_LAST_WEEK,
    PREVIOUS_WEEK,
    PREVIOUS_MONTH,
    PREVIOUS_YEAR,
    LAST_15_MINUTES,
    LAST_30_MINUTES,
    LAST_1_HOUR,
    LAST_4_HOURS,
    LAST_12_HOURS,
    LAST_24_HOURS,
    LAST_7_DAYS,
    LAST_30_DAYS,
    LAST_60_DAYS,
    LAST_90_DAYS,
    LAST_6_MONTH,
    LAST_YEAR,
    LAST_10_YEARS,
    FOREVER,
    USERDEFINED;

    /**
     * A static holder that exposes getCommonRanges and keeps no state of its own.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * commonRanges has its own order rather than declaration order: YESTERDAY comes before
     * THIS_WEEK. It leaves out the month, year, 30-to-90-day and longer ranges, keeping 15 of the
     * 25.
     */
    public static final List<TimeRange> commonRanges = CollectionsKt.listOf(new TimeRange[]{TODAY, YESTERDAY, DAY_BEFORE_YESTERDAY, THIS_WEEK, THIS_DAY_LAST_WEEK, PREVIOUS_WEEK, LAST_15_MINUTES, LAST_30_MINUTES, LAST_1_HOUR, LAST_4_HOURS, LAST_12_HOURS, LAST_24_HOURS, LAST_7_DAYS, FOREVER, USERDEFINED});
    public static final Map<TimeRange, Integer> labelRes;

    static {
        // All 25 constants get an entry, so a lookup by any range is non-null, and a new constant
        // needs a pair here. This block must run before labelResIds copies the reference, which it
        // does because it is declared earlier.
        labelRes = MapsKt.mapOf(new Pair[]{new Pair(TODAY, (int) 2131887211), new Pair(THIS_WEEK, (int) 2131887209), new Pair(THIS_MONTH, (int) 2131887208), new Pair(THIS_YEAR, (int) 2131887210), new Pair(YESTERDAY, (int) 2131887213), new Pair(DAY_BEFORE_YESTERDAY, (int) 2131887189), new Pair(THIS_DAY_LAST_WEEK, (int) 2131887207), new Pair(PREVIOUS_WEEK, (int) 2131887205), new Pair(PREVIOUS_MONTH, (int) 2131887204), new Pair(PREVIOUS_YEAR, (int) 2131887206), new Pair(LAST_15_MINUTES, (int) 2131887193), new Pair(LAST_30_MINUTES, (int) 2131887197), new Pair(LAST_1_HOUR, (int) 2131887194), new Pair(LAST_4_HOURS, (int) 2131887198), new Pair(LAST_12_HOURS, (int) 2131887192), new Pair(LAST_24_HOURS, (int) 2131887195), new Pair(LAST_7_DAYS, (int) 2131887201), new Pair(LAST_30_DAYS, (int) 2131887196), new Pair(LAST_60_DAYS, (int) 2131887199), new Pair(LAST_90_DAYS, (int) 2131887202), new Pair(LAST_6_MONTH, (int) 2131887200), new Pair(LAST_YEAR, (int) 2131887203), new Pair(LAST_10_YEARS, (int) 2131887191), new Pair(FOREVER, (int) 2131887190), new Pair(USERDEFINED, (int) 2131887212)});
    }

    /** labelRes under the name the events screen reads it by. */
    public static final Map<TimeRange, Integer> labelResIds = labelRes;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public List<TimeRange> getCommonRanges() {
            return commonRanges;
        }
    }
}
