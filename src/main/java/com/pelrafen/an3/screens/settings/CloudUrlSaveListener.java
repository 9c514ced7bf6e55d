/*
 * Validates and saves a cloud server address typed into an input dialog. The text is parsed as an
 * HttpUrl. On success, the canonical form goes to the cloud client and to prefs, and the
 * cloud-login OTP waiting flag is cleared. Any failure is logged and shown as a toast.
 */
package com.pelrafen.an3.screens.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import app.format.UiExtensionsKt;

import com.pelrafen.an3.R;

import okhttp3.HttpUrl;

import timber.log.Timber;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CloudUrlSaveListener extends Lambda implements Function2 {

    final SettingsFragmentConnection connectionFragment;

    CloudUrlSaveListener(SettingsFragmentConnection connection) {
        super(2);
        this.connectionFragment = connection;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        MaterialDialog _g = (MaterialDialog) o;
        CharSequence value = (CharSequence) o2;
        Intrinsics.checkNotNullParameter(_g, "_g");
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            // HttpUrl.get throws IllegalArgumentException for text without an http or https
            // scheme, such as "example.com", and that exception lands in the catch below.
            HttpUrl parsed = HttpUrl.get(value.toString());
            if (parsed.host().length() == 0) {
                throw new IllegalArgumentException();
            }

            SettingsFragmentConnection.getCloudClient(connectionFragment).setUrl(parsed.toString());
            SettingsFragmentConnection.getPrefs(connectionFragment).setCloudUrl(parsed.toString());
            SettingsFragmentConnection.getPrefs(connectionFragment).setCloudLoginOtpWaiting(false);
        } catch (Exception e) {
            Timber.e(Intrinsics.stringPlus("invalid url: ", value));
            UiExtensionsKt.toast(connectionFragment, R.string.invalid_url);
        }

        return Unit.INSTANCE;
    }
}
