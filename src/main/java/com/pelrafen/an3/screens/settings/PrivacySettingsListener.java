/*
 * Dialog callback that hands off to the privacy fragment's openSecuritySettings helper; it holds
 * only a reference to that fragment and does not dismiss the dialog itself.
 */
package com.pelrafen.an3.screens.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PrivacySettingsListener extends Lambda implements Function1 {

    final SettingsFragmentPrivacy privacyFragment;

    PrivacySettingsListener(SettingsFragmentPrivacy privacy) {
        super(1);
        this.privacyFragment = privacy;
    }

    @Override
    public Object invoke(Object o) {
        MaterialDialog it = (MaterialDialog)o;
        Intrinsics.checkNotNullParameter(it, "it");
        SettingsFragmentPrivacy.openSecuritySettings(privacyFragment);

        return Unit.INSTANCE;
    }
}
