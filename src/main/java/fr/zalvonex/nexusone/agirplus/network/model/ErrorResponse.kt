package fr.zalvonex.nexusone.agirplus.network.model

/**
 * Error body the server sends with a refused request, read with Gson.
 */
data class ErrorResponse(
    val message: String?,
    val errorKey: String?
)
