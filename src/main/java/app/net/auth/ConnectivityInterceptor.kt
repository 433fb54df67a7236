/*
 * OkHttp interceptor that checks connectivity before each request: it sends the request unchanged
 * when a network is available, and otherwise fails the call with NoConnectivityException.
 */
package app.net.auth

import android.content.Context
import app.request.isNetworkAvailable
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (isNetworkAvailable(context)) {
            return chain.proceed(chain.request().newBuilder().build())
        } else {
            throw NoConnectivityException()
        }

    }

}
