/*
 * Room DAO for the product and business_domain tables: inserts that skip duplicates, queries by
 * offer code or partner mail, and deletes that empty each table.
 */
package app.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.BusinessDomainEntity
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity
import fr.zalvonex.nexusone.agirplus.vo.OfferCode

@Dao
interface ProductsDao {

    /**
     * IGNORE leaves an existing product untouched when a new one clashes on a key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertProduct(product: ProductEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertBusinessDomain(businessDomain: BusinessDomainEntity)

    /**
     * LiveData re-runs this query and emits again after each change to the product table.
     */
    @Query("SELECT * FROM product WHERE offer_code = :offerCode")
    fun getProductsByOffer(offerCode: OfferCode): LiveData<List<ProductEntity>>

    @Query("SELECT * FROM business_domain WHERE partner_mail  = :partnerMail")
    fun getBusinessDomainsByRef(ref: String): List<BusinessDomainEntity>

    /**
     * Clears the table in full; it has no filter by offer or partner.
     */
    @Query("DELETE FROM product")
    suspend fun deleteAllProducts()

    @Query("DELETE FROM business_domain")
    suspend fun deleteAllBusinessDomains()
}
