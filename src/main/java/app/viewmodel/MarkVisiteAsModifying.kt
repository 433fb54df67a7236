/*
 * Asks the server to mark the stored draft's visit as modifying. Returns the HTTP success flag, or
 * false if anything throws.
 */
package app.viewmodel

suspend fun markVisiteAsModifying(viewModel : EndBusinessSetupViewModel, token : String) : Boolean{
    return try {
        val businessNumber = viewModel.mainSharedPreferences.retreiveBusinessDraft().businessNumber
        val response = viewModel.endBusinessSetupRepository.networkApiService.markVisiteAsModifying(token, businessNumber)
        return response.isSuccessful
    } catch(e: Exception) {
        return false
    }
}
