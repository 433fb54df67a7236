/*
 * Finishes the setup of a business draft. The two suspend wrappers hand this view model to
 * top-level functions that read the stored draft's business number and call the network API. The
 * persist method copies the draft into a database entity, inserts it, and then clears the stored
 * draft except for its partner mail.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.draft.store.BusinessDraftStore
import app.repository.BusinessDraftRepository
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDraftEntity
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import fr.zalvonex.nexusone.agirplus.vo.CustomerFolder
import fr.zalvonex.nexusone.agirplus.vo.Resource

class EndBusinessSetupViewModel(val endBusinessSetupRepository: BusinessDraftRepository,
                                val mainSharedPreferences: BusinessDraftStore) : ViewModel() {

    /**
     * Wraps retreiveCustomerFolderState, which never throws and returns an error Resource on
     * failure.
     */
    suspend fun retrieveCustomerFolder(token: String): Resource<CustomerFolder> = retreiveCustomerFolderState(this, token)

    suspend fun markVisiteAsModifying(token: String): Boolean = markVisiteAsModifying(this, token)

    /**
     * The insert runs before the reset, so if the insert throws, the store keeps the full draft.
     * The store to reset is a parameter and is not necessarily mainSharedPreferences.
     */
    suspend fun persistBusinessDraftAndResetIt(businessDraftToKeep: BusinessDraft, businessDraftPreferences: BusinessDraftStore) {
        // Store the business draft in the database
        val businessDraftEntity = BusinessDraftEntity().apply {
            businessNumber = businessDraftToKeep.businessNumber
            partnerMail = businessDraftToKeep.partnerMail
            offerCode = businessDraftToKeep.offerCode
            edl = businessDraftToKeep.edl
            contractNumber = businessDraftToKeep.contractNumber
            productRef = businessDraftToKeep.productRef
            precariousnessCompensation = businessDraftToKeep.isPrecariousnessCompensation
            hideIncomeTax = businessDraftToKeep.isHideIncomeTax
            commentOtherDoc = businessDraftToKeep.commentOtherDoc
            totalRevenue = businessDraftToKeep.totalRevenue
            totalPersonneFoyer = businessDraftToKeep.totalPersonneFoyer
            aiOcrAddress = businessDraftToKeep.aiOcrAddress
            aiOcrFirstPerson = businessDraftToKeep.aiOcrFirstPerson
            edfValidatedWithoutDocument = businessDraftToKeep.isEdfValidatedWithoutDocument
            modifyingState = businessDraftToKeep.isModifyingState
            aiOcrSecondPerson = businessDraftToKeep.aiOcrSecondPerson
            dateVisiteChantier = businessDraftToKeep.dateVisiteChantier
            legalPerson = businessDraftToKeep.legalPerson
            infoCustomer = businessDraftToKeep.infoCustomer
            beneficiaireNotProprietaire = businessDraftToKeep.beneficiaireNotProprietaire
            siteInfos = businessDraftToKeep.siteInfos
            status = businessDraftToKeep.status
            documentList = businessDraftToKeep.documentList
        }

        // Calls the DAO held by the repository directly rather than going through a repository
        // method.
        endBusinessSetupRepository.businessDraftsDao.insertDraft(businessDraftEntity)

        // Reset businessDraft
        businessDraftPreferences.save(businessDraftToKeep.deleteAllButPartnerMail())
    }

}
