/*
 * Turns a Retrofit Response, or an error thrown by the call, into one of three cases. Callers can
 * then branch with a when over BaseApiResponse instead of checking status codes; the two create
 * overloads pick the case.
 */
package fr.zalvonex.nexusone.agirplus.network.model

import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Outcome of a call whose adapter never fails: a body, no body, or an error message.
 */
sealed class BaseApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): BaseApiResponse<T> {
            return BaseApiErrorResponse(error.message ?: "unknown error")
        }

        /**
         * A 2xx response without a body, or a 204, is empty. A failed read or a blank error body
         * falls back to the raw response message.
         */
        fun <T> create(response: Response<T>): BaseApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A 204 counts as empty even if a body was decoded.
                if (body == null || response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    BaseApiEmptyResponse()
                } else {
                    BaseApiSuccessResponse(body)
                }
            } else {
                val message = response.errorBody()?.string()
                // Example: a 404 whose error body is blank yields the status line's message, such
                // as Not Found. Only a null message becomes unknown error.
                val errorMessage = if (message.isNullOrBlank()) response.message() else message
                BaseApiErrorResponse(errorMessage ?: "unknown error")
            }
        }
    }
}

class BaseApiEmptyResponse<T> : BaseApiResponse<T>()

data class BaseApiSuccessResponse<T>(val body: T) : BaseApiResponse<T>()

data class BaseApiErrorResponse<T>(val errorMessage: String) : BaseApiResponse<T>()
