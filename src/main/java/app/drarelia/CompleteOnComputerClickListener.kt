package app.drarelia

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.binding.AppUtils
import app.business.endsetup.EndBusinessSetupFragment
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity

/**
 * Listener de clic qui permet de déclencher une popup de confirmation pour
 * aller compléter le document sur un ordinateur.
 *
 * @param fragment fragment de sélection de document
 */
class CompleteOnComputerClickListener(private val fragment: SelectDocumentsFragment):
    View.OnClickListener {
    /**
     * Appel de la fenêtre de confirmation qui permet à l'utilisateur de
     * valider qu'il veut compléter le document sur un ordinateur
     *
     * Dans le cas positif on vide la backstack et on affiche le fragment
     * "EndBusinessSetupFragment"
     */
    override fun onClick(view: View?) {
        // The dialog uses the fragment's context. Button labels are passed as resource ids, while
        // message and title are resolved strings.
        val dialogBuilder = AlertDialog.Builder(fragment.context)
        val message = fragment.getString(R.string.popup_completer_sur_ordi)
        val title: String = fragment.getString(R.string.completer_sur_ordi)
        val positiveButtonString = R.string.continuer
        val negativeButtonString = R.string.annuler
        val okListener = DialogInterface.OnClickListener { dialog, which ->
            val navigationController = fragment.navigationController
            val activity = fragment.requireActivity() as MainActivity
            val completeOnComputerId = "completer_ordi_key"
            // The keyboard is hidden before the fragment switch.
            AppUtils.hideKeyboard(activity)
            val endBusinessSetupFragment = EndBusinessSetupFragment()
            val fragmentArguments = Bundle()
            // This key and value tell EndBusinessSetupFragment it was opened for completion on a
            // computer. The key must match what that fragment reads.
            fragmentArguments.putBoolean(completeOnComputerId, true)
            endBusinessSetupFragment.arguments = fragmentArguments
            if (!endBusinessSetupFragment.isVisible) {
                //Nettoyage de la backstack
                navigationController.clearBackStack(activity)
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(
                    navigationController.containerId,
                    endBusinessSetupFragment,
                    "END_BUSINESS_FRAGMENT_TAG"
                )
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }

        dialogBuilder.setMessage(message)
        // The title is set only when its string is non-empty, so a blank resource gives a dialog
        // without a title.
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title)
        }
        dialogBuilder.setPositiveButton(positiveButtonString, okListener)
        dialogBuilder.setNegativeButton(negativeButtonString, DismissDialogListener)
        val dialog = dialogBuilder.create()
        dialog.show()
    }

    /**
     * Listener de clic de fermeture de popup/fenêtre d'alerte
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        /**
         * @param dialog référence vers la fenêtre de dialogue
         * @param which bouton de la popup sur lequel on a cliqué
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
