/*
 * Reacts to a pick in a list dialog by mapping the picked position to a Rotation, passing it to
 * the activity presenter's showStatus, then dismissing the dialog.
 */
package com.pelrafen.an3.screens.onecam;

import com.afollestad.materialdialogs.MaterialDialog;

import com.pelrafen.an3.utils.Rotation;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CameraModeDialogListener extends Lambda implements Function3 {

    final CameraActivity activity;

    CameraModeDialogListener(CameraActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o, Object o2, Object o3) {
        MaterialDialog dialog = (MaterialDialog) o;
        int selectedIndex = ((Number)o2).intValue();
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter((CharSequence) o3, "$noName_2");
        // Index 0 maps to the first declared Rotation constant; an out-of-range index throws
        // before dismiss runs.
        Rotation rotation = Rotation.values()[selectedIndex];
        CameraActivity.getPresenter(activity).showStatus(rotation);
        dialog.dismiss();

        return Unit.INSTANCE;
    }
}
