/*
 * Receives a call from TokenManager.clearToken after the token is removed.
 */
package app.net.auth;

public interface AuthListener {
    void onSessionExpired();
}
