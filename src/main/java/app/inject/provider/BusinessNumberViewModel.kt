package app.inject.provider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.binding.AppUtils
import app.data.repository.NullableLiveData
import app.net.auth.AuthHandler
import app.repository.BonusResource
import app.repository.SavingsBonusRepository
import fr.zalvonex.nexusone.agirplus.vo.Resource

/**
 * Modello utilizzato per gestire i contenuti della interrogazione del numero Business
 */
class BusinessNumberViewModel(val repository: SavingsBonusRepository) :
    ViewModel() {
    val businessNumber: MutableLiveData<String> = MutableLiveData()

    var session: AuthHandler? = AppUtils.defaultAuthHandler

    /**
     * Each new businessNumber starts a fresh BonusResource request. A null number gives a
     * LiveData holding null.
     */
    val result: LiveData<Resource<Unit>> = Transformations.switchMap(businessNumber) { id: String? ->
        if (id == null) {
            NullableLiveData<Resource<Unit>>(null)
        } else {
            // session must be set before a non-null number is posted, or this throws.
            BonusResource(repository, session!!.getToken(), id, repository.appExecutors).asLiveData()
        }
    }
}
