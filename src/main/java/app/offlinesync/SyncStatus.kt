package app.offlinesync

/**
 * SyncStatus data class
 * Data class contenant le status et les données liées à la synchronisation.
 */
data class SyncStatus(
        val result: Boolean,
        val partnerMail: String?=null,
        val oldBusinessNumber: String?=null
)
