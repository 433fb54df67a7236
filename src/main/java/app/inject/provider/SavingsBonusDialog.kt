/*
 * Shows a savings bonus amount, or an ineligibility message, built from the dialog's arguments,
 * and wires the skip and continue buttons through ButtonClickListener. Skip sends an empty
 * fragment result and dismisses the dialog. Continue pushes the business number argument into the
 * view model, whose result LiveData is observed with SubmitStatusObserver. The view model is
 * created lazily in this dialog's own ViewModelStore with the injected factory, so injection must
 * happen before viewModel.value is first read.
 */
package app.inject.provider

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.business.endsetup.BaseDialogFragment
import app.business.endsetup.dialog.Navigator
import app.request.SearchOptions
import fr.zalvonex.nexusone.agirplus.R
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class SavingsBonusDialog : BaseDialogFragment() {

    override fun getLayoutRes() = R.layout.fragment_savings_bonus_dialog

    /**
     * Read only when the lazy view model is first resolved, which happens in onViewCreated or on a
     * continue click.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // View model taken from this dialog's own store, built with the injected factory
    private val viewModel: Lazy<BusinessNumberViewModel> = createViewModelLazy(
        BusinessNumberViewModel::class,
        ViewModelStoreProvider(ParentOwnerProvider(this)),
        { viewModelFactory }
    )

    @Inject
    lateinit var navigationController: Navigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val skipButton = view.findViewById<Button>(R.id.btn_skip)
        skipButton.setOnClickListener(ButtonClickListener(0, this))
        val continueButton = view.findViewById<Button>(R.id.btn_continue)
        continueButton.setOnClickListener(ButtonClickListener(1, this))

        // With no arguments, neither branch runs: the layout stays as inflated, but the buttons
        // and the observer are still wired.
        val args = arguments
        if (args != null) {
            // A missing eligibility flag counts as not eligible, and a missing value reads as 0f.
            val isPrime = args.getBoolean("prime_eligibility", false)
            val primeValue = args.getFloat("prime_value")
            if (isPrime) {
                val format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE)
                // The amount is rounded to whole euros in French format, so 1234.56 becomes about
                // "1 235 €" with French grouping and a trailing euro sign.
                format.maximumFractionDigits = 0

                val prime_currency = format.format(primeValue)
                val bonusLabel = resources.getString(R.string.prime_economie, prime_currency)
                // Only enabled is set on this single option, so the loop below applies only the
                // bold span.
                val searchOptions = arrayOf(SearchOptions(enabled = true, label = prime_currency))

                val spannyBonus: Spannable = SpannableString(bonusLabel)
                for (i in searchOptions.indices) {
                    val searchOption = searchOptions[i]

                    val word: String = searchOption.label ?: continue
                    // Finds the first occurrence of the formatted amount in the localized label,
                    // so the span covers that occurrence only.
                    val startIndex: Int = bonusLabel.indexOf(word)
                    val endIndex: Int = startIndex + word.length
                    // Each non-null option property adds one span over the same range: selected
                    // adds italic, enabled adds bold, ratio scales the size and limit sets a text
                    // colour.
                    searchOption.selected ?. let { spannyBonus.setSpan(StyleSpan(Typeface.ITALIC), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                    searchOption.enabled ?. let { spannyBonus.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                    searchOption.ratio ?. let { spannyBonus.setSpan(RelativeSizeSpan(it.toFloat()), startIndex, endIndex, 0) }
                    searchOption.limit ?. let { spannyBonus.setSpan(ForegroundColorSpan(it.toInt()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                }

                val txtBonus: TextView = view.findViewById(R.id.txtBonus)
                txtBonus.text = spannyBonus
            } else {
                // When not eligible, only the skip button and the replaced label text stay
                // visible.
                val continueButton: Button = view.findViewById(R.id.btn_continue)
                continueButton.visibility = View.GONE
                val txtBonus: TextView = view.findViewById(R.id.txtBonus)
                txtBonus.visibility = View.GONE
                val txtLabel: TextView = view.findViewById(R.id.txtLabel)
                txtLabel.text = resources.getString(R.string.client_nest_pas_eligible_prime)
            }
        }

        // Attached whether or not arguments exist, and tied to the view lifecycle, so it stops
        // when the view is destroyed.
        viewModel.value.result.observe(viewLifecycleOwner, SubmitStatusObserver(this))
    }

    /**
     * The owner must implement ViewModelStoreOwner, or the cast throws ClassCastException.
     */
    class ViewModelStoreProvider(private val parentOwner: () -> Any) : () -> ViewModelStore{
        override fun invoke() = (parentOwner() as ViewModelStoreOwner).viewModelStore
    }
    /**
     * Returns the dialog itself, so the view model lives in the dialog's store and is cleared with
     * the dialog, not shared with the activity.
     */
    class ParentOwnerProvider(private  val fragment:Fragment): () -> Any {
        override fun invoke() = fragment
    }


    /**
     * Index 0 is skip and 1 is continue, matching the wiring in onViewCreated. Any other index throws.
     */
    class ButtonClickListener(private val index: Int,private val dialog: SavingsBonusDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    // Send an empty "_savings_key" result
                    dialog.setFragmentResult("_savings_key", Bundle())
                    dialog.dismiss()
                }
                // Continue does not dismiss here. It only passes the business number on, and
                // nothing happens if the arguments or the number are missing.
                1 -> {
                    val args = dialog.arguments
                    if (args != null) {
                        val businessNumber = args.getString("_arg_business_number")
                        if (businessNumber != null) {
                            // Click callbacks run on the main thread, so setValue updates the
                            // LiveData synchronously here.
                            dialog.viewModel.value.businessNumber.setValue(businessNumber)
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }


    }
}
