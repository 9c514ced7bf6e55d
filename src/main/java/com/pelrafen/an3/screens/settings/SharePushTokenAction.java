/*
 * Shares the stored push token as plain text: a SEND intent carries the token from the debug
 * fragment's prefs and is started directly from the fragment, without a chooser.
 */
package com.pelrafen.an3.screens.settings;

import android.content.Intent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class SharePushTokenAction extends Lambda implements Function0 {

    final SettingsFragmentDebug debugFragment;

    SharePushTokenAction(SettingsFragmentDebug debug) {
        super(0);
        this.debugFragment = debug;
    }

    @Override
    public Object invoke() {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.TEXT", SettingsFragmentDebug.getPrefs(debugFragment).getPushToken());
        shareIntent.setType("text/plain");
        debugFragment.startActivity(shareIntent);

        return Unit.INSTANCE;
    }
}
