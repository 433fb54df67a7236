/*
 * Keeps the session token under one key in the given store's preferences and reads it back with an
 * empty default. Clearing removes it, then notifies the listener if one was given.
 */
package app.net.auth;

import app.draft.store.BusinessDraftStore;

/**
 * Manages tokens, using SharedPreferences
 */
public final class TokenManager implements AuthHandler {

    public final BusinessDraftStore prefs;

    public final AuthListener listener;

    public TokenManager(BusinessDraftStore prefs,  AuthListener listener) {
        this.prefs = prefs;
        this.listener = listener;
    }

    public String getToken() {
        return prefs.preferences.getString("TOKEN_ID_KEY", "");
    }

    public void clearToken() {
        prefs.preferences.edit().remove("TOKEN_ID_KEY").apply();

        if (listener != null) {
            listener.onSessionExpired();
        }
    }

    /**
     * Tests whether the key is present, not what value it holds.
     */
    public boolean hasToken() {
        return prefs.preferences.contains("TOKEN_ID_KEY");
    }


}
