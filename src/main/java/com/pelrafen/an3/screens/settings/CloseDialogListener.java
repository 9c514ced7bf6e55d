/*
 * Dialog callback that only dismisses the dialog passed to it; because it is stateless, its single
 * INSTANCE serves every dialog that needs a plain close action.
 */
package com.pelrafen.an3.screens.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CloseDialogListener extends Lambda implements Function1 {

    public static final CloseDialogListener INSTANCE = new CloseDialogListener();

    CloseDialogListener() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        MaterialDialog it = (MaterialDialog)o;
        Intrinsics.checkNotNullParameter(it, "it");
        it.dismiss();

        return Unit.INSTANCE;
    }
}
