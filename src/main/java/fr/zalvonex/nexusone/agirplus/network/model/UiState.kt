/*
 * Every case is a UiState<Nothing>, so Success holds its data as Any? and readers must cast it.
 */
package fr.zalvonex.nexusone.agirplus.network.model

/**
 * State of a screen fed by one request: loading, the loaded data, or the failure.
 */
sealed class UiState<out T> {
    object Loading : UiState<Nothing>()

    data class Success(val data: Any?) : UiState<Nothing>()

    data class Error(val message: String, val e: Exception) : UiState<Nothing>()
}
