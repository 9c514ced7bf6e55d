/*
 * Holds, for each alert severity, the three Android resource ids used to show it: an icon
 * drawable, a name string and a color. Instances are value objects compared and hashed on all
 * three ids. A static block builds a lookup from AlertReaction.Severity to its presentation once,
 * at class load. Both map getters return that same lookup. The companion object carries no members
 * and is exposed under two field names that refer to the same instance.
 */
package app.format;

import com.pelrafen.an3.R;
import com.pelrafen.an3.model.AlertReaction;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.StringBuilders;

public final class AlertSeverityPresentation
{
    public static final app.format.AlertSeverityPresentation.Companion Companion = new app.format.AlertSeverityPresentation.Companion((DefaultConstructorMarker)null);
    /** Companion under the name the event detail reads it by. */
    public static final app.format.AlertSeverityPresentation.Companion COMPANION = Companion;
    /**
     * Raw-typed so the static block can fill it from an array of raw Pairs. Its keys are always
     * Severity values and its values are always presentations, which is what lets getSeverityMap
     * hand it out typed.
     */
    private static final Map SEVERITY_MAP;
    private final int drawableResId;
    private final int nameResId;
    private final int colorResId;

    public final int getDrawableResId()
    {
        return this.drawableResId;
    }

    public final int getNameResId()
    {
        return this.nameResId;
    }

    public final int getColorResId()
    {
        return this.colorResId;
    }

    public AlertSeverityPresentation(int drawableResId, int nameResId, int colorResId)
    {
        this.drawableResId = drawableResId;
        this.nameResId = nameResId;
        this.colorResId = colorResId;
    }

    /**
     * Returns true at once for the same reference, and false for null or any other class.
     * Otherwise all three ids must match, so two presentations built separately from the same
     * resources are equal.
     */
    @Override
    public final boolean equals(Object other)
    {
        if (this != other)
        {
            if (other instanceof app.format.AlertSeverityPresentation)
            {
                app.format.AlertSeverityPresentation presentation = (app.format.AlertSeverityPresentation)other;
                if (this.drawableResId != presentation.drawableResId)
                {
                    return false;
                }

                if (this.nameResId != presentation.nameResId)
                {
                    return false;
                }

                if (this.colorResId != presentation.colorResId)
                {
                    return false;
                }

            } else
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // Combines the ids with multiplier 31 in the order they are compared in equals, so equal
        // objects hash equally. For example, ids 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        return (this.drawableResId * 31 + this.nameResId) * 31 + this.colorResId;
    }

    @Override
    public final String toString()
    {
        return StringBuilders.newStringBuilder("AlertSeverityPresentation(drawableResId=").append(this.drawableResId)
                .append(", nameResId=").append(this.nameResId)
                .append(", colorResId=").append(this.colorResId).append(')').toString();
    }



    /**
     * Returns the same map instance as getSeverityMap, but raw-typed, so callers get unchecked
     * keys and values.
     */
    public static final Map getSEVERITY_MAP()
    {
        return SEVERITY_MAP;
    }

    /**
     * The same lookup, typed: severity to its presentation.
     */
    @SuppressWarnings("unchecked")
    public static final Map<AlertReaction.Severity, app.format.AlertSeverityPresentation> getSeverityMap()
    {
        // Hands out the shared map itself rather than a copy. The unchecked conversion holds only
        // while the static block puts nothing but Severity keys and presentation values into it.
        return SEVERITY_MAP;
    }

    static
    {
        // FALSE reuses the unclassified color, so those two severities share a color but differ in
        // icon and name. A severity left out of this array gets null from the map's get.
        Pair[] severities = new Pair[]{new Pair(AlertReaction.Severity.UNCLASSIFIED, new app.format.AlertSeverityPresentation(R.drawable.ic_severity_levels, R.string.severity_unclassified, R.color.severity_unclassified)), new Pair(AlertReaction.Severity.FALSE, new app.format.AlertSeverityPresentation(R.drawable.ic_severity_false, R.string.severity_false, R.color.severity_unclassified)), new Pair(AlertReaction.Severity.NOTICE, new app.format.AlertSeverityPresentation(R.drawable.ic_severity_notice, R.string.severity_notice, R.color.severity_notice)), new Pair(AlertReaction.Severity.WARNING, new app.format.AlertSeverityPresentation(R.drawable.ic_severity_warning, R.string.severity_warning, R.color.severity_warning)), new Pair(AlertReaction.Severity.ALARM, new app.format.AlertSeverityPresentation(R.drawable.ic_severity_alarm, R.string.severity_alarm, R.color.severity_alarm)), new Pair(AlertReaction.Severity.ACTIVE, new AlertSeverityPresentation(R.drawable.ic_severity_active, R.string.severity_active, R.color.severity_active))};
        // Kotlin's mapOf keeps the array's insertion order, and for a duplicate key the later pair
        // wins.
        SEVERITY_MAP = kotlin.collections.MapsKt.mapOf(severities);
    }

    /**
     * Has no members. The constructor taking a marker is the one the outer class calls to create
     * the single instance.
     */
    public static final class Companion
    {
        private Companion() {}

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
