/*
 * Dialog hosting a SublimePicker configured from the SublimeOptions stored in its arguments under
 * "SUBLIME_OPTIONS". A chosen date and time becomes epoch milliseconds passed to the callback set
 * with setCallback, and a cancel is reported as well. Either way the dialog dismisses itself. The
 * picker's OK and cancel buttons are relabelled with the platform's own strings.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.pelrafen.an3.R
import java.util.Calendar

class SublimePickerFragment : DialogFragment() {

    private lateinit var mSublimePicker: SublimePicker

    /**
     * Optional: while it is unset, picks and cancels still dismiss the dialog but report nothing.
     */
    private var callback: DateTimeCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mSublimePicker = inflater.inflate(R.layout.date_picker_view, container) as SublimePicker

        // Options
        val options = arguments?.getParcelable<SublimeOptions>("SUBLIME_OPTIONS")

        mSublimePicker.initializePickerWithOptions(options, object : SublimeListenerAdapter() {

            override fun onDateTimeRecurrenceSet(sublimeMaterialPicker: SublimePicker, selectedDate: SelectedDate,
                                                 hourOfDay: Int, minute: Int,
                                                 recurrenceOption: SublimeRecurrencePicker.RecurrenceOption,
                                                 recurrenceRule: String?) {

                // Keeps the start date's day and sets the picked time with seconds zeroed. Picking
                // 14:30 yields that day at 14:30:00 in the calendar's time zone.
                val calendar = selectedDate.startDate
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                callback?.onDateTimeSelected(calendar.timeInMillis)
                dismiss()
            }

            override fun onCancelled() {
                callback?.onCancelled()
                dismiss()
            }
        })

        // Three cancel/OK pairs are relabelled; the safe call skips any id the layout lacks.
        mSublimePicker.findViewById<Button>(R.id.sublime_cancel)?.setText(android.R.string.cancel)
        mSublimePicker.findViewById<Button>(R.id.sublime_ok)?.setText(android.R.string.ok)

        mSublimePicker.findViewById<Button>(R.id.sublime_cancel2)?.setText(android.R.string.cancel)
        mSublimePicker.findViewById<Button>(R.id.sublime_ok2)?.setText(android.R.string.ok)

        mSublimePicker.findViewById<Button>(R.id.sublime_cancel3)?.setText(android.R.string.cancel)
        mSublimePicker.findViewById<Button>(R.id.sublime_ok3)?.setText(android.R.string.ok)

        return mSublimePicker
    }

    fun setCallback(callback: DateTimeCallback) {
        this.callback = callback
    }

    /**
     * Receives the dialog's result: one method is called per pick or per cancel.
     */
    interface DateTimeCallback {

        fun onDateTimeSelected(timestamp: Long)

        fun onCancelled()
    }
}
