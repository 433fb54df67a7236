package fr.zalvonex.nexusone.agirplus.vo

import l.c.c.z.b_2

/**
 * These are two independent flags. Nothing here stops mustUpdate and shouldUpdate from both being
 * true.
 */
data class UpdateApplication(
    @b_2("mustUpdate")
    val mustUpdate: Boolean,
    @b_2("shouldUpdate")
    val shouldUpdate: Boolean
)
