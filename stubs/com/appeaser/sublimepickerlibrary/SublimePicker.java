/*
 * Both pickers are stacked on one screen and there is no recurrence picker, so the recurrence
 * option and rule come back exactly as set in the options; the library shows the date and time
 * pickers one at a time behind a switcher and lets the user change the recurrence.
 */
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.util.Calendar;

/** Stand-in for com.appeaser.sublimepickerlibrary.SublimePicker: a framework DatePicker and TimePicker with Cancel/OK buttons, reporting through the listener. */
public class SublimePicker extends FrameLayout {
    private final LinearLayout content;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private SublimeOptions options = new SublimeOptions();
    private SublimeListenerAdapter listener;

    public SublimePicker(Context context) { this(context, null); }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("sublime_cancel", android.R.string.cancel, v -> {
            if (listener != null) listener.onCancelled();
        }));
        buttons.addView(button("sublime_ok", android.R.string.ok, v -> deliver()));
        content.addView(datePicker);
        content.addView(timePicker);
        content.addView(buttons);
        addView(content);
    }

    private Button button(String idName, int text, View.OnClickListener click) {
        Button b = new Button(getContext());
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        b.setId(id != 0 ? id : View.generateViewId());
        b.setText(text);
        b.setOnClickListener(click);
        return b;
    }

    public void initializePickerWithOptions(SublimeOptions sublimeOptions, SublimeListenerAdapter adapter) {
        options = sublimeOptions != null ? sublimeOptions : new SublimeOptions();
        listener = adapter;
        Calendar start = Calendar.getInstance();
        if (options.getDate() != Long.MIN_VALUE) start.setTimeInMillis(options.getDate());
        if (options.getMinDate() != Long.MIN_VALUE) datePicker.setMinDate(options.getMinDate());
        if (options.getMaxDate() != Long.MIN_VALUE) datePicker.setMaxDate(options.getMaxDate());
        datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                (view, y, m, d) -> snapToEnabledDate(y, m, d));
        snapToEnabledDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(options.is24HourView());
        timePicker.setHour(options.getHourOfDay() >= 0 ? options.getHourOfDay() : start.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(options.getMinute() >= 0 ? options.getMinute() : start.get(Calendar.MINUTE));
        datePicker.setVisibility(options.isDatePickerActive() ? VISIBLE : GONE);
        timePicker.setVisibility(options.isTimePickerActive() ? VISIBLE : GONE);
        if (options.getPickerToShow() == SublimeOptions.Picker.TIME_PICKER) {
            content.removeView(timePicker);
            content.addView(timePicker, 0);
        }
    }

    /** With enabled dates set, a day outside them moves to the nearest enabled day. */
    private void snapToEnabledDate(int year, int month, int day) {
        long[] enabled = options.getEnabledDates();
        if (enabled.length == 0) return;
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year, month, day);
        long best = enabled[0];
        Calendar c = Calendar.getInstance();
        for (long date : enabled) {
            c.setTimeInMillis(date);
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.DAY_OF_YEAR) == picked.get(Calendar.DAY_OF_YEAR)) return;
            if (Math.abs(date - picked.getTimeInMillis()) < Math.abs(best - picked.getTimeInMillis())) best = date;
        }
        c.setTimeInMillis(best);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private void deliver() {
        if (listener == null) return;
        Calendar date = Calendar.getInstance();
        if (options.getDate() != Long.MIN_VALUE) date.setTimeInMillis(options.getDate());
        if (options.isDatePickerActive()) date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        listener.onDateTimeRecurrenceSet(this, new SelectedDate(date), timePicker.getHour(), timePicker.getMinute(),
                options.getRecurrenceOption(), options.getRecurrenceRule());
    }
}
