package app.drarelia

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import app.business.endsetup.dialog.BusinessDomainAdapter
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDomainEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Récupère les domaines d'activité à charger
 *
 * La mise à jour de l'affichage se fait ensuite sur le main thread
 */
class LoadBusinessDomainsCoroutine(private val infoClientFragment: InfoClientFragment) {
    /**
     * Lance la coroutine de chargement d'un domaine d'activité en base
     */
    suspend fun run() {
        //Récupération des domaines à afficher
        var businessDomainList : MutableList<BusinessDomainEntity>? = null
        // The query runs on the caller's dispatcher; only the display update below moves to the
        // main thread. If there is no viewModel, the list stays null and the spinner is hidden.
        // The draft store must be injected by now, or the !! throws.
        infoClientFragment.viewModel?.let { viewModel ->
            val productRef = infoClientFragment
                .businessDraftStore!!
                .retreiveBusinessDraft()
                .getProductRef()
            businessDomainList = viewModel.infoClientRepository.productsDao.getBusinessDomainsByRef(productRef)?.toMutableList()
        }

        //Mise à jour de l'affichage sur le main thread (thread UI)
        withContext(Dispatchers.Main) {
            //Assignation de la liste de domaines
            val businessDomains: MutableList<BusinessDomainEntity>? = businessDomainList
            //Vérification que le fragment est dans un état cohérent
            if (infoClientFragment.context != null &&
                infoClientFragment.activity != null &&
                infoClientFragment.view
                ?.findViewById<AppCompatSpinner>(R.id.info_client_spinner) != null) {
                //Gestion du menu déroulant de la liste des domaines
                if (!businessDomains.isNullOrEmpty()) {
                    //Récupération et affichage du menu déroulant
                    val businessDomainSpinner = infoClientFragment
                        .requireView()
                        .findViewById<AppCompatSpinner>(R.id.info_client_spinner)
                    // A placeholder with id -1 is inserted at index 0. Real domains therefore
                    // start at position 1, and businessDomainPosition is applied against this
                    // shifted list.
                    businessDomainSpinner.visibility = View.VISIBLE

                    //La chaine par défaut à afficher dans le menu déroulant
                    val defaultLabel: String = infoClientFragment.getString(R.string.branche_act)
                    //Ajout à la liste du premier élement du menu
                    businessDomains
                        .add(0, BusinessDomainEntity(-1, defaultLabel, ""))
                    //Création de l'adaptateur pour le menu déroulant avec la liste des domaines
                    val arrayAdapter: ArrayAdapter<BusinessDomainEntity>
                    arrayAdapter = BusinessDomainAdapter(
                        infoClientFragment.requireContext(),
                        android.R.layout.simple_spinner_item,
                        businessDomains
                    )
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item)
                    //On associe l'adapter au menu déroulant
                    infoClientFragment
                        .requireView()
                        .findViewById<AppCompatSpinner>(R.id.info_client_spinner)
                        .adapter = arrayAdapter
                    //Rafraîchissement de l'état du fragment à chaque sélection
                    infoClientFragment
                        .requireView()
                        .findViewById<AppCompatSpinner>(R.id.info_client_spinner)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        // The spinner reports its initial selection after layout, so refreshState
                        // also runs once without user input.
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            infoClientFragment.updateButtonState()
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }

                    // -1 means there is no saved position to restore.
                    if (infoClientFragment.businessDomainPosition != -1) {
                        infoClientFragment
                            .view
                            ?.findViewById<AppCompatSpinner>(R.id.info_client_spinner)
                            ?.setSelection(infoClientFragment.businessDomainPosition)
                    }
                } else {
                    // When no domain exists for the draft's product reference, the spinner is
                    // removed from the layout.
                    infoClientFragment
                        .requireView()
                        .findViewById<AppCompatSpinner>(R.id.info_client_spinner).visibility =
                        View.GONE
                }
            }
        }
    }
}
