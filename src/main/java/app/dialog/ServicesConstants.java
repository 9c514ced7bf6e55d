/*
 * Extends the Play services utility class and adds a zero success code.
 */
package app.dialog;

public final class ServicesConstants extends com.google.android.gms.common.GooglePlayServicesUtilLight {
    public static final int SUCCESS = 0;
}
