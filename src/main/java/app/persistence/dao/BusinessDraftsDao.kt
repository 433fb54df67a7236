/*
 * Room DAO for the business_draft table, which holds drafts as JSON looked up by partner mail.
 */
package app.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDraftEntity

@Dao
interface BusinessDraftsDao {

    /**
     * REPLACE overwrites any row that clashes on a unique key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDraft(draft: BusinessDraftEntity)

    @Query("SELECT * FROM business_draft WHERE partner_mail = :partnerMail")
    suspend fun getBusinessDrafts(partnerMail: String): List<BusinessDraftEntity>

    /**
     * Not suspend, so it blocks its caller and should run off the main thread.
     */
    @Query("SELECT COUNT(partner_mail)  FROM business_draft ")
    fun count(): Int

    /**
     * Changes only the JSON column and inserts nothing when no row matches the mail.
     */
    @Query("UPDATE business_draft SET business_draft_json = :jsonDraft WHERE partner_mail = :partnerMail ")
    suspend fun updateDraft(partnerMail: String, jsonDraft: String)
}
