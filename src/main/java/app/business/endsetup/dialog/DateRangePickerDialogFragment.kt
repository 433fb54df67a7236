/*
 * Shows a date picker opened on today, optionally bounded by arguments, and returns the chosen
 * date through the fragment result API instead of a listener.
 */
package app.business.endsetup.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import java.util.Calendar

class DateRangePickerDialogFragment :  DialogFragment(), DatePickerDialog.OnDateSetListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(requireContext(), this, year, month, day).also {
            // Bounds are epoch milliseconds under _date_min and _date_max. Without arguments the
            // picker is unbounded, and a missing key reads as 0.
            arguments?.let { values ->
                val minDate = values.getLong("_date_min")
                val maxDate = values.getLong("_date_max")
                it.datePicker.minDate = minDate
                it.datePicker.maxDate = maxDate
            }

        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }
        // Uses the same dd/MM/yyyy French-locale format as the single date picker.
        val simpleDateFormat =
            java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.FRANCE)
        val object_date : Bundle = Bundle().apply {
            putString("_date_object", simpleDateFormat.format(calendar.time))
        }
        // Posted to the parent fragment manager under _date_object_key, with the string in
        // _date_object. A listener must be registered for that key to receive it.
        this@DateRangePickerDialogFragment.setFragmentResult(
            "_date_object_key",
            object_date
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
