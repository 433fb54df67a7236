/*
 * Wraps the outcome of one network call as a status code, a body or an error message, and a map of
 * Link header relations. One constructor turns a thrown error into a status-500 result with no
 * body. The other reads a Retrofit Response, keeping the body on success or the error text on
 * failure.
 */
package app.net.auth;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.collection.ArrayMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ApiResponse<T> {
    /**
     * Group 1 captures the target inside the angle brackets and group 2 the alphanumeric rel name,
     * e.g. <a>; rel="next" gives next -> a.
     */
    public static final Pattern LINK_PATTERN = Pattern.compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"");
    private static final Pattern PAGE_PATTERN = Pattern.compile("page=(\\d)+");

    public final int statusCode;
    public final T body;
    public final String errorMessage;
    public final Map<String, String> links;

    public ApiResponse(Throwable error) {
        errorMessage = error.getMessage();
        statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
        body = null;
        links = Collections.emptyMap();
    }

    public ApiResponse(Response<T> response) {
        statusCode = response.code();
        if (!response.isSuccessful()) {
            String message = null;
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    message = errorBody.string();
                } catch (IOException ignored) { }
            }
            // A missing, unreadable or whitespace-only error body falls back to the HTTP reason
            // phrase, which may itself be empty.
            if (message == null || message.trim().length() == 0) {
                message = response.message();
            }

            errorMessage = message;
            body = null;

        } else {
            errorMessage = null;
            body = response.body();
        }

        // OkHttp header lookup ignores case, and the header is parsed for failed responses as well
        // as successful ones.
        String linkHeader = response.headers().get("link");
        if (linkHeader == null) {
            links = Collections.emptyMap();
        } else {
            links = new ArrayMap<>();
            Matcher matcher = LINK_PATTERN.matcher(linkHeader);

            while (matcher.find()) {
                int count = matcher.groupCount();
                if (count == 2) {
                    // A repeated rel name keeps the last target matched.
                    links.put(matcher.group(2), matcher.group(1));
                }
            }
        }
    }
}
