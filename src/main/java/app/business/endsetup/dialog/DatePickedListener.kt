/*
 * Callback that receives the picked date, already formatted as a day/month/year string.
 */
package app.business.endsetup.dialog

interface DatePickedListener {
    fun onDatePicked(
        formattedDate: String,
    )
}
