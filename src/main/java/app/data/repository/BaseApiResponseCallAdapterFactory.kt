package app.data.repository

import fr.zalvonex.nexusone.agirplus.network.model.BaseApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * This handles Call<BaseApiResponse<X>> and uses X as the body type.
 * For example, Call<BaseApiResponse<Question>> yields Question.
 */
class BaseApiResponseCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // The unwrapped type requested below comes back here first; leave it to the other factories
        if (returnType is ParameterizedTypeImpl) return null
        // A bare Call with no type arguments is left to other factories.
        if (returnType !is ParameterizedType) return null

        if (returnType.rawType != Call::class.java) return null

        val responseType = returnType
            .actualTypeArguments
            .firstOrNull()
            ?.let { it as? ParameterizedType }
            ?.takeIf { it.rawType == BaseApiResponse::class.java }
            ?.actualTypeArguments
            ?.firstOrNull() ?: return null

        // The plain Call<X> adapter is obtained from the remaining factories and is wrapped here.
        val delegate = retrofit.callAdapter(
            ParameterizedTypeImpl(Call::class.java, arrayOf(responseType)),
            annotations
        ) as CallAdapter<Any, Call<Any>>

        return BaseApiResponseCallAdapter<Any>(responseType, delegate)
    }
}
