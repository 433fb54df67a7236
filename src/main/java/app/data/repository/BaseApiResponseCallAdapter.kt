/*
 * Tells Retrofit the unwrapped body type, then wraps each call in BaseApiResponseCall after the
 * delegate adapter has adapted it.
 */
package app.data.repository

import fr.zalvonex.nexusone.agirplus.network.model.BaseApiResponse
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class BaseApiResponseCallAdapter<R : Any>(
    private val bodyType: Type,
    private val delegate: CallAdapter<R, Call<R>>
) : CallAdapter<R, Call<BaseApiResponse<R>>> {

    override fun responseType() = bodyType

    override fun adapt(original: Call<R>) =
        BaseApiResponseCall(delegate.adapt(original))
}
