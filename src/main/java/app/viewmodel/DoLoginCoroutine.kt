/*
 * Logs a user in through the repository's network service and, only for a partner-role response,
 * wipes other users' local data and stores the session.
 */
package app.viewmodel

import app.net.auth.AuthHandler
import fr.zalvonex.nexusone.agirplus.vo.User
import java.io.IOException

suspend fun LoginViewModel.doLoginCoroutine(user: User, session: AuthHandler): Boolean {
    return try {
        val response = loginRepository.networkApiService.login(user)
        if (hasPartnerRole(response)) {
            removeLastUserLegacyIfDifferent(user.getEmail())
            storeSession(response.body(), session)
        }
        hasPartnerRole(response)
    } catch (e: IOException) {
        false
    }
}
