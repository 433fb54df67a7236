/*
 * Failure is a ResultOf<Nothing>, so because T is out, one Failure fits any ResultOf<T> without a
 * cast.
 */
package fr.zalvonex.nexusone.agirplus.network.model

/**
 * Result of a call: the value on success; on failure the server's message and error code, or the
 * exception that stopped the call.
 */
sealed class ResultOf<out T> {
    data class Success<out R>(val value: R) : ResultOf<R>()

    data class Failure(
        val message: String?,
        val errorCode: String?,
        val throwable: Exception?
    ) : ResultOf<Nothing>()
}
