package app.net.auth;

/**
 * Holds the session token. AuthInterceptor only works when the instance is a TokenManager.
 */
public interface AuthHandler {
    String getToken();
}
