/*
 * Lets the user enter a customer's last name, first name, address, postal code and city, read from
 * and written to a draft held in BusinessDraftStore. onViewCreated fills the five fields from the
 * draft, stars the required hints and attaches text watchers that recompute the submit button's
 * look and clickability on each edit. Button clicks go to CustomerNameValidator. onYes and onNo
 * answer dialogs with request code 200: onYes flags names that contain spaces, and onNo saves
 * through saveCustomerDetails, which then opens a FiscalJustificationFragment or hands control to
 * the navigator. Between onResume and onPause the fragment is registered with the activity as its
 * back-stack callback, and reload asks for confirmation before clearing the draft's customer
 * fields.
 */
package app.drarelia

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.binding.AppUtils
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.Reloadable
import app.business.endsetup.dialog.YesNoDialogFragment
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import com.google.android.material.textfield.TextInputLayout
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer
import javax.inject.Inject

class CustomerDetailsFragment: Fragment(), ToolbarHost, Reloadable, YesNoDialogFragment.NoticeDialogListener {

    @Inject
    protected lateinit var navigationController: Navigator

    @Inject
    protected lateinit var mainSharedPreferences: BusinessDraftStore

    /**
     * Maps a view id to the view found for it. It stays null until the first lookup and is emptied
     * in onDestroyView, so views of a destroyed hierarchy are never handed back.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /*
    * Determine if the fragment should start the fiscal justification fragment or let
    * the navigation controller show the client info
    */
    private var shouldShowTaxVoucher: Boolean = false

    /**
     * Looks up a view of the fragment by id, caching the result until the view is destroyed
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        // A null entry means the id was never looked up or an earlier lookup found nothing, so a
        // fresh findViewById runs and misses are retried on later calls.
        if (cachedView == null) {
            // Before onCreateView, or after the view is gone, there is nothing to search, so null
            // is returned and the cache is left untouched.
            val fragmentView = view ?: return null
            cachedView = fragmentView.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    /**
     * Sets both clickable and focusable on each of the five input fields, so with false they
     * ignore taps and cannot take keyboard focus. The submit button is not affected.
     */
    private fun setFieldsEnabled(enabled: Boolean) {
        view?.rootView?.findViewById<EditText>(R.id.customer_details_nom)?.isClickable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_nom)?.isFocusable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_prenom)?.isClickable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_prenom)?.isFocusable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_adresse)?.isClickable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_adresse)?.isFocusable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_code_postal)?.isClickable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_code_postal)?.isFocusable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_ville)?.isClickable = enabled
        view?.rootView?.findViewById<EditText>(R.id.customer_details_ville)?.isFocusable = enabled
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast assumes the host is MainActivity. The null check only skips the title while the
        // fragment is detached.
        if (activity != null) (activity as MainActivity).setToolbarTitle(R.string.informations_client)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Save customer details in shared preferences
     */
    fun saveCustomerDetails() {
        val draft = mainSharedPreferences.load()
        // Reuses the draft's existing customer record when there is one, so any InfoCustomer
        // fields not set below keep their stored values.
        val infoCustomer = draft.infoCustomer ?: InfoCustomer()

        infoCustomer.firstName = view?.rootView?.findViewById<EditText>(R.id.customer_details_prenom)?.text.toString()
        infoCustomer.lastName = view?.rootView?.findViewById<EditText>(R.id.customer_details_nom)?.text.toString()
        infoCustomer.address = view?.rootView?.findViewById<EditText>(R.id.customer_details_adresse)?.text.toString()
        infoCustomer.postalCode = view?.rootView?.findViewById<EditText>(R.id.customer_details_code_postal)?.text.toString()
        infoCustomer.city = view?.rootView?.findViewById<EditText>(R.id.customer_details_ville)?.text.toString()

        // Names are upper-cased, and a leading MR, MME or lone M is removed only when it forms a
        // whole word. The rest is trimmed and each run of whitespace becomes one hyphen. For
        // example, "Mme  jean dupont" becomes "MME  JEAN DUPONT", then "JEAN DUPONT", then
        // "JEAN-DUPONT". "Martin" stays "MARTIN" because no word boundary follows its M.
        val cleanedLastName = infoCustomer.lastName?.uppercase()?.replace(Regex("^M(R|ME)?\\b"), "")
                ?.trim()
                ?.replace(Regex("\\s+"), "-")
        // Same cleaning as for the last name.
        val cleanedFirstName = infoCustomer.firstName?.uppercase()?.replace(Regex("^M(R|ME)?\\b"), "")?.trim()?.replace(Regex("\\s+"), "-")

        infoCustomer.firstName = cleanedFirstName
        infoCustomer.lastName = cleanedLastName

        // Only the stored draft gets the cleaned names; the text on screen stays as typed.
        draft.infoCustomer = infoCustomer

        mainSharedPreferences.save(draft)

        // The flag from the fragment arguments picks the next screen. When it is set, the fiscal
        // justification fragment is added on top of this one in the navigator's container and put
        // on the back stack, so going back returns here. Otherwise the navigator shows the client
        // info.
        if (shouldShowTaxVoucher) {
            val mainActivity = requireActivity() as MainActivity
            AppUtils.hideKeyboard(mainActivity)
            val taxVoucherFragment: FiscalJustificationFragment = FiscalJustificationFragment()
            if (!taxVoucherFragment.isAdded) {
                val transaction = mainActivity.supportFragmentManager.beginTransaction()
                transaction.add(
                    navigationController.getContainerId(),
                    taxVoucherFragment,
                    "CUSTOMER_DETAILS_TAX_VOUCHER_FRAGMENT_TAG"
                )
                transaction.addToBackStack(null)
                transaction.commit()
            }
        } else {
            navigationController.showClientInfo(requireActivity() as MainActivity)
        }
    }

    /**
     * True only when the draft has a product reference that starts with neither "BAT" nor "IND". A
     * null reference gives false, because each elvis binds tighter than the &&. For example,
     * "IND42" gives false and "XYZ1" gives true.
     */
    private fun isFirstNameRequired(): Boolean {
        val draft = mainSharedPreferences.load()

        draft ?: return false

        return draft.productRef?.startsWith("BAT")?.not() ?: false && draft.productRef?.startsWith("IND")?.not() ?: false
    }

    private fun updateButtonState() {
        val button = view?.rootView?.findViewById<Button>(R.id.customer_details_button)
        val isLastNameOk = view?.rootView?.findViewById<EditText>(R.id.customer_details_nom)?.text?.isNotBlank()!!

        // The button turns blue and clickable only when the last name, address and city are
        // non-blank, the postal code is exactly five characters long and, if isFirstNameRequired,
        // the first name is non-blank. For example, "9710" fails on length. Any failure turns the
        // button grey and unclickable. The prefix rule from postalCodeWatcher is not part of this
        // check.
        if (isLastNameOk
            && (if (isFirstNameRequired()) view?.rootView?.findViewById<EditText>(R.id.customer_details_prenom)?.text?.isNotBlank()!! else true)
            && view?.rootView?.findViewById<EditText>(R.id.customer_details_adresse)?.text?.isNotBlank()!!
            && view?.rootView?.findViewById<EditText>(R.id.customer_details_code_postal)?.text?.isNotBlank()!!
            && view?.rootView?.findViewById<EditText>(R.id.customer_details_code_postal)?.text?.length == 5
            && view?.rootView?.findViewById<EditText>(R.id.customer_details_ville)?.text?.isNotBlank()!!
        ) {
            button?.background = AppUtils.getDrawable(requireContext(), R.drawable.button_rounded_corner_full_blue)
            button?.isClickable = true
        } else {
            button?.background =
                AppUtils.getDrawable(requireContext(), R.drawable.button_rounded_corner_full_brown_grey)
            button?.isClickable = false
        }
    }

    /**
     * Reached through the Reloadable interface. With all five fields blank it pops the back stack
     * at once; otherwise it asks before leaving.
     */
    override fun reload() {
        val hasEnteredText = (view?.rootView?.findViewById<EditText>(R.id.customer_details_nom)?.text?.isNotBlank()!!
                || view?.rootView?.findViewById<EditText>(R.id.customer_details_prenom)?.text?.isNotBlank()!!
                || view?.rootView?.findViewById<EditText>(R.id.customer_details_adresse)?.text?.isNotBlank()!!
                || view?.rootView?.findViewById<EditText>(R.id.customer_details_code_postal)?.text?.isNotBlank()!!
                || view?.rootView?.findViewById<EditText>(R.id.customer_details_ville)?.text?.isNotBlank()!!)

        if (hasEnteredText) {
            val context = requireContext()
            val title = getString(R.string.quitter)
            val confirmMessage: String = getString(R.string.quitter_customer_details_without_edf_message)
            val okListener: DialogInterface.OnClickListener =
                DialogInterface.OnClickListener { dialog, id ->
                    if (!isRemoving) {
                        dialog.dismiss()
                        // Blanks the customer fields in the stored draft and keeps the record and
                        // all other draft data. If the draft has no customer record, nothing is
                        // changed before saving.
                        val draft = mainSharedPreferences.load()
                        draft.infoCustomer?.firstName = ""
                        draft.infoCustomer?.lastName = ""
                        draft.infoCustomer?.address = ""
                        draft.infoCustomer?.city = ""
                        draft.infoCustomer?.postalCode = ""
                        mainSharedPreferences.save(draft)
                        navigationController.popBackStack(requireActivity() as MainActivity)
                    }
                }

            val builder =
                AlertDialog.Builder(context)
            with(builder) {
                setMessage(confirmMessage)
                // The title is set only when the string resource is non-empty.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title)
                }
                // Cancel only closes the dialog, leaving both the fields and the draft as they
                // were.
                setPositiveButton(android.R.string.ok, okListener)
                setNegativeButton(
                    android.R.string.cancel,
                    DismissClickListener
                )
            }
            builder.create()
                .show()
        } else {
            navigationController.popBackStack(requireActivity() as MainActivity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment manager, which adds the returned
        // view itself.
        return inflater.inflate(R.layout.customer_details_without_edf, container, false)
    }

    override fun onYes(dialog: DialogFragment) {
        // Only dialogs with request code 200 are handled; all others are ignored.
        if(dialog.targetRequestCode == 200) {
            // Makes the fields editable again so the user can correct the names.
            setFieldsEnabled(true)
            val inputNom = (findCachedViewById(R.id.customer_details_nom) as EditText).text.toString()
            // A name containing " et ", " & " or "et" in any letter case between spaces gives 2.
            // Any other space gives 1, and no space gives -1. For example, "Dupont et Martin"
            // gives 2 and "Jean Pierre" gives 1.
            val hasNoConjunction = Regex("^((?! (et|Et|eT|ET|&) ).)*$").matches(inputNom)
            val hasNoSpace = Regex("^((?! ).)*$").matches(inputNom)

            val errorNom = when {
                hasNoConjunction.not() -> 2
                hasNoSpace.not() -> 1
                else -> -1
            }

            val inputPrenom = (findCachedViewById(R.id.customer_details_prenom) as EditText).text.toString()
            val hasNoConjunctionPrenom = Regex("^((?! (et|Et|eT|ET|&) ).)*$").matches(inputPrenom)
            val hasNoSpacePrenom = Regex("^((?! ).)*$").matches(inputPrenom)
            val errorPrenom = when {
                hasNoConjunctionPrenom.not() -> 2
                hasNoSpacePrenom.not() -> 1
                else -> -1
            }
            // Only the value 1 sets an error text on the input layout; 2 and -1 leave the layout's
            // error as it was.
            if(errorNom == 1) {
                val inputLayoutNom = findCachedViewById(R.id.customer_details_nom_inputlayout) as TextInputLayout
                inputLayoutNom.error = getString(R.string.last_name_must_be_unique)
            }
            if(errorPrenom == 1) {
                val inputLayoutPrenom = findCachedViewById(R.id.customer_details_prenom_inputlayout) as TextInputLayout
                inputLayoutPrenom.error = getString(R.string.first_name_must_be_unique)
            }
        }
    }

    override fun onNo(dialog: DialogFragment) {
        // A No answer to the request-200 dialog saves the entered details and moves to the next
        // screen.
        if(dialog.targetRequestCode == 200) {
            saveCustomerDetails()
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setBackStackCallback(this)
        // Refreshes the button for values filled in during onViewCreated, since setting text there
        // happens before any watcher is attached.
        updateButtonState()
    }

    override fun onPause() {
        super.onPause()
        (activity as MainActivity).setBackStackCallback(null)
    }

    /**
     * Attached only to the postal-code field. Besides refreshing the button, it sets or clears the
     * error on the postal-code layout.
     */
    private val postalCodeWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The layout is looked up again on every change; once the view is gone, the null-safe
            // call skips all the work.
            val inputLayout = view?.rootView?.findViewById<TextInputLayout>(R.id.customer_details_code_postal_inputlayout)
            inputLayout?.apply {
                var input = s.toString()
                val postalCodeRegex = """(20|971|972|973|974|976).*"""
                // The code must start with 20, 971, 972, 973, 974 or 976. For example "75001"
                // shows the error. Either way the button is refreshed from this watcher.
                if (postalCodeRegex.toRegex().matches(input).not()) {
                    error = getString(R.string.code_postal_must_match)
                    updateButtonState()
                } else {
                    updateButtonState()
                    error = null
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Shared by the last-name, first-name, address and city fields, so an edit in any of them
     * refreshes the button.
     */
    private val buttonStateWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateButtonState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Stateless singleton used as the negative button of the exit dialog in reload.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing key leave the flag false, so saveCustomerDetails takes
        // the navigator path.
        shouldShowTaxVoucher = arguments?.getBoolean("SHOULD_SHOW_TAX_VOUCHER") ?: false
        val draft = mainSharedPreferences.load()

        // The fields are filled only when the draft has a customer record. This runs before the
        // watchers are attached below, so these setText calls do not trigger them.
        draft.infoCustomer?.let {
            view?.rootView?.findViewById<EditText>(R.id.customer_details_nom)?.setText(it.lastName)
            view?.rootView?.findViewById<EditText>(R.id.customer_details_prenom)?.setText(it.firstName)
            view?.rootView?.findViewById<EditText>(R.id.customer_details_adresse)?.setText(it.address)
            view?.rootView?.findViewById<EditText>(R.id.customer_details_code_postal)?.setText(it.postalCode)
            view?.rootView?.findViewById<EditText>(R.id.customer_details_ville)?.setText(it.city)
        }

        setFieldsEnabled(true)
        view?.rootView?.findViewById<TextView>(R.id.customer_details_champs_obligatoires)?.visibility = View.VISIBLE

        // The first-name hint is starred only when isFirstNameRequired, which is the same rule
        // updateButtonState applies. The other four hints are always starred.
        if(isFirstNameRequired()) view.rootView?.findViewById<TextInputLayout>(R.id.customer_details_prenom_inputlayout)?.setHint("${getString(R.string.prenom_client)}*")

        view.rootView?.findViewById<TextInputLayout>(R.id.customer_details_nom_inputlayout)?.setHint("${getString(R.string.nom_client)}*")
        view.rootView?.findViewById<TextInputLayout>(R.id.customer_details_adresse_inputlayout)?.setHint("${getString(
            R.string.adresse_des_travaux)}*")
        view.rootView?.findViewById<TextInputLayout>(R.id.customer_details_code_postal_inputlayout)?.setHint("${getString(
            R.string.code_postal)}*")
        view.rootView?.findViewById<TextInputLayout>(R.id.customer_details_ville_inputlayout)?.setHint("${getString(
            R.string.ville)}*")


        // Watcher de modifications sur le champ nom
        view.rootView?.findViewById<EditText>(R.id.customer_details_nom)?.addTextChangedListener(buttonStateWatcher)

        // Watcher de modifications sur le champ prenom
        view.rootView?.findViewById<EditText>(R.id.customer_details_prenom)?.addTextChangedListener(buttonStateWatcher)

        // Watcher de modifications sur le champ adresse
        view.rootView?.findViewById<EditText>(R.id.customer_details_adresse)?.addTextChangedListener(buttonStateWatcher)

        // Watcher de modifications sur le champ code postal
        view.rootView?.findViewById<EditText>(R.id.customer_details_code_postal)?.addTextChangedListener(postalCodeWatcher)

        // Watcher de modifications sur le champ ville
        view.rootView?.findViewById<EditText>(R.id.customer_details_ville)?.addTextChangedListener(buttonStateWatcher)

        // Clicks on the submit button are handed to CustomerNameValidator, which receives this
        // fragment.
        view.rootView?.findViewById<Button>(R.id.customer_details_button)?.setOnClickListener (
            CustomerNameValidator(
                this
            )
        )
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
