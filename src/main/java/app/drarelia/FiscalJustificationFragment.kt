/*
 * Holds the form where the user enters the household size and the total taxable revenue for the
 * fiscal justification, backed by the business draft in the store. When the view is created,
 * non-zero values from the draft are written into the two fields, the button state is evaluated
 * once, and the same textWatcher is attached to both fields so that each edit runs
 * updateSubmitButton again. When both fields hold text, the button turns blue and its click
 * handler saves the values into the draft and its InfoCustomer, then opens the client info screen;
 * otherwise the button turns grey and is made unclickable.
 */
package app.drarelia

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.binding.AppUtils
import app.business.endsetup.dialog.Navigator
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.InfoCustomer
import javax.inject.Inject

/**
 * Formulaire pour saisir les justificatifs fiscaux
 */
class FiscalJustificationFragment() : Fragment(), ToolbarHost {

    /**
     * Le navigation controller de l'application
     */
    @Inject
    internal lateinit var navigationController: Navigator

    /**
     * Gestionnaire de sauvegarde temporaire
     */
    @Inject
    internal lateinit var mainSharedPreferences: BusinessDraftStore

    /**
     * Un [TextWatcher] pour les [EditText]
     * Si on a saisi du texte alors on donne au bouton une forme cliquable
     * Sinon on le grise et on le met en inactif
     */
    private val textWatcher = object : TextWatcher {
        // Fires after each edit in either field, so the button follows the current content of both
        // fields.
        override fun afterTextChanged(s: Editable?) {
            updateSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Si les deux [EditText] ont une saisie alors on met le bouton dans une forme
     * cliquable et on lui met un [OnClickListener]
     *
     * Sinon on le remet gris et inactif
     */
    private fun updateSubmitButton() {
        // Lookups go through rootView, so they search the whole window hierarchy. Before the view
        // exists or after it is gone, view is null, every lookup gives null, and the let blocks
        // below are skipped.
        val submitButton = view?.rootView?.findViewById<Button>(R.id.justif_fiscal_button)

        val totalFoyerValue = view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_foyer)?.text?.toString()
        // TextUtils.isEmpty treats null as empty, so a field that cannot be found counts as empty
        // and leads to the grey branch.
        if (
            !TextUtils.isEmpty(totalFoyerValue)
            &&
            !TextUtils.isEmpty(view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_revenus)?.text?.toString())
        ) {

            submitButton?.let { btn ->
                btn.background =
                    AppUtils.getDrawable(
                        context = requireContext(),
                        drawableId = R.drawable.button_rounded_corner_full_blue
                    )
                btn.isClickable = true
                // A new listener replaces the previous one on each edit that keeps both fields
                // filled. It reads the fields at click time, not when it is set.
                btn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(clickedView: View?) {
                        val businessDraft = mainSharedPreferences.retreiveBusinessDraft()
                        // toInt throws on text that is not a number or does not fit in an Int,
                        // such as "99999999999". Revenue is set first, so if it fails, the
                        // household total is skipped too, and the exception is swallowed.
                        try {
                            //Enregistrement en même temps du total des revenus et du total foyer
                            businessDraft.setTotalRevenue(
                                view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_revenus)?.text?.toString()?.toInt() ?: 0
                            )
                            businessDraft.setTotalPersonneFoyer(
                                view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_foyer)?.text?.toString()?.toInt() ?: 0
                            )
                        } catch (e: NumberFormatException) {
                        }
                        //Enregistrement en même temps du total des revenus et du total foyer
                        val infoCustomer = businessDraft.getInfoCustomer() ?: InfoCustomer()
                        // toIntOrNull gives null on the same bad input, so the customer keeps its
                        // previous value instead, e.g. "3" stores 3 while "abc" keeps the old
                        // count.
                        infoCustomer.totalHouseholdMembers = view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_foyer)?.text?.toString()?.toIntOrNull() ?: infoCustomer.totalHouseholdMembers
                        infoCustomer.totalTaxRevenue = view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_revenus)?.text?.toString()?.toIntOrNull() ?: infoCustomer.totalTaxRevenue
                        // Needed when getInfoCustomer returned null, because the new InfoCustomer
                        // is attached to the draft only here. The draft is saved before the
                        // navigation call.
                        businessDraft.setInfoCustomer(infoCustomer)
                        mainSharedPreferences.saveBusinessDraft(businessDraft)
                        navigationController.showClientInfo(requireActivity() as MainActivity)
                    }
                })
            }

        } else {

            submitButton?.let { btn ->
                btn.background =
                    AppUtils.getDrawable(
                        context = requireContext(),
                        drawableId = R.drawable.button_rounded_corner_full_brown_grey
                    )
                btn.isClickable = false
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let { activity ->
            (activity as MainActivity).setToolbarTitle(R.string.autre_document_title)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.other_doc_justif_fiscal, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val businessDraft = mainSharedPreferences.retreiveBusinessDraft()

        // Zero is treated as nothing entered, so the field stays empty and the button stays grey.
        if (businessDraft.getTotalPersonneFoyer() != 0) {
            this.view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_foyer)
                ?.setText(businessDraft.getTotalPersonneFoyer().toString())
        }

        if (businessDraft.getTotalRevenue() != 0) {
            this.view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_revenus)
                ?.setText(businessDraft.getTotalRevenue().toString())
        }

        // Runs after the setText calls and before the watchers are attached, because those setText
        // calls do not reach the watcher. A draft with both values filled therefore enables the
        // button at once.
        updateSubmitButton()

        this.view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_revenus)
            ?.addTextChangedListener(textWatcher)
        this.view?.rootView?.findViewById<EditText>(R.id.justif_fiscal_total_foyer)
            ?.addTextChangedListener(textWatcher)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
