package app.inject.factory

import app.binding.AppUtils
import fr.zalvonex.nexusone.agirplus.network.model.ErrorResponse
import fr.zalvonex.nexusone.agirplus.network.model.ResultOf
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import l.c.c.b0.a
import l.c.c.i

suspend fun sendBusinessDraftCoroutine(
    viewModel: SiteLocationViewModel,
    siteId: String,
    businessDraft: BusinessDraft
): ResultOf<Boolean> {
    // Any exception, including one thrown while reading the error body or by its non-null
    // assertions, becomes a Failure with key "unknown" and carries the exception.
    try {
        val result =
            viewModel.siteLocationRepository.api.sendBusinessDraft(
                siteId,
                businessDraft.businessNumber,
                AppUtils.getSetupDraftFields(businessDraft)
            )
        if (result.a()) {
            // A missing body or flag counts as no duplicate.
            businessDraft.thereDuplicate = result.b?.isThereDuplicate ?: false
            return ResultOf.Success(true)
        }

        // Parse the error body into an ErrorResponse
        val errorBody =
            i().b<ErrorResponse>(
                result.c_3!!.b(), object :
                    a<ErrorResponse>() {}.b
            )!!
        // A server-side failure carries no exception, only the message and key.
        return ResultOf.Failure(errorBody.message,errorBody.errorKey, null)
    } catch (ex: Exception) {
        return ResultOf.Failure(
            ex.message,
            "unknown",
            ex
        )
    }
}
