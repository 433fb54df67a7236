package app.inject.factory

import app.binding.AppUtils
import fr.zalvonex.nexusone.agirplus.network.model.ErrorResponse
import fr.zalvonex.nexusone.agirplus.network.model.ResultOf
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException

suspend fun SiteLocationViewModel.sendBusinessDraft(
    token: String,
    businessDraft: BusinessDraft
): ResultOf<Boolean> {
    // Any exception, including one thrown while reading the error body or by its non-null
    // assertions, becomes a Failure with key "unknown" and carries the exception. A cancellation
    // is rethrown, so the cancelled coroutine stops.
    try {
        val result =
            siteLocationRepository.networkApiService.setupBusiness(
                token,
                businessDraft.businessNumber,
                AppUtils.getSetupDraftFields(businessDraft)
            )
        if (result.isSuccessful) {
            // A missing body or flag counts as no duplicate.
            businessDraft.isThereDuplicate = result.body()?.isThereDuplicate ?: false
            return ResultOf.Success(true)
        }

        // Parse the error body into an ErrorResponse
        val errorBody =
            Gson().fromJson<ErrorResponse>(
                result.errorBody()!!.charStream(), object :
                    TypeToken<ErrorResponse>() {}.type
            )!!
        // A server-side failure carries no exception, only the message and key.
        return ResultOf.Failure(errorBody.message,errorBody.errorKey, null)
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        return ResultOf.Failure(
            ex.message,
            "unknown",
            ex
        )
    }
}
