package com.appeaser.sublimepickerlibrary.recurrencepicker;

/** Stand-in for com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker: only its RecurrenceOption values (the stand-in picker offers no repeat choice). */
public final class SublimeRecurrencePicker {
    public enum RecurrenceOption { DOES_NOT_REPEAT, DAILY, WEEKLY, MONTHLY, YEARLY, CUSTOM }

    private SublimeRecurrencePicker() { }
}
