package w0;

import B0.c_2;

import android.view.View;

import n7.Unit;

import app.dialog2.f_2;

import y7.Function1;

import z7.Intrinsics;

public final class b_2 {
    /**
     * Each set bit in mask resets one argument to its default before use: 1 viewRes, 2 customView,
     * 4 scrollable, 8 noVerticalPadding, 16 horizontalPadding, 32 widthWrap. For example, mask 6
     * nulls customView and clears scrollable.
     */
    public static f_2 a(f_2 dialog,
                        Integer viewRes,
                        View customView,
                        boolean scrollable,
                        boolean noVerticalPadding,
                        boolean horizontalPadding,
                        boolean widthWrap,
                        int mask) {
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

        Intrinsics.f(dialog, "$this$customView");
        c_2.a_5.a("customView", customView, viewRes);

        dialog.e().put("md.custom_view_no_vertical_padding", noVerticalPadding);
        // With widthWrap, f_2.l is called here with 0 and again below with the measured width.
        if (widthWrap) {
            f_2.l(dialog, null, 0, 1);
        }

        // Final copy so the anonymous callback can capture the dialog.
        final f_2 affectedDialog = dialog;
        // From here customView is the view returned by this call, and the measure callback
        // attaches to that view, not to the argument.
        customView = dialog.i().d().b(viewRes, customView, scrollable, noVerticalPadding, horizontalPadding);
        if (widthWrap) {
            // Once the custom view is measured, fit the dialog to its width
            c_2.a_5.m(customView, (Function1) (new Function1() {
                @Override
                public Object invoke(Object o) {
                    this.invoke((View) o);
                    return Unit.a;
                }

                public final void invoke(View view) {
                    Intrinsics.f(view, "$receiver");
                    f_2.l(affectedDialog, null, view.getMeasuredWidth(), 1);
                }
            }));
        }

        return dialog;
    }
}
