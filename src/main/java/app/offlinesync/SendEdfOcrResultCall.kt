/*
 * Sends an EDF OCR result for one business number to the network API and reports whether the
 * server accepted it. All request data is fixed at construction, and each call of the object as a
 * function sends it again.
 */
package app.offlinesync

import fr.zalvonex.nexusone.agirplus.vo.InfoClient
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf
import fr.zalvonex.nexusone.agirplus.vo.ValidationDocumentType

import retrofit2.Response

/**
 * SendEdfOcrResultCall class
 * Permet de creer un objet declenchant les appels a l'API liés à la soumission du resultat OCR.
 */
class SendEdfOcrResultCall(private val mViewModel: OfflineSyncViewModel,
                           private val mToken: String,
                           private val mBusinessNumber: String,
                           private val mOcrData: OcrDataResponseForEdf,
                           private val mDocumentType: ValidationDocumentType) {
    suspend operator fun invoke(): Boolean {
        return try {
            // The service takes its arguments in a different order from the constructor: token,
            // OCR data, business number, then document type.
            val response: Response<InfoClient> = mViewModel.repository.networkApiService.sendEdfOcr(
                    mToken, mOcrData, mBusinessNumber, mDocumentType
            )
            // Any 2xx status counts as success, and the InfoClient body is not read.
            response.isSuccessful
        } catch (e: Exception) {
            // Any Exception from the request becomes false rather than propagating.
            false
        }
    }
}
