/*
 * Supports the login flow with an email shape check, partner-role detection on a login response,
 * wiping stored drafts and database data when a different user logs in, and saving the bearer
 * token and email into the token manager's preferences.
 */
package app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.draft.store.BusinessDraftStore
import app.net.auth.AuthHandler
import app.net.auth.TokenManager
import app.repository.LoginRepository
import fr.zalvonex.nexusone.agirplus.vo.LoginResponse
import retrofit2.Response

class LoginViewModel(
    val loginRepository: LoginRepository,
    val mainSharedPreferences: BusinessDraftStore
) : ViewModel() {

    /**
     * Only the presence of an @ is checked, so "a@" passes while null fails.
     */
    fun isValidEmail(target: String?): Boolean {
        return !TextUtils.isEmpty(target) && target?.contains("@") == true
    }

    /**
     * A non-2xx response, or a missing body, profile or authorities list, yields false.
     */
    fun hasPartnerRole(loginResponse: Response<LoginResponse>): Boolean {
        return loginResponse.isSuccessful
                && loginResponse.body()?.userProfile?.authorities?.contains("ROLE_PARTNER")
            ?: false
    }

    /**
     * Runs only when the stored last email differs, so the same user logging in again keeps their
     * drafts and saved data.
     */
    suspend fun removeLastUserLegacyIfDifferent(userEmail: String) {
        if (mainSharedPreferences.preferences.getString("LAST_LOGGED_USER", "") != userEmail) {
            mainSharedPreferences.preferences.edit().putString("LAST_LOGGED_USER", userEmail).apply()
            mainSharedPreferences.clear()
            loginRepository.removeUserSavedDataFromDatabase()
        }
    }

    internal fun storeSession(
        loginResponse: LoginResponse?,
        session: AuthHandler
    ) {
        loginResponse?.let {
            // Any AuthHandler other than TokenManager throws ClassCastException here.
            val preferencesStore = (session as TokenManager).prefs
            // The stored value is "Bearer " followed by the token.
            preferencesStore.preferences.edit().putString("TOKEN_ID_KEY", "Bearer ${loginResponse.token}").apply()
            // The email is written only when present, so a response without one keeps the
            // previously stored email.
            if (loginResponse.userProfile != null && loginResponse.userProfile?.email != null) {
                preferencesStore.preferences.edit().putString("EMAIL_ID_KEY", loginResponse.userProfile?.email).apply()
            }
        }
    }
}
