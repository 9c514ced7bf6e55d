package app.picker;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.h_2;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

/**
 * Receives the dismissal and the final selection from a SublimePicker.
 */
public abstract class PickerCallback {
  public abstract void onDismiss();

  public abstract void onRecurrenceSet(SublimePicker sublimePicker, h_2 date,
                                       int a, int b,
                                       SublimeRecurrencePicker.e_2 recurrence,
                                       String str);
}
