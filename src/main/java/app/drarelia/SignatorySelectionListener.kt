package app.drarelia

import android.view.View
import android.widget.AdapterView
import com.google.android.material.textfield.TextInputLayout
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Signatory

/**
 * Gestionnaire du menu déroulant pour sélectionner le signataire
 *
 * Si l'utilisateur sélectionne "autre" pour le signataire alors on affiche
 * explicitement une zone de saisie de la fonction du signataire
 */
class SignatorySelectionListener(
    private val infoClientFragment: InfoClientFragment,
    private val signatoryList: MutableList<Signatory>
) :
    AdapterView.OnItemSelectedListener {
    /**
     * Lorsqu'on sélectionne un valeur dans le menu déroulant
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes signatoryList directly, so the list must be in the same order as the
        // spinner adapter.
        val signatory: Signatory = signatoryList[position]
        val signataireContainer =
            infoClientFragment.requireView().findViewById<TextInputLayout>(R.id.info_client_fonction_signataire_container)
        // Only the "AUTRE" code reveals the function input. Any other choice hides it without
        // reserving space.
        if (signatory.code == "AUTRE") {
            signataireContainer.visibility = View.VISIBLE
        } else {
            signataireContainer.visibility = View.GONE
        }
        // updateButtonState runs after the visibility change, so it sees the current state of the
        // function field.
        infoClientFragment.updateButtonState()
    }

    /**
     * Appelé si on ne sélectionne rien dans le menu déroulant
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Rien à faire ici
    }
}
