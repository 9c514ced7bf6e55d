/*
 * Turns a pick from the snooze list into a mute window that starts now: 0 lasts 15 minutes, 1 to 4
 * last 1, 2, 4 and 8 hours, 5 ends one UTC day later and 6 has zero length. Indices above 6 call
 * nothing, and the dialog is dismissed in every case.
 */
package app.camerastate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SnoozeChoiceHandler extends Lambda<Unit> implements Function3<MaterialDialog, Number, CharSequence, Unit> {

    /**
     * Holds the fragment; the presenter itself is reached through StatusFragment.presenterOf on
     * each call.
     */
    final StatusFragment presenter;

    @Override
    public Unit invoke(MaterialDialog dialog, Number number, CharSequence charSequence) {

        int choice = number.intValue();
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(charSequence, "$noName_2");
        // Current epoch milliseconds, read once so the start and each fixed-offset end come from
        // the same instant.
        long msOffset = new Date().getTime();
        if (choice != 0) {
            if (choice == 1) {
                // 3600000 ms is one hour; the next branches double it to 2, 4 and 8 hours.
                StatusFragment.presenterOf(this.presenter).mute(msOffset, 3600000 + msOffset);
            } else if (choice == 2) {
                StatusFragment.presenterOf(this.presenter).mute(msOffset, 7200000 + msOffset);
            } else if (choice == 3) {
                StatusFragment.presenterOf(this.presenter).mute(msOffset, 14400000 + msOffset);
            } else if (choice == 4) {
                StatusFragment.presenterOf(this.presenter).mute(msOffset, 28800000 + msOffset);
            } else if (choice == 5) {
                // UTC has no daylight-saving shifts, so adding one day gives roughly now plus
                // 86400000 ms, read from a separate clock call.
                Calendar tomorrowDate = Calendar.getInstance(TimeZone.getTimeZone("utc"));
                tomorrowDate.add(Calendar.DAY_OF_MONTH, 1);
                StatusFragment.presenterOf(this.presenter).mute(msOffset, tomorrowDate.getTimeInMillis());
            } else if (choice == 6) {
                // Start equals end, so the window has zero length.
                StatusFragment.presenterOf(this.presenter).mute(msOffset, msOffset);
            }
        } else {
            // 15 * 60 * 1000 = 900000 ms, fifteen minutes.
            StatusFragment.presenterOf(this.presenter).mute(msOffset, msOffset + 15 * 60 * 1000);
        }
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    SnoozeChoiceHandler(StatusFragment statusFragment) {
        super(3);
        this.presenter = statusFragment;
    }
}
