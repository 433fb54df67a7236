package app.offlinesync

class MarkAsModifying (
    private val viewModel: OfflineSyncViewModel,
    private val businessNumber: String,
    private val fileName: String
) {
    /**
     * Any 2xx is true. Thrown errors become false.
     */
    suspend operator fun invoke(): Boolean {
        return try {
            val response = viewModel.repository.networkApiService.markVisiteAsModifying(businessNumber, fileName)
            response.isSuccessful
        }
        catch (_: Exception) {
            false
        }
    }
}
