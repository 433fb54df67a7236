package app.repository

import androidx.lifecycle.LiveData
import app.data.repository.AppExecutors
import app.data.repository.CachedResource
import app.net.auth.ApiResponse

class ObjectResource(
        private val repository: SavingsBonusRepository,
        private val bonusKey: String,
        private val bonusFilter: String,
        appExecutors: AppExecutors
) : CachedResource<Unit>(appExecutors) {
    /**
     * The body type is Unit, so only the ApiResponse outcome carries information.
     */
    override fun loadFromDb(): LiveData<ApiResponse<Unit>> {
        return repository.networkApiService.getBonus(bonusKey, bonusFilter)
    }
}
