/*
 * Rebuilds a business setup request from a locally stored draft and sends it to the setup
 * endpoint, returning true only for a 2xx answer. Offer code, product reference and customer info
 * go into the constructor. Optional draft fields are copied only when present, so any absent field
 * keeps the value BusinessSetup starts with.
 */
package app.offlinesync

import android.text.TextUtils

import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDraftEntity
import fr.zalvonex.nexusone.agirplus.vo.BusinessSetup
import fr.zalvonex.nexusone.agirplus.vo.SetupResponse

import retrofit2.Response

/**
 * SetupBusinessCall class
 * Permet de creer un objet declenchant les appels a l'API liés à la configuration de l'affaire.
 */
class SetupBusinessCall(private val mViewModel: OfflineSyncViewModel,
                        private val mOfflineBusiness: BusinessDraftEntity,
                        private val mToken: String) {
    suspend operator fun invoke(): Boolean {
        return try {
            val businessSetup = BusinessSetup(
                    mOfflineBusiness.offerCode,
                    mOfflineBusiness.productRef,
                    mOfflineBusiness.infoCustomer)

            // The null checks keep the request's own value in place instead of overwriting it with
            // null.
            if (mOfflineBusiness.beneficiaireNotProprietaire!=null)
                businessSetup.beneficiaire = mOfflineBusiness.beneficiaireNotProprietaire

            // TextUtils.isEmpty is true for both null and zero-length strings, so neither kind of
            // comment or date is sent.
            if (!TextUtils.isEmpty(mOfflineBusiness.commentOtherDoc))
                businessSetup.documentComment = mOfflineBusiness.commentOtherDoc

            if (!TextUtils.isEmpty(mOfflineBusiness.dateVisiteChantier))
                businessSetup.dateVisiteChantier = mOfflineBusiness.dateVisiteChantier

            if (mOfflineBusiness.legalPerson != null)
                businessSetup.legalPerson = mOfflineBusiness.legalPerson

            if (mOfflineBusiness.siteInfos != null)
                businessSetup.siteInfos = mOfflineBusiness.siteInfos

            // The business number is read from the draft itself, not passed to the constructor.
            val response: Response<SetupResponse> = mViewModel.repository.networkApiService.setupBusiness(
                    mToken,
                    mOfflineBusiness.businessNumber,
                    businessSetup)
            // The SetupResponse body is ignored; only the status decides the result.
            response.isSuccessful
        } catch (e: Exception) {
            // Any Exception, whether raised while building the request or during the call, gives
            // false.
            false
        }
    }

}
