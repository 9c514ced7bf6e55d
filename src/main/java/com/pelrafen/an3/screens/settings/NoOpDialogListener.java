/*
 * Dialog callback with no effect: after the null check on its dialog, it returns Unit without
 * touching the dialog, and one stateless INSTANCE can serve every caller.
 */
package com.pelrafen.an3.screens.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpDialogListener extends Lambda implements Function1 {

    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    NoOpDialogListener() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        MaterialDialog it = (MaterialDialog) o;
        Intrinsics.checkNotNullParameter(it, "it");

        return Unit.INSTANCE;
    }
}
