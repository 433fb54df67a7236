/*
 * Obtains a business number for a new customer folder. Offline, it counts up a value kept in the
 * draft store's preferences. Online, it asks the API to create the folder and records receipt in
 * the saved draft. Failed calls and exceptions while reading the response become a null result.
 */
package app.repository

import android.text.TextUtils
import app.draft.store.BusinessDraftStore
import app.net.auth.InstallationApi
import app.persistence.dao.ProductsDao

class BusinessNumberRepository(
    val productsDao: ProductsDao,
    private val networkApiService: InstallationApi,
    private val mainSharedPreferences: BusinessDraftStore
) {
    /**
     * When offline, this returns a local counter value. When online, it returns the X-resource-id
     * header, or null if the call throws, fails or lacks the header.
     */
    suspend fun createBusinessNumber(
        isNetworkAvailable: Boolean,
        token: String,
        productReference: String
    ): String? {
        if (!isNetworkAvailable) {
            // Local numbers start at 1001: the default 1000 is incremented before it is stored and
            // returned. apply() writes to disk asynchronously.
            var businessIdx = mainSharedPreferences.preferences.getInt("INTERNAL_BUSINESS_NUMBER", 1000)
            businessIdx++
            mainSharedPreferences.preferences.edit().putInt("INTERNAL_BUSINESS_NUMBER", businessIdx).apply()
            return businessIdx.toString()
        }

        // Exceptions from the call itself, such as a network failure, end here with null before
        // any response is examined.
        val response = try {
            networkApiService.createCustomerFolder(token, productReference)
        } catch (e: Exception){
            return null
        }
        return try {
            if (response.isSuccessful) {
                // The header lookup yields null when the header is missing, and TextUtils.isEmpty
                // treats null and an empty string alike, so neither marks the draft.
                val businessNumber = response.raw().headers["X-resource-id"]
                // The draft is marked as received only when a non-empty number came back.
                if (!TextUtils.isEmpty(businessNumber)) {
                    // Only businessNumberReceived changes; the rest of the loaded draft is saved
                    // back as it was loaded.
                    val draft = mainSharedPreferences.load()
                    draft.status.businessNumberReceived = true
                    mainSharedPreferences.save(draft)
                }
                businessNumber
            } else {
                null
            }
        } catch (e: Exception){
            return null
        }

    }
}
