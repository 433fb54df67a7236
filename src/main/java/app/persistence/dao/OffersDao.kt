/*
 * Room DAO that stores offers, observes them and clears them.
 */
package app.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity

@Dao
interface OffersDao {

    /**
     * IGNORE keeps the existing row when an offer clashes on a key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOffer(offers: OfferEntity)

    /**
     * The LiveData emits again whenever the offer table changes.
     */
    @Query("SELECT * FROM offer")
    fun loadOffers(): LiveData<List<OfferEntity>>

    @Query("DELETE FROM offer")
    suspend fun deleteAllOffers()
}
