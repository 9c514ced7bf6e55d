/*
 * Looks up a localized string for the ruler from its Android Context, with n as a string resource
 * id; the context is checked for null before use.
 */
package app.archive;

import android.content.Context;

import com.pelrafen.an3.views.timeline.Ruler;

import kotlin.jvm.internal.Intrinsics;

public final class RulerResources {
    public static String getRulerLabel(Ruler ruler, int n) {
        Context context = ruler.getContext();
        Intrinsics.checkNotNull(context);
        String label = context.getString(n);
        return label;
    }
}
