/*
 * Opens a date range picker when the date row is tapped and hands the chosen date string to
 * AddMaterialFragment.onDatePicked.
 */
package app.materials.ui

import android.os.Bundle
import android.view.View

import app.business.endsetup.dialog.DateRangePickerDialogFragment

import java.util.Calendar

class DatePickerClickListener(
    private val addMaterialFragment: AddMaterialFragment,
    private val calendarStart: Calendar,
    private val calendarEnd: Calendar,
    private val dateStartMillis: Long,
    private val dateEndMillis: Long,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A fragment with no context is detached, so the tap does nothing.
        if (addMaterialFragment.context != null) {
            val dateDialog: DateRangePickerDialogFragment

            // When the visit date is later than today, the dialog gets no bounds rather than a
            // reversed range.
            if (calendarStart.after(calendarEnd)) {
                dateDialog = DateRangePickerDialogFragment()
            } else {
                dateDialog = DateRangePickerDialogFragment()

                val bundle = Bundle()
                bundle.putLong("_date_min", dateStartMillis)
                bundle.putLong("_date_max", dateEndMillis)

                dateDialog.arguments = bundle
            }

            dateDialog.show(addMaterialFragment.parentFragmentManager, "datePicker")

            // The listener is tied to the dialog's lifecycle, so it is removed with the dialog. A
            // result with no "_date_object" string is ignored.
            dateDialog.parentFragmentManager.setFragmentResultListener("_date_object_key", dateDialog) { _, result ->
                val date = result.getString("_date_object")
                if (date != null) {
                    addMaterialFragment.onDatePicked(date)
                }
            }
        }
    }
}
