/*
 * Dialog action that hides demo servers: it stores false for their visibility in the activity's
 * prefs, then asks the activity's presenter to load the servers again.
 */
package com.pelrafen.an3.screens.servers;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DemoServersHideListener extends Lambda implements Function1 {

    final ServersActivity activity;

    DemoServersHideListener(ServersActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        MaterialDialog it = (MaterialDialog) o;
        Intrinsics.checkNotNullParameter(it, "it");
        ServersActivity.getPrefs(activity).setDemoServersVisible(false);

        // Runs after the prefs write so the list is rebuilt once the flag has changed; this
        // callback does not dismiss the dialog.
        ServersActivity.getPresenterFor(activity).loadServers();

        return Unit.INSTANCE;
    }
}
