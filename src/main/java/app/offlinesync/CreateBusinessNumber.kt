package app.offlinesync

class CreateBusinessNumber (
    private val viewModel: OfflineSyncViewModel,
    private val businessNumber: String,
    private val partnerMail: String
) {
    /**
     * Null when the call fails, throws, or succeeds without the X-resource-id header. OkHttp
     * matches header names ignoring case.
     */
    suspend operator fun invoke(): String? {
        return try {
            val response = viewModel.repository.networkApiService.createCustomerFolder(businessNumber, partnerMail)
            when(response.isSuccessful) {
                true     -> response.headers()["X-resource-id"]
                false    -> null
            }
        }
        catch (_: Exception) {
            null
        }
    }

}
