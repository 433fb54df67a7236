/*
 * Wraps a Retrofit Call<T> as a Call of BaseApiResponse<T> and passes execution, cancellation and
 * request queries through to the wrapped call. Results from enqueue and execute go through
 * BaseApiResponse.create and come back as Response.success.
 */
package app.data.repository

import fr.zalvonex.nexusone.agirplus.network.model.BaseApiResponse
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BaseApiResponseCall<T : Any>(
    private val delegate: Call<T>
) : Call<BaseApiResponse<T>> {

    override fun enqueue(realCallback: Callback<BaseApiResponse<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val apiResponse = BaseApiResponse.create(response)
                realCallback.onResponse(this@BaseApiResponseCall, Response.success(apiResponse))
            }

            // A network or conversion failure is also sent through onResponse, as a successful
            // Response that wraps the error, so realCallback.onFailure is never called here.
            override fun onFailure(call: Call<T>, error: Throwable) {
                val apiResponse = BaseApiResponse.create<T>(error)
                realCallback.onResponse(this@BaseApiResponseCall, Response.success(apiResponse))
            }
        })
    }

    override fun execute(): Response<BaseApiResponse<T>> =
        Response.success(BaseApiResponse.create(delegate.execute()))

    override fun isExecuted() = delegate.isExecuted

    override fun clone() = BaseApiResponseCall(delegate.clone())

    override fun cancel() = delegate.cancel()

    override fun isCanceled() = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = Timeout.NONE

}
