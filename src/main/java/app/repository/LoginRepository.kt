/*
 * Holds the API service and clears the locally saved product and offer data.
 */
package app.repository

import app.net.auth.InstallationApi
import app.persistence.dao.OffersDao
import app.persistence.dao.ProductsDao

class LoginRepository(
    val networkApiService: InstallationApi,
    private val productsDao: ProductsDao,
    private val offersDao: OffersDao
) {

    /**
     * Runs three separate deletes in sequence, so products, business domains and offers are all
     * emptied.
     */
    suspend fun removeUserSavedDataFromDatabase() {
        productsDao.deleteAllProducts()
        productsDao.deleteAllBusinessDomains()
        offersDao.deleteAllOffers()
    }
}
