package app.viewmodel

suspend fun loadMoralDataFromSirenData(viewModel : InfoClientViewModel, siren : String?, legalPerson : String?): Any? {
    // Returns the raw API result, or null if the call throws.
    return try {
        viewModel.infoClientRepository.networkApiService.loadMoralDataFromSiren(siren, legalPerson)
    } catch (e: Exception) {
        null
    }
}
