package app.net.auth;

/**
 * Marker type. AuthInterceptor only works when the instance is a TokenManager.
 */
public interface AuthHandler {
}
