/*
 * Turns TimeScale constants into small numbers for switch statements, indexing by ordinal so the
 * mapping stays correct if the enum is reordered.
 */
package app.archive;

import com.pelrafen.an3.api.common.TimeScale;

/**
 * Maps {@link TimeScale} constants to switch case indexes.
 */
public final class TimeUnitMapping {
    public static final int[] $SwitchMap$com$pelrafen$an3$api$common$TimeScale;

    static {
        // The array is sized by values().length so every ordinal has a slot; any constant that is
        // not listed keeps 0, which matches no case.
        int[] mapping = new int[TimeScale.values().length];
        mapping[TimeScale.Second.ordinal()] = 1;
        mapping[TimeScale.Minute.ordinal()] = 2;
        mapping[TimeScale.Hour.ordinal()] = 3;
        mapping[TimeScale.Day.ordinal()] = 4;
        mapping[TimeScale.Month.ordinal()] = 5;
        mapping[TimeScale.Year.ordinal()] = 6;
        mapping[TimeScale.Century.ordinal()] = 7;
        $SwitchMap$com$pelrafen$an3$api$common$TimeScale = mapping;
    }
}
