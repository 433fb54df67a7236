package app.repository

import androidx.lifecycle.LiveData
import app.data.repository.AppExecutors
import app.data.repository.CachedResource
import app.net.auth.ApiResponse
import fr.zalvonex.nexusone.agirplus.model.Question

/**
 * Resource de liste d'objets Question
 */
class QuestionListResource(
        private val repository: SavingsBonusRepository,
        private val token: String,
        private val businessNumber: String,
        appExecutors: AppExecutors
) : CachedResource<List<Question>>(appExecutors) {
    /**
     * The list is read through the network service using the token and business number, not from a local
     * database.
     */
    override fun createCall(): LiveData<ApiResponse<List<Question>>> {
        return repository.networkApiService.getCustomerQuestions(token, businessNumber)
    }
}
