/*
 * A fluent builder for a SublimePicker time dialog. The constructor selects the time picker, takes
 * the 12- or 24-hour format from system settings and sets a non-repeating recurrence. The setters
 * fill the shared SublimeOptions, and show places those options in a new SublimePickerFragment's
 * arguments under "SUBLIME_OPTIONS". The listener receives the chosen timestamp in milliseconds,
 * and the setters belong before show because show is when the options reach the fragment.
 */
package app.format;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.FragmentManager;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import app.ui.base.SublimePickerFragment;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SublimePickerBuilder
{
    private final SublimeOptions options;
    private final boolean is24Hour;
    private Function1<? super Long, Unit> listener;

    public SublimePickerBuilder(Context context)
    {
        Intrinsics.checkNotNullParameter(context, "context");
        is24Hour = DateFormat.is24HourFormat(context);
        options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER);
        options.setDisplayOptions(3);
        options.setRecurrenceParams(SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, "");
    }

    public final SublimePickerBuilder setDate(long time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Hour and minute come from a Calendar in the default time zone, so a time of 14:05 local
        // gives hour 14 and minute 5.
        options.setTimeParams(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour);
        options.setDateParams(calendar);
        return this;
    }

    public final SublimePickerBuilder setDateRange(long minDate, long maxDate)
    {
        // The millisecond bounds are passed through as given, with no check that minDate is not
        // after maxDate.
        options.setDateRange(minDate, maxDate);
        return this;
    }

    /** setDate and setDateRange under the names the events screen calls them by. */
    public final SublimePickerBuilder setSelectedTime(long time)
    {
        return setDate(time);
    }

    public final SublimePickerBuilder setTimeRange(long minDate, long maxDate)
    {
        return setDateRange(minDate, maxDate);
    }

    public final SublimePickerBuilder setEnabledDates(List<Long> dates)
    {
        Intrinsics.checkNotNullParameter(dates, "enabledDates");
        options.setEnabledDates(dates);
        return this;
    }

    public final SublimePickerBuilder setListener(Function1<? super Long, Unit> function)
    {
        Intrinsics.checkNotNullParameter(function, "listener");
        listener = function;
        return this;
    }

    public final void show(FragmentManager fm)
    {
        Intrinsics.checkNotNullParameter(fm, "fm");

        // A missing listener is only logged. The dialog still shows, and the selection is dropped.
        if (listener == null)
            timber.log.Timber.e("TimePicker listener not set");

        SublimePickerFragment pickerFragment = new SublimePickerFragment();
        pickerFragment.setCallback(new SublimePickerFragment.DateTimeCallback()
        {
            @Override
            public void onDateTimeSelected(long timestamp)
            {
                // Reads the field when the selection happens, so a listener set after show but
                // before the choice is still called.
                Function1<? super Long, Unit> listener1 = listener;
                if (listener1 != null)
                    listener1.invoke(timestamp);
            }

            @Override
            public void onCancelled()
            {

            }
        });

        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", options);
        pickerFragment.setArguments(bundle);

        // The tag lets the fragment be found again with findFragmentByTag.
        pickerFragment.show(fm, "SUBLIME_PICKER");
    }
}
