/*
 * Marks a business number's visit as being modified on the server, returning true for any 2xx
 * reply and false on other statuses or exceptions.
 */
package app.offlinesync

class MarkAsModifying (
    private val viewModel: OfflineSyncViewModel,
    private val token: String,
    private val businessNumber: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val response = viewModel.repository.networkApiService.markVisiteAsModifying(token, businessNumber)
            response.isSuccessful
        }
        catch (_: Exception) {
            false
        }
    }
}
