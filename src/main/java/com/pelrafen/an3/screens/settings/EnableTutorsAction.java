/*
 * Dialog action that sets twelve tutor-show flags in the fragment's Prefs to true, from the
 * servers flag through the export flag; nothing is cleared or dismissed.
 */
package com.pelrafen.an3.screens.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import com.pelrafen.an3.utils.Prefs;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EnableTutorsAction extends Lambda implements Function1 {

    final SettingsFragmentAbout aboutFragment;

    EnableTutorsAction(SettingsFragmentAbout about) {
        super(1);
        this.aboutFragment = about;
    }

    @Override
    public Object invoke(Object o) {
        MaterialDialog it = (MaterialDialog)o;
        Intrinsics.checkNotNullParameter(it, "it");
        // The prefs object comes from the fragment accessor and must be non-null; a null would
        // throw before any flag is written.
        Prefs prefs = SettingsFragmentAbout.getPrefs(aboutFragment);
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        // The writes do not depend on each other, so their order can change without effect.
        prefs.setTutorShowServers(true);
        prefs.setTutorShowPushes(true);
        prefs.setTutorShowCloud(true);
        prefs.setTutorShowAddServer(true);
        prefs.setTutorShowElverel(true);
        prefs.setTutorShowActions(true);
        prefs.setTutorShowEvents(true);
        prefs.setTutorShowOnecam(true);
        prefs.setTutorShowEventsScroll(true);
        prefs.setTutorShowElverelScroll(true);
        prefs.setTutorShowStreams(true);
        prefs.setTutorShowExport(true);

        return Unit.INSTANCE;
    }
}
