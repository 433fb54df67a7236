package fr.zalvonex.nexusone.agirplus.vo

/**
 * The authorities hold the user's roles, e.g. ROLE_PARTNER.
 */
data class UserProfile(
    val email: String?,
    val authorities: Collection<String>?
)
