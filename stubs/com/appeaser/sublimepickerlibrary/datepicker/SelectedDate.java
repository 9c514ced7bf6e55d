package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

/** Stand-in for com.appeaser.sublimepickerlibrary.datepicker.SelectedDate: the chosen day (a single date: start and end are the same). */
public class SelectedDate {
    private final Calendar startDate;
    private final Calendar endDate;

    public SelectedDate(Calendar date) { startDate = date; endDate = (Calendar) date.clone(); }
    public Calendar getStartDate() { return startDate; }
    public Calendar getEndDate() { return endDate; }
}
