/*
 * CachedResource whose network call fetches the bonus for one business number and token through
 * the repository's networkApiService; the executors go straight to the CachedResource base.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.data.repository.AppExecutors
import app.data.repository.CachedResource
import app.net.auth.ApiResponse

class BonusResource(
        private val repository: SavingsBonusRepository,
        private val token: String,
        private val businessNumber: String,
        appExecutors: AppExecutors
) : CachedResource<Unit>(appExecutors) {
    /**
     * The body type is Unit, so only the ApiResponse outcome carries information.
     */
    override fun createCall(): LiveData<ApiResponse<Unit>> {
        return repository.networkApiService.getBonus(token, businessNumber)
    }
}
