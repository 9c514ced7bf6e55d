/*
 * Abstract callback that subclasses implement. onRecurrenceSet receives the picker, the selected
 * date, two ints, the recurrence option and a string; onDismiss takes nothing.
 */
package app.picker;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public abstract class PickerCallback {
  public abstract void onDismiss();

  public abstract void onRecurrenceSet(SublimePicker sublimePicker, SelectedDate date,
                                       int a, int b,
                                       SublimeRecurrencePicker.RecurrenceOption recurrence,
                                       String str);
}
