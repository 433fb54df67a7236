package app.net.auth;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.binding.AppUtils;

import p.d0;
import p.g0;
import p.h0;
import p.v;
import p.w;
import p.x;

/**
 * Sends each request as a rebuilt copy and clears the stored token when the response is 401 or
 * 403.
 */
public class AuthInterceptor implements x {

    /**
     * Read once at construction, so later changes to AppUtils.authHandler are not seen by this
     * instance.
     */
    public AuthHandler authHandler = AppUtils.authHandler;

    @Override
    public h0 a(x.a chain) throws IOException {
        p.m0.f.g realChain = (p.m0.f.g) chain;
        d0 request = realChain.f;

        // Rebuild a copy of the request from its url, method, headers, body and tags
        w url = request.b;
        String method = request.c_3;
        g0 body = request.e;
        Map tags;
        if (request.f.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = new LinkedHashMap<>(request.f);
        }
        v.a headersBuilder = request.d_4.f();
        // A null url aborts with IllegalStateException before anything is sent.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        v headers = headersBuilder.c();
        Map immutableTags;
        if (tags.isEmpty()) {
            immutableTags = o.m.g.e;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }

        h0 response = realChain.c(new d0(url, method, headers, body, immutableTags));

        // Any AuthHandler that is not a TokenManager throws ClassCastException here. The response
        // is still returned and nothing is retried.
        if (response.h == 401 || response.h == 403) {
            if (authHandler != null) {
                ((TokenManager) authHandler).clearToken();
            }
        }

        return response;
    }

}
