/*
 * Passes each request on unchanged. When the response is 401 or 403, it clears the stored token
 * through TokenManager, so that its listener hears the session expired. The response is returned
 * in every case.
 */
package app.net.auth;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.binding.AppUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    /**
     * Read once from AppUtils when the interceptor is created, so a later change there is not seen
     * here.
     */
    public AuthHandler authHandler = AppUtils.authHandler;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Rebuild a copy of the request from its url, method, headers, body and tags
        Request request = chain.request().newBuilder().build();

        Response response = chain.proceed(request);

        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            if (authHandler != null) {
                ((TokenManager) authHandler).clearToken();
            }
        }

        return response;
    }

}
