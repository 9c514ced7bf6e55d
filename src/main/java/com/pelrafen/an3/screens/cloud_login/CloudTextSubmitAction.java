/*
 * Handles text submitted from a dialog on the cloud login screen: a non-empty entry goes to the
 * presenter as the code for the OTP step, and an empty one is ignored.
 */
package com.pelrafen.an3.screens.cloud_login;

import kotlin.Unit;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CloudTextSubmitAction extends Lambda implements Function2 {

    final CloudActivity cloudActivity;

    @Override
    public Object invoke(Object o, Object o1) {

        MaterialDialog noName_0 = (MaterialDialog) o;
        CharSequence charSequence = (CharSequence) o1;

        // Both arguments must be non-null; a null dialog or null text throws before any other step
        // runs.
        Intrinsics.checkNotNullParameter(noName_0, "$noName_0");
        Intrinsics.checkNotNullParameter(charSequence, "charSequence");

        // With an empty entry the action does nothing, so the presenter never receives a blank
        // code.
        boolean isCodelength = charSequence.length() > 0;

        if (isCodelength) {

            CloudActivity.getPresenterFor(
                    this.cloudActivity
            ).showOtpStep(
                    charSequence.toString()
            );
        }

        return Unit.INSTANCE;
    }

    CloudTextSubmitAction(CloudActivity cloudActivity) {
        super(2);
        this.cloudActivity = cloudActivity;
    }
}
