package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** Stand-in for Play services' GoogleApiAvailability: the stand-ins are always there, so it reports SUCCESS. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return INSTANCE; }
    public int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

    /** A plain dialog naming the error; null for SUCCESS, as the real one. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return errorCode == ConnectionResult.SUCCESS ? null : new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
