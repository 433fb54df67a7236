/*
 * Observes a UiState stream for AddCharacteristicsFragment and switches its views between the
 * loading, error and content panels. On Success it pushes the criteria list into the fragment's
 * adapter. Then, if the fragment holds an equipment, it writes a styled "brand - designation"
 * label and computes how many months remain until the equipment's validity end date. Under six
 * months the formatted date is shown and an ExpirationDateRunnable is posted after 200 ms;
 * otherwise the expiration panel is hidden. Views are looked up through requireView(), so states
 * must only arrive while the fragment has a view.
 */
package app.materials.ui

import android.animation.LayoutTransition
import android.graphics.Typeface
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.request.SearchOptions
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.InstallationCriteria
import fr.zalvonex.nexusone.agirplus.network.model.UiState
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddCharacteristicsFragment
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.GregorianCalendar

class CharacteristicsStateObserver<T>(private val fragment: AddCharacteristicsFragment) : Observer<UiState<T>> {

    override fun onChanged(state: UiState<T>?) {
        // A null state is ignored; a state matches at most one of the three independent if blocks
        // below.
        state?.let {

            // The `LoadingState`
            if (it is UiState.Loading) {
                // Loading shows only the spinner; retry, error text and main content are hidden so
                // a previous error or result does not stay on screen.
                fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    View.VISIBLE

                fragment.requireView().findViewById<Button>(R.id.retry).visibility =
                    View.GONE

                fragment.requireView().findViewById<TextView>(R.id.error_msg).visibility =
                    View.GONE

                fragment.requireView().findViewById<LinearLayout>(R.id.main).visibility =
                    View.GONE
            }

            // The `ErrorState`
            if (it is UiState.Error) {
                // Error swaps the spinner for the fixed unknown_error message and the retry
                // button; the details carried by the error state are not shown.
                fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    View.GONE

                fragment.requireView().findViewById<TextView>(R.id.error_msg).visibility =
                    View.VISIBLE

                fragment.requireView().findViewById<TextView>(R.id.error_msg).text =
                    fragment.resources.getString(R.string.unknown_error)

                fragment.requireView().findViewById<Button>(R.id.retry).visibility = View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.main).visibility = View.GONE
            }

            // The `SuccessState`
            if (it is UiState.Success) {
                // Success hides the whole loading container rather than the spinner, error and
                // retry views one by one.
                fragment.requireView().findViewById<LinearLayout>(R.id.layout_loading_state).visibility =
                    View.GONE

                fragment.requireView().findViewById<LinearLayout>(R.id.main).visibility =
                    View.VISIBLE

                // Unchecked cast: a Success whose data is not a List fails with
                // ClassCastException. If the fragment has no adapter yet, the list update is
                // skipped, but the equipment label and date below are still updated.
                val data = it.data as List<InstallationCriteria>
                fragment.adapter?.let { adapter ->
                    adapter.criteria = data
                    adapter.notifyDataSetChanged()
                }

                /** Update UI with equipment label){ */
                val equipment = fragment.equipment
                if (equipment != null) {
                    // Example: brand "AB" and designation "X1" give "AB - X1". The brand!! below
                    // throws NullPointerException when the brand is null.
                    val label = ("${equipment.brand} - ${equipment.designation}")
                    val brand = equipment.brand!!

                    // Brand highlighted in light blue, no bold or italic style
                    val options = arrayOf(
                        SearchOptions(
                            brand,
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.light_blue
                            ),
                            1.0f,
                            null,
                            null
                        )
                    )
                    // Each option styles only the first occurrence of its label. Because the text
                    // starts with the brand, the brand span is [0, brand.length), e.g. 0 to 2 for
                    // "AB".
                    val spannable = SpannableString(label)
                    for (option in options) {
                        val text = option.label
                        if (text != null) {
                            val start = label.indexOf(text)
                            val end = start + text.length

                            // Only presence is checked, so any non-null selected (italic) or
                            // enabled (bold) value applies the style, even false.
                            option.selected?.let {
                                spannable.setSpan(
                                    StyleSpan(Typeface.ITALIC),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            option.enabled?.let {
                                spannable.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            // RelativeSizeSpan multiplies the text size, so a ratio of 1.0 keeps
                            // the size as is.
                            option.ratio?.let {
                                spannable.setSpan(
                                    RelativeSizeSpan(it),
                                    start,
                                    end,
                                    0
                                )
                            }
                            // The limit value is used as a color int for ForegroundColorSpan.
                            option.limit?.let {
                                spannable.setSpan(
                                    ForegroundColorSpan(it),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }

                    val labelEquipment =
                        fragment.requireView()
                            .findViewById<TextView>(R.id.txtNotFound)
                    labelEquipment.text = spannable

                    /** \Update UI with equipment label) */

                    /**(Update UI with equipment expiration date){ */
                    var isEquipmentExpired = false
                    val months: Int

                    val today = Calendar.getInstance()
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    // Formatting today and parsing it again below drops the time of day, so both
                    // sides of the comparison are plain dates.
                    val todayDate = sdf.format(today.time)

                    // Throws NullPointerException when no end date is set. The string must be in
                    // yyyy-MM-dd form for both parse paths, or parsing throws.
                    val expirationDate = equipment.validityEndDate!!

                    // On API 26 and up, Period.between counts whole months, taking the day of
                    // month into account, and is negative once the date has passed.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        val todayLocalDate = LocalDate.parse(
                            todayDate,
                            DateTimeFormatter.ISO_DATE
                        )
                        val expirationLocalDate = LocalDate.parse(
                            expirationDate,
                            DateTimeFormatter.ISO_DATE
                        )

                        val diffPeriod = Period.between(todayLocalDate, expirationLocalDate)
                        months = diffPeriod.toTotalMonths().toInt()

                    } else {
                        // Before API 26, only the year and month fields are compared, so the day
                        // of month is ignored. From the 31st of one month to the 1st of the month
                        // six later, this branch gives 6 where Period gives 5.
                        val startCalendar = GregorianCalendar()
                        startCalendar.time = SimpleDateFormat("yyyy-MM-dd").parse(todayDate)
                        val endCalendar = GregorianCalendar()
                        endCalendar.time = SimpleDateFormat("yyyy-MM-dd").parse(expirationDate)
                        val diffYear = endCalendar[Calendar.YEAR] - startCalendar[Calendar.YEAR]
                        months =
                            diffYear * 12 + endCalendar[Calendar.MONTH] - startCalendar[Calendar.MONTH]
                    }

                    // Fewer than six months left, including a negative count for a date already
                    // past, marks the equipment as expiring.
                    if (months < 6) {
                        isEquipmentExpired = true
                    }

                    if (isEquipmentExpired) {

                        // The stored yyyy-MM-dd date is reformatted as dd/MM/yyyy and inserted
                        // into the expiration_date string resource.
                        fragment.requireView()
                            .findViewById<TextView>(R.id.expiration_date).text =
                            fragment.resources.getString(
                                R.string.expiration_date,
                                SimpleDateFormat(
                                    "dd/MM/yyyy"
                                )
                                    .format(
                                        SimpleDateFormat("yyyy-MM-dd").parse(
                                            equipment.validityEndDate
                                        )
                                    )
                            )
                        // Enabling CHANGING makes the root animate children that change size, not
                        // only ones added or removed. It needs root to already have a
                        // LayoutTransition, and it is enabled before the runnable is posted.
                        fragment.requireView()
                            .findViewById<LinearLayout>(R.id.root)
                            .layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

                        // Handler() binds to the current thread's Looper, the main thread for
                        // LiveData observers. The runnable runs 200 ms after these UI updates.
                        val handler = Handler()
                        val newItemRunnable = ExpirationDateRunnable(
                            fragment
                        )
                        handler.postDelayed(newItemRunnable, 200)
                    } else {
                        // With six or more months left, the expiration panel is removed from the
                        // layout entirely.
                        fragment.requireView().findViewById<FrameLayout>(R.id.expirationDateView)
                            .visibility = View.GONE
                    }
                    /**\Update UI with equipment expiration date) */
                }
            }

        }
    }
}
