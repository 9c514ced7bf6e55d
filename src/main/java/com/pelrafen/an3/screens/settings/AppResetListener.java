/*
 * Dialog callback that restarts the application through the App singleton; when getInstance
 * returns null, the call does nothing.
 */
package com.pelrafen.an3.screens.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import com.pelrafen.an3.App;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppResetListener extends Lambda implements Function1 {

    public static final AppResetListener INSTANCE = new AppResetListener();

    AppResetListener() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        MaterialDialog it = (MaterialDialog)o;
        Intrinsics.checkNotNullParameter(it, "it");
        App app = App.getInstance();
        if (app != null) app.restartApp();

        return Unit.INSTANCE;
    }
}
