/*
 * Shows a date picker opened on today and reports the chosen date to the listener as a dd/MM/yyyy
 * string in the French locale.
 */
package app.business.endsetup.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * When allowPast is false, days before today are blocked; a null listener drops the pick.
 */
class DatePickerDialogFragment(
    private val datePickedListener: DatePickedListener? = null,
    private val allowPast: Boolean = true
) :
    DialogFragment(), DatePickerDialog.OnDateSetListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(requireContext(), this, year, month, day).also {
            if (!allowPast) {
                // The current instant becomes the lower bound, so today itself stays selectable.
                it.datePicker.minDate = c.timeInMillis
            }
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Calendar months are zero-based, so month 2 with day 5 formats as 05/03 followed by the
        // year; the pattern drops the time of day.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }
        val simpleDateFormat =
            java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.FRANCE)
        datePickedListener?.onDatePicked(
            simpleDateFormat.format(calendar.time)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
