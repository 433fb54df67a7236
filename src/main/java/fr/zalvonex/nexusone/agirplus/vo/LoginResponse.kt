package fr.zalvonex.nexusone.agirplus.vo

/**
 * Answer of the authenticate endpoint: the session token and the signed-in user's profile.
 */
data class LoginResponse(
    val token: String?,
    val userProfile: UserProfile?
)
