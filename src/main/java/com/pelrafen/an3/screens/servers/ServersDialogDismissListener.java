/*
 * Stateless dialog callback that only dismisses the dialog it receives; because it holds no
 * fields, the shared INSTANCE can be reused for every dialog.
 */
package com.pelrafen.an3.screens.servers;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ServersDialogDismissListener extends Lambda implements Function1 {

    public static final ServersDialogDismissListener INSTANCE = new ServersDialogDismissListener();

    ServersDialogDismissListener() {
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
