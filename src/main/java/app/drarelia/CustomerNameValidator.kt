package app.drarelia

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.business.endsetup.dialog.YesNoDialogFragment
import com.google.android.material.textfield.TextInputLayout
import fr.zalvonex.nexusone.agirplus.R
import java.util.regex.Pattern

/**
 * Vérificateur de validité de saisie du nom/prénom du client
 *
 * Cas à traiter :
 *
 * -> on saisit dans l'une des zones " et " ou " & " (quelle que soit la casse de "et")
 * On affiche un message d'erreur dans le champ concerné
 *
 * -> sinon on saisit un espace dans l'une des zones
 * On affiche une popup demandant confirmation (Oui ou non)
 *
 * -> sinon on enregistre la saisie
 */
class CustomerNameValidator(private val customerFragment: CustomerDetailsFragment): View.OnClickListener {
    /**
     * @param view vue sur laquelle on a cliqué
     */
    override fun onClick(view: View?) {
        // first is true when both fields are valid. second is true when only spaces, and no
        // conjunction, were found.
        val finalStatus = getValidationStatus()
        val status = finalStatus.first
        val confirmationNeeded = finalStatus.second

        if (status) {
            customerFragment.saveCustomerDetails()
        }
        else if (confirmationNeeded) {
            val yesNoDialogFragment = YesNoDialogFragment()
            val message = customerFragment.getString(R.string.confirm_that_it_is_one_person)
            val yesOption = customerFragment.getString(R.string.oui)
            val noOption = customerFragment.getString(R.string.non)
            val dialogArguments = Bundle()
            dialogArguments.putString("KEY_MESSAGE", message)
            yesNoDialogFragment.arguments = dialogArguments
            // The yes/no labels are added to the same bundle that was already set as the dialog
            // arguments.
            yesNoDialogFragment.arguments?.let { infoBundle ->
                infoBundle.putString("KEY_YES", yesOption)
                infoBundle.putString("KEY_NO", noOption)
            }
            // Request code 200 identifies this confirmation to customerFragment.
            yesNoDialogFragment.setTargetFragment(customerFragment, 200)
            yesNoDialogFragment.show(
                customerFragment.parentFragmentManager,
                "YesNoDialogFragment"
            )
        }
    }

    /**
     * Résout les cas via des regex
     *
     * @return le couple de [Pair] indiquant si la saisie est valide et s'il faut demander confirmation
     */
    private fun getValidationStatus(): Pair<Boolean, Boolean> {
        val noException = -1
        val whiteSpaceException = 1
        val conjunctionException = 2

        val nameViewEditText = customerFragment.requireView().findViewById<EditText>(R.id.customer_details_nom)
        val nameViewEditTextString = nameViewEditText.text.toString()
        // The match succeeds only if no position starts " et " (in any case) or " & ". For
        // example, "Jean et Marie" fails, while "Jeanet" passes.
        val nameViewEditTextStringRegex = Pattern.matches("^((?! (et|Et|eT|ET|&) ).)*$", nameViewEditTextString)
        // The match succeeds only when the text contains no space at all.
        val nameViewEditTextWhiteSpaceRegex = Pattern.matches("^((?! ).)*$", nameViewEditTextString)
        // The conjunction check must come first: any conjunction also contains spaces and would
        // otherwise be reported as a plain space.
        val nameStatus = when {
            !nameViewEditTextStringRegex ->
            {
                conjunctionException
            }
            !nameViewEditTextWhiteSpaceRegex ->
            {
                whiteSpaceException
            }
            else -> {
                noException
            }
        }


        val firstnameViewEditText = customerFragment.requireView().findViewById<EditText>(R.id.customer_details_prenom)
        val firstnameViewEditTextString = firstnameViewEditText.text.toString()
        val firstnameViewEditTextStringRegex = Pattern.matches("^((?! (et|Et|eT|ET|&) ).)*$", firstnameViewEditTextString)
        val firstnameViewEditTextWhiteSpaceRegex = Pattern.matches("^((?! ).)*$", firstnameViewEditTextString)
        val firstnameStatus = when {
            !firstnameViewEditTextStringRegex ->
            {
                conjunctionException
            }
            !firstnameViewEditTextWhiteSpaceRegex ->
            {
                whiteSpaceException
            }
            else ->
            {
                noException
            }
        }

        if (nameStatus == noException && firstnameStatus == noException) {
            return Pair(true, false)
        }

        // A conjunction in either field cancels the confirmation. In that case, the user must
        // correct the error rather than confirm.
        var autoCorrectionException = nameStatus == whiteSpaceException || firstnameStatus == whiteSpaceException
        var confirmationNeeded = false
        if (nameStatus == conjunctionException) {
            // show conjunction exception for customer name
            val nameViewParent = customerFragment.requireView().findViewById<TextInputLayout>(R.id.customer_details_nom_inputlayout)
            nameViewParent.error = customerFragment.getString(R.string.last_name_must_be_unique)
            autoCorrectionException = false
        }
        if (firstnameStatus == conjunctionException) {
            // show conjunction exception for customer first name
            val firstnameViewParent = customerFragment.requireView().findViewById<TextInputLayout>(R.id.customer_details_prenom_inputlayout)
            firstnameViewParent.error = customerFragment.getString(R.string.first_name_must_be_unique)
        } else {
            confirmationNeeded = autoCorrectionException
        }

        // A conjunction in either field means false, false. Spaces alone in one or both fields
        // mean false, true.
        return Pair(false, confirmationNeeded)
    }
}
