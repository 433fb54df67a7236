/*
 * Creates a customer folder for a product reference and returns the new folder's id, read from the
 * X-resource-id response header.
 */
package app.offlinesync

class CreateBusinessNumber (
    private val viewModel: OfflineSyncViewModel,
    private val token: String,
    private val productReference: String
) {
    suspend operator fun invoke(): String? {
        return try {
            val response = viewModel.repository.networkApiService.createCustomerFolder(token, productReference)
            when(response.isSuccessful) {
                // Can still be null when a successful reply lacks that header.
                true     -> response.headers()["X-resource-id"]
                false    -> null
            }
        }
        catch (_: Exception) {
            // Any exception, like a non-2xx reply, yields null.
            null
        }
    }

}
