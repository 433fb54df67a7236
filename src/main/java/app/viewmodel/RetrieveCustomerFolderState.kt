/*
 * Fetches the customer folder for the stored draft's business number and wraps it in a Resource.
 */
package app.viewmodel

import fr.zalvonex.nexusone.agirplus.vo.CustomerFolder
import fr.zalvonex.nexusone.agirplus.vo.Resource
import java.net.HttpURLConnection

suspend fun retreiveCustomerFolderState(viewModel : EndBusinessSetupViewModel, token : String) : Resource<CustomerFolder> {
    return try {
        val businessNumber = viewModel.mainSharedPreferences.retreiveBusinessDraft().businessNumber
        val response = viewModel.endBusinessSetupRepository.networkApiService.retreiveCustomerFolderState(token, businessNumber)
        // A success may carry a null body. A failed response keeps its HTTP code, and any
        // exception is reported as code 400.
        if (response.isSuccessful) Resource.success(response.body()) else Resource.error(response.code(), null)
    } catch(e: Exception) {
        Resource.error(HttpURLConnection.HTTP_BAD_REQUEST, null)
    }
}
