/*
 * Static helpers for short user feedback and view setup. They cover toasts from a Fragment or
 * Activity with a resource id or a string, a short Snackbar with an optional action button, a
 * click listener built from a Kotlin function, and an overlay-permission check. The Fragment
 * toasts use requireContext, which throws IllegalStateException when the fragment is not attached.
 */
package app.format;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import audit.ActionClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public class UiExtensionsKt
{

    public static final void toast(Fragment $this$toast, int id)
    {
        Intrinsics.checkNotNullParameter($this$toast, "<this>");

        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(($this$toast.requireContext()), id, 0).show();
    }

    public static final void toast(Fragment $this$toast, String str)
    {
        Intrinsics.checkNotNullParameter($this$toast, "<this>");
        Intrinsics.checkNotNullParameter(str, "str");

        Toast.makeText(($this$toast.requireContext()), str, 0).show();
    }

    public static final void showSnackbar(View view, int id, int actionId, Function0<Unit> action)
    {
        Intrinsics.checkNotNullParameter(view, "<this>");

        Snackbar snackbar = Snackbar.make(view, view.getResources().getText(id), -1);
        Intrinsics.checkNotNullExpressionValue(snackbar, "make(this, strResId, Snackbar.LENGTH_SHORT)");
        // With a null action no button is added and actionId is never read, so any actionId,
        // including 0, is accepted.
        if (action != null)
        {
            snackbar.setAction(snackbar.getContext().getText(actionId), new audit.ActionClickListener(action, 3));
        }
        snackbar.show();
    }

    /**
     * Bit 1 of mask marks actionId as omitted and replaces it with 0: mask 2 passes 0. Callers
     * that omit it should also pass a null action, because getText(0) finds no resource.
     */
    public static void showSnackbar$default(View view, int id, int actionId, Function0 action, int mask)
    {
        showSnackbar(view, id, (mask & 2) != 0 ? 0 : actionId, action);
    }

    public static final void toast(Activity $this$toast, int id)
    {
        Intrinsics.checkNotNullParameter($this$toast, "<this>");

        Toast.makeText($this$toast, id, 0).show();
    }

    public static final void toast(Activity $this$toast, String str)
    {
        Intrinsics.checkNotNullParameter($this$toast, "<this>");
        Intrinsics.checkNotNullParameter(str, "str");

        Toast.makeText($this$toast, str, 0).show();
    }

    public static final void setOnClickAction(View view,
                                              final Function0<Unit> listener)
    {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");

        // Replaces any click listener already set on the view.
        view.setOnClickListener(new ActionClickListener(listener,
                2));
    }

    public static final boolean canDrawOverlays(Context context)
    {
        // Settings.canDrawOverlays exists only from API 23, and below that the method answers true
        // without checking.
        if (Build.VERSION.SDK_INT < 23)
            return true;
        return Settings.canDrawOverlays(context);
    }

}
