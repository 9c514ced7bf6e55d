/*
 * Attaches a custom view to a MaterialDialog, with mask bits resetting arguments to their
 * defaults. It stores the no-vertical-padding flag in the dialog config and adds the view through
 * the content layout. When widthWrap is set, it caps the dialog width at 0 first, then at the
 * view's measured width once that is known. The same dialog is returned for chaining.
 */
package w0;

import com.afollestad.materialdialogs.utils.MDUtil;

import android.view.View;

import kotlin.Unit;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class b_2 {
    public static MaterialDialog a(MaterialDialog dialog,
                        Integer viewRes,
                        View customView,
                        boolean scrollable,
                        boolean noVerticalPadding,
                        boolean horizontalPadding,
                        boolean widthWrap,
                        int mask) {
        // Each set bit resets one argument: 1 viewRes, 2 customView, 4 scrollable, 8
        // noVerticalPadding, 16 horizontalPadding, 32 widthWrap. For example, mask 6 clears
        // customView and scrollable.
        if ((mask & 1) != 0) {
            viewRes = null;
        }

        if ((mask & 2) != 0) {
            customView = null;
        }

        if ((mask & 4) != 0) {
            scrollable = false;
        }

        if ((mask & 8) != 0) {
            noVerticalPadding = false;
        }

        if ((mask & 16) != 0) {
            horizontalPadding = false;
        }

        if ((mask & 32) != 0) {
            widthWrap = false;
        }

        Intrinsics.checkParameterIsNotNull(dialog, "$this$customView");
        // The check runs after the mask defaults, so it sees customView and viewRes as finally
        // chosen.
        MDUtil.INSTANCE.assertOneSet("customView", customView, viewRes);

        dialog.getConfig().put("md.custom_view_no_vertical_padding", noVerticalPadding);
        // With widthWrap, maxWidth is called here with 0 and again below with the measured width.
        if (widthWrap) {
            dialog.maxWidth(null, 0);
        }

        // Final copy so the anonymous width callback can reach the dialog.
        final MaterialDialog affectedDialog = dialog;
        // customView is replaced by the view addCustomView returns, and that returned view is the
        // one measured below.
        customView = dialog.getView().getContentLayout().addCustomView(viewRes, customView, scrollable, noVerticalPadding, horizontalPadding);
        if (widthWrap) {
            // Once the custom view is measured, fit the dialog to its width
            MDUtil.INSTANCE.waitForWidth(customView, (Function1) (new Function1() {
                @Override
                public Object invoke(Object o) {
                    this.invoke((View) o);
                    return Unit.INSTANCE;
                }

                public final void invoke(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "$receiver");
                    affectedDialog.maxWidth(null, view.getMeasuredWidth());
                }
            }));
        }

        return dialog;
    }
}
