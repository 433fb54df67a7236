/*
 * Runs the client-information step of a multi-step form: phone and email fields, an optional
 * legal-person section and an optional beneficiary section, each shown or hidden by its own
 * checkbox. Every field has a TextWatcher that marks the field with an error icon through
 * setErrorState and then calls updateButtonState, which runs isFormValid over the whole form and
 * turns the validate button on or off. onViewCreated attaches the watchers, fills the signatory
 * spinner, may lock the legal-person checkbox, starts business-domain loading and, for a draft
 * being modified, refills the fields. onClick copies the fields into the draft from
 * businessDraftStore, saves it and replaces this fragment with SiteLocationFragment.
 */
package app.drarelia

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.AppUtils
import app.draft.store.BusinessDraftStore
import app.inject.Injectable
import app.business.endsetup.dialog.ActivityHolder
import app.business.endsetup.dialog.AlertDialogFactory
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.SignatoryAdapter
import app.inject.factory.SiteLocationFragment
import app.viewmodel.ConnectionMode
import app.viewmodel.InfoClientViewModel
import app.viewmodel.ConnectivityState
import app.viewmodel.loadMoralDataFromSirenData
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Signatory
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDomainEntity
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout
import fr.zalvonex.nexusone.agirplus.vo.BeneficiaireNotProprietaire
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer
import fr.zalvonex.nexusone.agirplus.vo.InseeFromSiren
import fr.zalvonex.nexusone.agirplus.vo.LegalPerson
import fr.zalvonex.nexusone.agirplus.vo.TimelineStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import javax.inject.Inject

/**
 * Fragment representing the UI of the client information page.
 */
class InfoClientFragment : Fragment(), Injectable, View.OnClickListener {

    /**
     * Stays null until onViewCreated assigns it. The two email checks treat a null viewModel
     * differently: emailWatcher compares with != false, so a null result shows no error, while
     * isFormValid compares with != true, so a null result rejects any non-empty email.
     */
    var viewModel: InfoClientViewModel? = null
    /**
     * Injected through the setter; onClick dereferences it with !! and uses its containerId as the
     * target of the fragment replace.
     */
    @set:Inject
    var navigator: Navigator? = null
    /**
     * Passed to ViewModelProviders.of in onViewCreated to build the InfoClientViewModel.
     */
    @set:Inject
    var viewModelFactory: ViewModelProvider.Factory? = null
    /**
     * Read once in onClick to build and save the draft, and twice in onViewCreated, once for the
     * product-ref lock and once for the refill. onClick uses !!, so it must be injected before the
     * validate button is clicked.
     */
    @set:Inject
    var businessDraftStore: BusinessDraftStore? = null
    /**
     * Holds -1 until onClick writes the domain spinner's selected position into it, which happens
     * only when the legal-person box is checked and the spinner has entries.
     */
    var businessDomainPosition: Int = -1
    /**
     * connectivityState must be set before onViewCreated reads it, otherwise access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var connectivityState: ConnectivityState

    /**
     * dl moral button click action
     */
    val dlSirenDataClickListener = View.OnClickListener {
        // The token is read on the click thread before the coroutine starts; the cast throws
        // ClassCastException if the host activity is not MainActivity.
        val authToken = (requireActivity() as MainActivity).session.token
        // lifecycleScope runs on the main thread and is cancelled when the fragment's lifecycle is
        // destroyed, so the view updates below run on the UI thread.
        lifecycleScope.launch {
            // show progress bar loading
            val activityHolder = ActivityHolder(requireActivity())
            // The non-cancelable progress dialog blocks input while the request runs. It is
            // dismissed after both the success branch and the error branch.
            val dialogBuilder = AlertDialog.Builder(activityHolder.activity)
            val progressView = activityHolder.activity.layoutInflater.inflate(R.layout.progressbar_dialog, null)
            dialogBuilder.setView(progressView)
            dialogBuilder.setCancelable(false)

            // The dialog is kept in activityHolder so the dismiss call at the end reaches the same
            // instance that was shown.
            activityHolder.dialog = dialogBuilder.create()
            activityHolder.dialog?.show()
            // Stays null if viewModel is null. That case takes the error branch below, just as a
            // failed response does.
            var beneficiaryData: Response<InseeFromSiren>? = null

            viewModel?.apply {
                // Kotlin turns a null text into the string "null" through toString, so a missing
                // view or field sends that string as the siren.
                val sirenText: String = view?.findViewById<EditText>(R.id.info_client_siren)?.text.toString()
                // loadMoralDataFromSirenData is called with viewModel as its receiver, because it
                // runs inside apply.
                beneficiaryData = loadMoralDataFromSirenData(authToken, sirenText)
            }

            // With Retrofit, isSuccessful means an HTTP status from 200 to 299. A successful
            // response with a null body fills nothing and shows no error.
            if (beneficiaryData != null && beneficiaryData!!.isSuccessful) {
                beneficiaryData!!.body()?.apply {
                    // Each setText fires the watcher attached to that field in onViewCreated. The
                    // downloaded address, city, postal code and company name are therefore checked
                    // at once, and the button state is refreshed.
                    view?.findViewById<EditText>(R.id.info_client_adresse_morale)?.setText(this.headOfficeAddress.address)
                    view?.findViewById<EditText>(R.id.info_client_ville_morale)?.setText(this.headOfficeAddress.city)
                    view?.findViewById<EditText>(R.id.info_client_code_postale_morale)?.setText(this.headOfficeAddress.postalCode)
                    view?.findViewById<EditText>(R.id.info_client_raison_sociale)?.setText(this.name)
                }
            } else {
                // On failure, a message dialog is shown and the download button is hidden. Only
                // onViewCreated makes it visible again, so it stays hidden while this view lives.
                val errorDialogBuilder = AlertDialogFactory(requireContext()).createMessageDialog(getString(R.string.dl_data_siren_error))
                errorDialogBuilder.show()
                view?.findViewById<TextView>(R.id.info_client_dl_moral)?.visibility = View.GONE
            }
            activityHolder.dialog?.dismiss()
        }
    }

    // region listeners
    private val legalPersonCheckListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            view?.findViewById<LinearLayout>(R.id.info_client_personne_morale)?.visibility = View.VISIBLE
        } else {
            // we remove entity data
            view?.findViewById<EditText>(R.id.info_client_raison_sociale)?.setText("")
            // Each cleared field fires its own watcher, which updates that field's error icon.
            view?.findViewById<EditText>(R.id.info_client_fonction_signataire)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_nom_signataire)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_siren)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_adresse_morale)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_ville_morale)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_nom_site_travaux_morale)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_code_postale_morale)?.setText("")

            view?.findViewById<LinearLayout>(R.id.info_client_personne_morale)?.visibility = View.GONE
        }
        // isFormValid skips the whole legal-person block when the box is unchecked, so the button
        // must be re-evaluated after every toggle.
        updateButtonState()
    }

    /**
     * Works like legalPersonCheckListener for the beneficiary section. The beneficiary tax
     * checkbox is not reset when the section is hidden.
     */
    private val beneficiaryCheckListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            view?.findViewById<LinearLayout>(R.id.info_client_beneficiaire)?.visibility = View.VISIBLE
        } else {
            // we remove entity data
            view?.findViewById<EditText>(R.id.info_client_nom_beneficiaire)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_prenom_beneficiaire)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_adresse_beneficiaire)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_code_postal_beneficiaire)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_ville_beneficiaire)?.setText("")
            view?.findViewById<EditText>(R.id.info_client_pays_beneficiaire)?.setText("")
            view?.findViewById<LinearLayout>(R.id.info_client_beneficiaire)?.visibility = View.GONE
        }
        updateButtonState()
    }

    // region email watcher
    private val emailWatcher = object : TextWatcher {
        // Email is optional. An empty field clears the icon, and only a non-empty value is passed
        // to isValidEmail, which matches the rule in isFormValid.
        override fun afterTextChanged(s: Editable) {
            val emailField = view?.findViewById<EditText>(R.id.info_client_email)
            if (emailField?.text.isNullOrEmpty()) {
                setErrorState(false, view?.findViewById(R.id.info_client_email))
            } else {
                // The result is nullable through viewModel?. Both true and null count as valid
                // here.
                if (viewModel?.isValidEmail(view?.findViewById<EditText>(R.id.info_client_email)?.text) != false) {
                    setErrorState(false, view?.findViewById(R.id.info_client_email))
                } else {
                    setErrorState(true, view?.findViewById(R.id.info_client_email))
                }
            }
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region siren watcher
    private val sirenWatcher = object : TextWatcher {
        // Siren is optional. The length icon is updated only while the field holds text, so
        // emptying the field leaves the icon as it was, and isFormValid accepts an empty siren.
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_siren)
            if (s.isNotEmpty()) {
                // Flag the field when the siren has not the expected length
                setErrorState(!AppUtils.hasExactLength(editText?.text, 9), view?.findViewById(R.id.info_client_siren))
            }

            // check siren length to let user decide if he want to add DL moral to autoFill form
            val checkSirenEditText = view?.findViewById<EditText>(R.id.info_client_siren)
            // The download button is enabled only at exactly 9 characters. For example, "12345678"
            // disables it and "123456789" enables it and attaches dlSirenDataClickListener.
            setDlMoralEnabled(AppUtils.hasExactLength(checkSirenEditText?.text, 9))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region signatory name watcher
    private val signatoryNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_nom_signataire)
            // Uses the range 3 to 128, the same range isFormValid applies to the signatory name.
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 3, 128), view?.findViewById(R.id.info_client_nom_signataire))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region signatory function watcher
    private val signatoryFunctionWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_fonction_signataire)
            // The icon is set for any text in this field, but isFormValid checks this range only
            // when the selected signatory has code "AUTRE".
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 3, 16), view?.findViewById(R.id.info_client_fonction_signataire))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region company name watcher
    private val companyNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_raison_sociale)
            // Uses the range 3 to 64, the same range isFormValid applies to the company name.
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 3, 64), view?.findViewById(R.id.info_client_raison_sociale))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region city watcher
    private val cityWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_ville_morale)
            // Uses the range 1 to 32. The site-name, address and postal-code watchers below follow
            // the same pattern, each with the range isFormValid uses for its field.
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 1, 32), view?.findViewById(R.id.info_client_ville_morale))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region site name watcher
    private val siteNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_nom_site_travaux_morale)
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 1, 40), view?.findViewById(R.id.info_client_nom_site_travaux_morale))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region legal person postal code watcher
    private val legalPersonPostalCodeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_code_postale_morale)
            // The compound icon tracks only the length of 5. The prefix rule is shown separately,
            // as the TextInputLayout error set by validatePostalCode.
            setErrorState(!AppUtils.hasExactLength(editText?.text, 5), view?.findViewById(R.id.info_client_code_postale_morale))
            // This watcher refreshes the button through validatePostalCode, whether the prefix
            // matches or not.
            validatePostalCode(requireView().findViewById(R.id.info_client_code_postale_morale_til), s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region address morale watcher
    private val addressMoraleWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_adresse_morale)
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 1, 128), view?.findViewById(R.id.info_client_adresse_morale))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region phone watcher
    private val phoneWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // One watcher is attached to both phone fields and recomputes both icons on every
            // change. A field is valid when it has exactly 10 characters, or when it is empty and
            // the other field has 10. For example, fix "0123456789" with mobile "" gives no icons.
            // Fix "012" with mobile "0612345678" flags only fix. Both empty flags both.
            val isTelStrictlyTenChars: Boolean =
                AppUtils.hasExactLength(view?.findViewById<EditText>(R.id.info_client_fix)?.text, 10)
            val isTelInEmpty = (view?.findViewById<EditText>(R.id.info_client_fix)?.text?.toString()?.isEmpty() == true)

            val isPortableTenChars = AppUtils.hasExactLength(view?.findViewById<EditText>(R.id.info_client_mobile)?.text, 10)
            val isTelValid = isTelStrictlyTenChars || (isTelInEmpty && isPortableTenChars)
            val isPortableInEmpty = (view?.findViewById<EditText>(R.id.info_client_mobile)?.text?.toString()?.isEmpty() == true)

            val isPortableEmptyAndTelTenChars = isPortableInEmpty && isTelStrictlyTenChars
            val isPortableValid = isPortableTenChars || isPortableEmptyAndTelTenChars
            setErrorState(!isTelValid, view?.findViewById(R.id.info_client_fix))
            setErrorState(!isPortableValid, view?.findViewById(R.id.info_client_mobile))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region beneficiary name watcher
    private val beneficiaryNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Uses requireView, which throws if the view is gone, where the other watchers use
            // view?. and skip the lookup.
            val editText = requireView().findViewById<EditText>(R.id.info_client_nom_beneficiaire)
            setErrorState(!AppUtils.hasLengthInRange(editText.text, 1, 128), view?.findViewById(R.id.info_client_nom_beneficiaire))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region beneficiary first name watcher
    private val beneficiaryFirstNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_prenom_beneficiaire)
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 1, 64), view?.findViewById(R.id.info_client_prenom_beneficiaire))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region beneficiary address watcher
    private val beneficiaryAddressWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_adresse_beneficiaire)
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 1, 128), view?.findViewById(R.id.info_client_adresse_beneficiaire))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region beneficiary postal code watcher
    private val beneficiaryPostalCodeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_code_postal_beneficiaire)
            // Sets the length icon first, then calls validatePostalCode on the beneficiary
            // TextInputLayout, which also refreshes the button.
            setErrorState(!AppUtils.hasExactLength(editText?.text, 5), view?.findViewById(R.id.info_client_code_postal_beneficiaire))
            validatePostalCode(requireView().findViewById(R.id.info_client_code_postal_beneficiaire_til), s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * inputLayout is the TextInputLayout that wraps the watched field, and s is that field's
     * current text.
     */
    private fun validatePostalCode(inputLayout: TextInputLayout, s: Editable) {
        val postalCode: String = s.toString()

        // matches() needs the whole string to match, so ".*" only frees the tail: "97400" and
        // "20000" pass, "75001" fails. This prefix rule only sets the layout error, since
        // isFormValid checks the 5-character length alone. updateButtonState runs here on both
        // branches.
        if (!Regex("(20|971|972|973|974|976).*").matches(postalCode)) {
            // The text is empty when the field is cleared, and the empty string fails the pattern,
            // so the message also appears on an empty field.
            inputLayout.error = getString(R.string.code_postal_must_match)
            updateButtonState()
        } else {
            updateButtonState()
            inputLayout.error = null
        }
    }

    // region beneficiary city watcher
    private val beneficiaryCityWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_ville_beneficiaire)
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 1, 32), view?.findViewById(R.id.info_client_ville_beneficiaire))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // region beneficiary country watcher
    private val beneficiaryCountryWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val editText = view?.findViewById<EditText>(R.id.info_client_pays_beneficiaire)
            setErrorState(!AppUtils.hasLengthInRange(editText?.text, 1, 32), view?.findViewById(R.id.info_client_pays_beneficiaire))
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Set dl moral button enabled if possible
     */
    private fun setDlMoralEnabled(isValid: Boolean) {
        // Only clickability, focusability, background and text colour change between the two
        // states. In the disabled branch, the click listener set earlier stays attached, and
        // isClickable = false is what stops taps from reaching it.
        if (isValid) {
            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.isClickable = true
            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.isFocusable = true

            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.background =
                AppUtils.getDrawable(requireContext(), R.drawable.button_rounded_corner_full_blue)
            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.setTextColor(
                AppUtils.getColor(requireContext(), R.color.background_white)
            )

            // setOnClickListener also makes the view clickable again. This branch sets it
            // explicitly either way.
            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.setOnClickListener(dlSirenDataClickListener)
        } else {
            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.isClickable = false
            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.isFocusable = false

            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.background =
                AppUtils.getDrawable(requireContext(), R.drawable.button_rounded_corner_grey_light)
            view?.findViewById<TextView>(R.id.info_client_dl_moral)?.setTextColor(
                AppUtils.getColor(
                    requireContext(),
                    R.color.light_blue
                )
            )
        }
    }

    /**
     * field must be non-null, since a missing field throws NullPointerException from the `!!`. The
     * icon is drawn on the right of the field. Clearing passes 0 on every side, which also removes
     * any compound drawable set in the layout.
     */
    private fun setErrorState(hasError: Boolean, field: EditText?) {
        if (hasError) {
            field!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_field, 0)
        } else {
            field!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * The cast throws ClassCastException if the host is not MainActivity. It enables the Up arrow
     * and sets this step's toolbar title.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.apply {
            val mainActivity = this as MainActivity
            mainActivity.setHomeUpEnabled(true)
            mainActivity.setToolbarTitle(R.string.info_client)
        }
    }

    /**
     * Form validation.
     * @return true if the form is valid
     */
    private fun isFormValid(): Boolean {
        // Returns false as soon as one rule fails, and returns false when the view is gone. The
        // checks run in order: phones, email, the legal-person block if checked, then the
        // beneficiary block if checked.
        val fragmentView: View = view ?: return false
        val mobileField: EditText? = fragmentView.findViewById(R.id.info_client_mobile)
        // A non-empty mobile number must be exactly 10 characters. For example, "06123" fails here
        // even when the fixed number is valid.
        if (mobileField?.text.toString().isNotEmpty() && !AppUtils.hasExactLength(mobileField?.text, 10)) {
            return false
        }

        val fixField: EditText? = fragmentView.findViewById(R.id.info_client_fix)
        if (fixField?.text.toString().isNotEmpty() && !AppUtils.hasExactLength(fixField?.text, 10)) {
            return false
        }

        // At least one phone must be exactly 10 characters. If both are empty, the form fails
        // here.
        if (!AppUtils.hasExactLength(fragmentView.findViewById<EditText>(R.id.info_client_fix)?.text, 10)
            && !AppUtils.hasExactLength(fragmentView.findViewById<EditText>(R.id.info_client_mobile)?.text, 10)
        ) {
            return false
        }

        val emailField: String = fragmentView.findViewById<EditText>(R.id.info_client_email)?.text.toString()
        // The != true comparison rejects a non-empty email when viewModel is null or isValidEmail
        // returns false.
        if (emailField.isNotEmpty() && viewModel?.isValidEmail(fragmentView.findViewById<EditText>(R.id.info_client_email)?.text.toString()) != true) {
            return false
        }

        val checkboxLegalEntity: CheckBox? = fragmentView.findViewById(R.id.info_client_checkbox)
        // Every legal-person rule applies only while info_client_checkbox is checked, including
        // when it was locked on in onViewCreated.
        if (checkboxLegalEntity?.isChecked == true) {

            // The domain selection is invalid when domains are listed and the entry without id is selected
            val spinnerDomain: AppCompatSpinner? = fragmentView.findViewById(R.id.info_client_spinner)
            // When the spinner has no entries, for example before the domains have loaded, this
            // check is skipped and no domain is required. The cast assumes every item is a
            // BusinessDomainEntity.
            if (spinnerDomain != null && spinnerDomain.count > 0 &&
                (spinnerDomain.selectedItem as BusinessDomainEntity).id == -1L) {
                return false
            }
            val contactCompanyName: EditText? = fragmentView.findViewById(R.id.info_client_raison_sociale)
            if (!AppUtils.hasLengthInRange(contactCompanyName?.text, 3, 64)) {
                return false
            }

            val contactSiren: EditText? = fragmentView.findViewById(R.id.info_client_siren)
            // Siren is optional, but a non-empty siren must be exactly 9 characters, as
            // sirenWatcher shows.
            if (contactSiren?.text.toString().isNotEmpty() && !AppUtils.hasExactLength(contactSiren?.text, 9)) {
                return false
            }
            // Check if current spinner signatory selection is the first one OR ("AUTRE" choice with function input OUT OF SIZE RANGE)
            val spinnerSignatory: AppCompatSpinner = fragmentView.findViewById(R.id.spinner_signatory_list)
            // Position 0 is the placeholder inserted in onViewCreated and keeps the form invalid.
            // With "AUTRE" selected, the free-text function must also pass hasLengthInRange with
            // 3 and 16, the same range signatoryFunctionWatcher uses.
            if (spinnerSignatory.selectedItemPosition == 0 ||
                ((spinnerSignatory.selectedItem as Signatory).code == "AUTRE" &&
                    !AppUtils.hasLengthInRange(fragmentView.findViewById<EditText>(R.id.info_client_fonction_signataire)?.text, 3, 16))) {
                return false
            }
            val contactSignatoryName: EditText? = fragmentView.findViewById(R.id.info_client_nom_signataire)
            if (!AppUtils.hasLengthInRange(contactSignatoryName?.text, 3, 128)) {
                return false
            }
            val contactAddress: EditText? = fragmentView.findViewById(R.id.info_client_adresse_morale)
            // The address, city, postal code and site name ranges here match the ones their
            // watchers flag: 1 to 128, 1 to 32, exactly 5, and 1 to 40.
            if (!AppUtils.hasLengthInRange(contactAddress?.text, 1, 128)) {
                return false
            }
            val contactCity: EditText? = fragmentView.findViewById(R.id.info_client_ville_morale)
            if (!AppUtils.hasLengthInRange(contactCity?.text, 1, 32)) {
                return false
            }
            val contactPostalCode: EditText? = fragmentView.findViewById(R.id.info_client_code_postale_morale)
            if (!AppUtils.hasExactLength(contactPostalCode?.text, 5)) {
                return false
            }
            val contactSiteWorkName: EditText? = fragmentView.findViewById(R.id.info_client_nom_site_travaux_morale)
            if (!AppUtils.hasLengthInRange(contactSiteWorkName?.text, 1, 40)) {
                return false
            }
        }

        val checkboxBeneficiaire: CheckBox? = fragmentView.findViewById(R.id.info_client_beneficiaire_checkbox)
        // Beneficiary rules apply only while that box is checked. The tax checkbox is not checked
        // here.
        if (checkboxBeneficiaire?.isChecked == true) {
            val contactBeneficiaryName: EditText? = fragmentView.findViewById(R.id.info_client_nom_beneficiaire)
            if (!AppUtils.hasLengthInRange(contactBeneficiaryName?.text, 1, 128)) {
                return false
            }
            val contactBeneficiaryPostalCode: EditText? = fragmentView.findViewById(R.id.info_client_code_postal_beneficiaire)
            if (!AppUtils.hasExactLength(contactBeneficiaryPostalCode?.text, 5)) {
                return false
            }
            val contactBeneficiaryCity: EditText? = fragmentView.findViewById(R.id.info_client_ville_beneficiaire)
            if (!AppUtils.hasLengthInRange(contactBeneficiaryCity?.text, 1, 32)) {
                return false
            }
            val contactBeneficiaryCountry: EditText? = fragmentView.findViewById(R.id.info_client_pays_beneficiaire)
            if (!AppUtils.hasLengthInRange(contactBeneficiaryCountry?.text, 1, 32)) {
                return false
            }
            val contactBeneficiaryFirstName: EditText? = fragmentView.findViewById(R.id.info_client_prenom_beneficiaire)
            if (!AppUtils.hasLengthInRange(contactBeneficiaryFirstName?.text, 1, 64)) {
                return false
            }
            val contactBeneficiaryAddress: EditText? = fragmentView.findViewById(R.id.info_client_adresse_beneficiaire)
            if (!AppUtils.hasLengthInRange(contactBeneficiaryAddress?.text, 1, 128)) {
                return false
            }
        }
        /*
         * If all good , returns true.
         */
        return true
    }

    /**
     * Enables the validate button when the form is valid, disables it otherwise.
     */
    fun updateButtonState() {
        // Every watcher and checkbox listener ends here, so the button always reflects a full
        // re-check of the form rather than the single field that changed.
        if (isFormValid()) {
            view?.findViewById<Button>(R.id.info_client_valider)?.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.light_blue))
            view?.findViewById<Button>(R.id.info_client_valider)?.isClickable = true
            // The listener is set again each time the form becomes valid. In the disabled branch
            // it stays attached, and isClickable = false is what blocks clicks.
            view?.findViewById<Button>(R.id.info_client_valider)?.setOnClickListener(this)
        } else {
            view?.findViewById<Button>(R.id.info_client_valider)?.isClickable = false
            view?.findViewById<Button>(R.id.info_client_valider)?.setBackgroundColor(AppUtils.getColor(requireContext(), R.color.brown_grey))
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself. container
     * only supplies layout params.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_info_client, container, false)

    /**
     * On button click(validate form), save in Store the new data inserted by user
     * and redirect.
     */
    override fun onClick(v: View) {
        // This fragment is the click listener only for the validate button, so other ids are
        // ignored.
        if (v.id == R.id.info_client_valider) {
            // The draft is loaded, mutated in place and saved once near the end. An existing
            // InfoCustomer is reused, so its fields that this screen does not write are kept.
            val businessDraft = businessDraftStore!!.load()
            val infoClient = businessDraft.infoCustomer ?: InfoCustomer()

            infoClient.email = requireView().findViewById<EditText>(R.id.info_client_email)?.text?.toString()?.let {
                if (it.isNullOrEmpty()) {
                    null
                } else {
                    it.lowercase()
                }
            }
            // Both phone numbers are stored as their raw text, even when empty.
            infoClient.mobilePhoneNumber = requireView().findViewById<EditText>(R.id.info_client_mobile)?.text.toString()
            infoClient.phoneNumber = requireView().findViewById<EditText>(R.id.info_client_fix)?.text.toString()
            // The field's text is null only when the field lookup fails. Otherwise the complement
            // address is copied, even when empty.
            if (requireView().findViewById<EditText>(R.id.info_client_complement_adresse)?.text != null) {
                infoClient.equipmentPreciseInstallationLocation = (requireView().findViewById<EditText>(R.id.info_client_complement_adresse)?.text).toString()
            }

            businessDraft.infoCustomer = infoClient

            // A LegalPerson is built only while the box is checked. When it is unchecked, the
            // draft's legalPerson is left as it was loaded.
            if (requireView().findViewById<CheckBox>(R.id.info_client_checkbox)?.isChecked == true) {
                var selectedBusinessDomainId: Long? = null
                requireView().findViewById<AppCompatSpinner>(R.id.info_client_spinner)?.run {
                    if (this.count > 0) {
                        val selectedBusinessDomain: BusinessDomainEntity = this.selectedItem as BusinessDomainEntity

                        // Keep domain id if valid one has been selected (not default first one)
                        selectedBusinessDomainId = if (selectedBusinessDomain.id != -1L) {
                            selectedBusinessDomain.id
                        } else {
                            null
                        }
                        businessDomainPosition = this.selectedItemPosition
                    }
                }

                // Signatory entity part
                val functionSelection: Signatory = requireView().findViewById<AppCompatSpinner>(R.id.spinner_signatory_list).selectedItem as Signatory
                // The free-text function is saved only for "AUTRE". For every other choice, the
                // code alone identifies the function and the text is "".
                val signatoryFunction: String = if (functionSelection.code == "AUTRE") {
                    requireView().findViewById<EditText>(R.id.info_client_fonction_signataire)?.text.toString()
                } else {
                    ""
                }

                // Legal person part
                val businessContact = LegalPerson(
                    selectedBusinessDomainId,
                    requireView().findViewById<EditText>(R.id.info_client_raison_sociale)?.text.toString(),
                    signatoryFunction,
                    functionSelection.code,
                    requireView().findViewById<EditText>(R.id.info_client_nom_signataire)?.text.toString(),
                    requireView().findViewById<EditText>(R.id.info_client_siren)?.text.toString(),
                    requireView().findViewById<EditText>(R.id.info_client_adresse_morale)?.text.toString(),
                    requireView().findViewById<EditText>(R.id.info_client_code_postale_morale)?.text.toString(),
                    requireView().findViewById<EditText>(R.id.info_client_ville_morale)?.text.toString(),
                    requireView().findViewById<EditText>(R.id.info_client_nom_site_travaux_morale)?.text.toString()
                )
                businessDraft.legalPerson = businessContact
            }

            requireView().findViewById<CheckBox>(R.id.info_client_beneficiaire_checkbox)?.apply {
                if (this.isChecked) {
                    // The arguments are positional: name, first name, address, postal code, city,
                    // country, tax flag. The address lookup uses !! and the tax checkbox is read
                    // directly, so both views must exist in the layout.
                    val beneficiaire = BeneficiaireNotProprietaire(
                        requireView().findViewById<EditText>(R.id.info_client_nom_beneficiaire)?.text.toString(),
                        requireView().findViewById<EditText>(R.id.info_client_prenom_beneficiaire)?.text.toString(),
                        requireView().findViewById<EditText>(R.id.info_client_adresse_beneficiaire)!!.text.toString(),
                        requireView().findViewById<EditText>(R.id.info_client_code_postal_beneficiaire)?.text.toString(),
                        requireView().findViewById<EditText>(R.id.info_client_ville_beneficiaire)?.text.toString(),
                        requireView().findViewById<EditText>(R.id.info_client_pays_beneficiaire)?.text.toString(),
                        requireView().findViewById<CheckBox>(R.id.info_client_beneficiaire_tax).isChecked
                    )
                    businessDraft.beneficiaireNotProprietaire = beneficiaire
                }
            }

            // ajout des informations apres validation des elements du formulaire
            businessDraftStore!!.save(businessDraft)

            // redirection
            val navigator = this.navigator!!
            val mainActivity = requireActivity() as MainActivity
            // The keyboard is hidden before the screen changes.
            AppUtils.hideKeyboard(mainActivity)
            val siteLocationFragment: Fragment = SiteLocationFragment()
            if (!siteLocationFragment.isAdded) {
                val transaction = mainActivity.supportFragmentManager.beginTransaction()
                // The tag lets the new fragment be found later, and addToBackStack(null) lets Back
                // return to this form.
                transaction.replace(navigator.containerId, siteLocationFragment, "SITE_LOCATION_FRAGMENT_TAG")
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
    }

    /**
     * Order matters here. viewModel is assigned first because the watchers use it. The listeners
     * are attached before the checkbox lock and the refill, so the programmatic setChecked and
     * setText calls below fire them and validate as they fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(InfoClientViewModel::class.java)

        val text = SpannableString(getString(R.string.completer_les_infos_client))
        val blueSpan = ForegroundColorSpan(resources.getColor(R.color.light_blue))
        // setSpan throws IndexOutOfBoundsException if the string is shorter than 26 characters.
        // Characters 10 to 25 are coloured.
        text.setSpan(blueSpan, 10, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.info_client_titre)?.text = text

        requireView().findViewById<TimelineLayout>(R.id.info_client_timeline)?.setActualStep(TimelineStep.CLIENT)

        // take care of phones fields validation
        requireView().findViewById<EditText>(R.id.info_client_mobile)?.addTextChangedListener(phoneWatcher)
        requireView().findViewById<EditText>(R.id.info_client_fix)?.addTextChangedListener(phoneWatcher)

        // take care of email field validation
        requireView().findViewById<EditText>(R.id.info_client_email)?.addTextChangedListener(emailWatcher)

        // Attached before the product-ref lock below, so forcing the box checked there also shows
        // the legal-person section.
        requireView().findViewById<CheckBox>(R.id.info_client_checkbox)?.setOnCheckedChangeListener(legalPersonCheckListener)
        requireView().findViewById<EditText>(R.id.info_client_siren)?.addTextChangedListener(sirenWatcher)
        requireView().findViewById<EditText>(R.id.info_client_nom_signataire)?.addTextChangedListener(signatoryNameWatcher)
        requireView().findViewById<EditText>(R.id.info_client_fonction_signataire)?.addTextChangedListener(signatoryFunctionWatcher)
        requireView().findViewById<EditText>(R.id.info_client_raison_sociale)?.addTextChangedListener(companyNameWatcher)
        requireView().findViewById<EditText>(R.id.info_client_ville_morale)?.addTextChangedListener(cityWatcher)
        requireView().findViewById<EditText>(R.id.info_client_nom_site_travaux_morale)?.addTextChangedListener(siteNameWatcher)
        requireView().findViewById<EditText>(R.id.info_client_adresse_morale)?.addTextChangedListener(addressMoraleWatcher)
        requireView().findViewById<EditText>(R.id.info_client_code_postale_morale)?.addTextChangedListener(legalPersonPostalCodeWatcher)

        requireView().findViewById<CheckBox>(R.id.info_client_beneficiaire_checkbox)?.setOnCheckedChangeListener(beneficiaryCheckListener)
        requireView().findViewById<EditText>(R.id.info_client_nom_beneficiaire)?.addTextChangedListener(beneficiaryNameWatcher)
        requireView().findViewById<EditText>(R.id.info_client_prenom_beneficiaire)?.addTextChangedListener(beneficiaryFirstNameWatcher)
        requireView().findViewById<EditText>(R.id.info_client_adresse_beneficiaire)?.addTextChangedListener(beneficiaryAddressWatcher)
        requireView().findViewById<EditText>(R.id.info_client_code_postal_beneficiaire)?.addTextChangedListener(beneficiaryPostalCodeWatcher)
        requireView().findViewById<EditText>(R.id.info_client_ville_beneficiaire)?.addTextChangedListener(beneficiaryCityWatcher)
        requireView().findViewById<EditText>(R.id.info_client_pays_beneficiaire)?.addTextChangedListener(beneficiaryCountryWatcher)

        // The siren data download is only offered when online
        val currentConnectionState = connectivityState.connectionState.value
        if (currentConnectionState != ConnectionMode.ONLINE) {
            requireView().findViewById<TextView>(R.id.info_client_dl_moral)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.info_client_dl_moral)?.visibility = View.VISIBLE
        }

        requireView().findViewById<AppCompatSpinner>(R.id.spinner_signatory_list).visibility = View.VISIBLE

        // TypeToken keeps the generic ArrayList<Signatory> type that erasure would drop, so Gson
        // builds Signatory objects. The embedded array has five entries, and the last one has code
        // "AUTRE".
        val gson = Gson()
        val signatoryListType = object : TypeToken<ArrayList<Signatory>>() {}.type
        val signatoryList = gson.fromJson<List<Signatory>>(
            "[ {\n        \"code\" : \"GESTIONNAIRE_DE_COPROPRIETE\",\n        \"label\" : \"Gestionnaire de copropri\u00e9t\u00e9\"\n}, {\n        \"code\" : \"DIRECTEUR_GENERAL\",\n        \"label\" : \"Directeur g\u00e9n\u00e9ral\"\n}, {\n        \"code\" : \"PRESIDENT_DU_CONSEIL_SYNDICAL\",\n        \"label\" : \"Pr\u00e9sident du conseil syndical\"\n}, {\n        \"code\" : \"ADMINISTRATEUR\",\n        \"label\" : \"Administrateur\"\n}, {\n        \"code\" : \"AUTRE\",\n        \"label\" : \"Autre\"\n} ]",
            signatoryListType
        ).toMutableList()
        // The placeholder uses the fonction_signataire string as both code and label. At position
        // 0, it keeps the form invalid until a real signatory is chosen.
        val defaultFunctionName = Signatory(this.getString(R.string.fonction_signataire), this.getString(R.string.fonction_signataire))
        signatoryList.add(0, defaultFunctionName)
        val signatoryAdapter = SignatoryAdapter(requireContext(), R.layout.custom_spinner_item, signatoryList)
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_signatory_list).adapter = signatoryAdapter
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_signatory_list).onItemSelectedListener = SignatorySelectionListener(this, signatoryList)

        // If the draft's productRef starts with "BAT" or "IND", the legal-person box is forced on
        // and locked. Otherwise it stays user-clickable. viewModel is always non-null at this
        // point, since it was assigned above.
        businessDraftStore?.load().also { businessDraft ->
            if (businessDraft != null && viewModel != null && businessDraft?.productRef != null && (businessDraft?.productRef?.startsWith("BAT") == true || businessDraft?.productRef?.startsWith("IND") == true)) {
                requireView().findViewById<CheckBox>(R.id.info_client_checkbox)?.isChecked = true
                requireView().findViewById<CheckBox>(R.id.info_client_checkbox)?.isClickable = false
            } else {
                requireView().findViewById<CheckBox>(R.id.info_client_checkbox)?.isClickable = true
            }
        }

        // Domain loading runs on the IO dispatcher, and the refill below does not wait for it. The
        // spinner may still be empty there, and the count check in the refill covers that case.
        lifecycleScope.launch(Dispatchers.IO) {
            LoadBusinessDomainsCoroutine(this@InfoClientFragment).run()
        }

        // Refill the form with the draft being modified
        val businessDraftToEdit = businessDraftStore?.load()
        // Fields are refilled only for a draft whose status is modifying. New drafts keep the
        // empty layout.
        if (businessDraftToEdit != null && businessDraftToEdit.status.modifying) {
            if (businessDraftToEdit.beneficiaireNotProprietaire != null) {
                // Setting the box checked fires beneficiaryCheckListener, which shows the section.
                // Each setText then fires that field's watcher.
                requireView().findViewById<CheckBox>(R.id.info_client_beneficiaire_checkbox)?.isChecked = true
                requireView().findViewById<EditText>(R.id.info_client_nom_beneficiaire)?.setText(businessDraftToEdit.beneficiaireNotProprietaire?.nomBeneficiaire)
                requireView().findViewById<EditText>(R.id.info_client_prenom_beneficiaire)?.setText(businessDraftToEdit.beneficiaireNotProprietaire?.prenomBeneficiaire)
                requireView().findViewById<EditText>(R.id.info_client_adresse_beneficiaire)?.setText(businessDraftToEdit.beneficiaireNotProprietaire?.adresseBeneficiaire)
                requireView().findViewById<EditText>(R.id.info_client_code_postal_beneficiaire)?.setText(businessDraftToEdit.beneficiaireNotProprietaire?.codePostalBeneficiaire)
                requireView().findViewById<EditText>(R.id.info_client_ville_beneficiaire)?.setText(businessDraftToEdit.beneficiaireNotProprietaire?.villeBeneficiaire)
                requireView().findViewById<EditText>(R.id.info_client_pays_beneficiaire)?.setText(businessDraftToEdit.beneficiaireNotProprietaire?.paysBeneficiaire)
            }
            if (businessDraftToEdit.legalPerson != null) {
                // Forcing the legal-person box on again is harmless when the product-ref lock
                // already checked it.
                requireView().findViewById<CheckBox>(R.id.info_client_checkbox)?.isChecked = true
                requireView().findViewById<EditText>(R.id.info_client_raison_sociale)?.setText(businessDraftToEdit.legalPerson?.companyName)
                requireView().findViewById<EditText>(R.id.info_client_fonction_signataire)?.setText(businessDraftToEdit.legalPerson?.signatoryFunction)
                requireView().findViewById<EditText>(R.id.info_client_nom_signataire)?.setText(businessDraftToEdit.legalPerson?.signatoryName)
                requireView().findViewById<EditText>(R.id.info_client_siren)?.setText(businessDraftToEdit.legalPerson?.siren)
                requireView().findViewById<EditText>(R.id.info_client_adresse_morale)?.setText(businessDraftToEdit.legalPerson?.adresse)
                requireView().findViewById<EditText>(R.id.info_client_code_postale_morale)?.setText(businessDraftToEdit.legalPerson?.codePostal)
                requireView().findViewById<EditText>(R.id.info_client_ville_morale)?.setText(businessDraftToEdit.legalPerson?.ville)
                requireView().findViewById<EditText>(R.id.info_client_nom_site_travaux_morale)?.setText(businessDraftToEdit.legalPerson?.nomSiteTravaux)
                requireView().findViewById<AppCompatSpinner>(R.id.info_client_spinner)?.let { spinnerDomain ->
                    if (spinnerDomain.count > 0) {
                        // Select the saved business domain, or the first entry when it is not listed
                        var selectedPosition = 0
                        val count = spinnerDomain.adapter.count
                        for (position in 0 until count) {
                            val businessDomain = spinnerDomain.getItemAtPosition(position) as BusinessDomainEntity
                            val savedBusinessDomainId: Long? = businessDraftToEdit.legalPerson?.businessDomain
                            if (savedBusinessDomainId != null && businessDomain.id == savedBusinessDomainId) {
                                selectedPosition = position
                                break
                            }
                        }
                        spinnerDomain.setSelection(selectedPosition)
                    }
                }
            }
            if (businessDraftToEdit.infoCustomer != null) {
                // A null saved value shows as an empty field, because TextView treats a null text
                // as "".
                requireView().findViewById<EditText>(R.id.info_client_email)?.setText(businessDraftToEdit.infoCustomer?.email)
                requireView().findViewById<EditText>(R.id.info_client_mobile)?.setText(businessDraftToEdit.infoCustomer?.mobilePhoneNumber)
                requireView().findViewById<EditText>(R.id.info_client_fix)?.setText(businessDraftToEdit.infoCustomer?.phoneNumber)
                requireView().findViewById<EditText>(R.id.info_client_complement_adresse)?.setText(businessDraftToEdit.infoCustomer?.equipmentPreciseInstallationLocation)
            }
            // One final check runs after all the fields are filled, because the watchers that
            // fired during the refill saw a form that was only partly filled.
            updateButtonState()
        }
    }
}
