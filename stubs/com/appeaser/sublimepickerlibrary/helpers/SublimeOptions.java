package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker.RecurrenceOption;

import java.util.Calendar;
import java.util.List;

/** Stand-in for com.appeaser.sublimepickerlibrary.helpers.SublimeOptions: the picker's settings (which pickers, initial date/time, range, enabled dates), parcelable. */
public class SublimeOptions implements Parcelable {
    public enum Picker { DATE_PICKER, TIME_PICKER, REPEAT_OPTION_PICKER, INVALID }

    public static final int ACTIVATE_DATE_PICKER = 0x01;
    public static final int ACTIVATE_TIME_PICKER = 0x02;
    public static final int ACTIVATE_RECURRENCE_PICKER = 0x04;

    private Picker pickerToShow = Picker.DATE_PICKER;
    private int displayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER | ACTIVATE_RECURRENCE_PICKER;
    private RecurrenceOption recurrenceOption = RecurrenceOption.DOES_NOT_REPEAT;
    private String recurrenceRule = "";
    private int hourOfDay = -1, minute = -1;
    private boolean is24HourView;
    private long date = Long.MIN_VALUE, minDate = Long.MIN_VALUE, maxDate = Long.MIN_VALUE;
    private long[] enabledDates = new long[0];

    public SublimeOptions() { }
    public SublimeOptions setPickerToShow(Picker picker) { pickerToShow = picker; return this; }

    public SublimeOptions setDisplayOptions(int options) {
        if (options == 0 || (options & ~(ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER | ACTIVATE_RECURRENCE_PICKER)) != 0)
            throw new IllegalArgumentException("Invalid display options: " + options);
        displayOptions = options;
        return this;
    }

    public SublimeOptions setRecurrenceParams(RecurrenceOption option, String rule) {
        recurrenceOption = option == null ? RecurrenceOption.DOES_NOT_REPEAT : option;
        recurrenceRule = rule;
        return this;
    }

    public SublimeOptions setTimeParams(int hourOfDay, int minute, boolean is24HourView) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.is24HourView = is24HourView;
        return this;
    }

    public SublimeOptions setDateParams(Calendar calendar) { date = calendar.getTimeInMillis(); return this; }

    public SublimeOptions setDateRange(long minDate, long maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        return this;
    }

    /** Only these days (any instant within each day) may be chosen; empty means every day. */
    public SublimeOptions setEnabledDates(List<Long> dates) {
        enabledDates = new long[dates.size()];
        for (int i = 0; i < enabledDates.length; i++) enabledDates[i] = dates.get(i);
        return this;
    }

    public Picker getPickerToShow() { return pickerToShow; }
    public boolean isDatePickerActive() { return (displayOptions & ACTIVATE_DATE_PICKER) != 0; }
    public boolean isTimePickerActive() { return (displayOptions & ACTIVATE_TIME_PICKER) != 0; }
    public RecurrenceOption getRecurrenceOption() { return recurrenceOption; }
    public String getRecurrenceRule() { return recurrenceRule; }
    public int getHourOfDay() { return hourOfDay; }
    public int getMinute() { return minute; }
    public boolean is24HourView() { return is24HourView; }
    /** The initial date in millis, or Long.MIN_VALUE when not set; likewise the range ends. */
    public long getDate() { return date; }
    public long getMinDate() { return minDate; }
    public long getMaxDate() { return maxDate; }
    public long[] getEnabledDates() { return enabledDates.clone(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pickerToShow.name());
        out.writeInt(displayOptions);
        out.writeString(recurrenceOption.name());
        out.writeString(recurrenceRule);
        out.writeInt(hourOfDay);
        out.writeInt(minute);
        out.writeInt(is24HourView ? 1 : 0);
        out.writeLong(date);
        out.writeLong(minDate);
        out.writeLong(maxDate);
        out.writeLongArray(enabledDates);
    }

    private SublimeOptions(Parcel in) {
        pickerToShow = Picker.valueOf(in.readString());
        displayOptions = in.readInt();
        recurrenceOption = RecurrenceOption.valueOf(in.readString());
        recurrenceRule = in.readString();
        hourOfDay = in.readInt();
        minute = in.readInt();
        is24HourView = in.readInt() != 0;
        date = in.readLong();
        minDate = in.readLong();
        maxDate = in.readLong();
        enabledDates = in.createLongArray();
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) { return new SublimeOptions(in); }

        @Override
        public SublimeOptions[] newArray(int size) { return new SublimeOptions[size]; }
    };
}
