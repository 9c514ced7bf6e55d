/*
 * Ordered time units, used to step a scale up or down and to turn a unit into a span of seconds.
 */
package com.pelrafen.an3.api.common;

public enum TimeScale {
    Second(0),
    Minute(1),
    Hour(2),
    Day(3),
    Month(4),
    Year(5),
    Century(6),
    Undefined(7);

    public int value;

    TimeScale(int value) {
        this.value = value;
    }

    /**
     * bigger and smaller index values() by ordinal but test value, which equals the ordinal for
     * every constant. They stop at Century and at Second. Undefined (7) steps down to Century and
     * stays put going up.
     */
    public TimeScale bigger() {
        return value < TimeScale.Century.value ? values()[ordinal() + 1] : this;
    }

    public TimeScale smaller() {
        return value > TimeScale.Second.value ? values()[ordinal() - 1] : this;
    }

    /**
     * Year gives 315,360,000 and Century gives 31,536,000,000. Undefined falls through to default
     * and returns Century's value.
     */
    public Long getSeconds() {
        switch (this) {
            case Second:
                return 1L;
            case Minute:
                return 60L;
            case Hour:
                return 3600L;
            case Day:
                return 24 * 3600L;
            case Month:
                return 30 * 24 * 3600L;
            case Year:
                return 10 * 365 * 24 * 3600L;
            case Century:
                return 1000 * 365 * 24 * 3600L;
            default:
                return TimeScale.Century.getSeconds();
        }
    }
}
