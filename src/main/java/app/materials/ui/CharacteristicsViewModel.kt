/*
 * Loads installation criteria for a business number read from saved state and exposes the result
 * as UiState LiveData. Construction starts the first fetch. The state then moves to Loading, and
 * after that to Success with the repository's list or to Error with the caught exception.
 */
package app.materials.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.binding.AppUtils
import app.net.auth.AuthHandler
import app.net.auth.TokenManager
import app.repository.EquipmentRepository

import fr.zalvonex.nexusone.agirplus.model.InstallationCriteria
import fr.zalvonex.nexusone.agirplus.network.model.UiState

import kotlinx.coroutines.launch

class CharacteristicsViewModel constructor(
    private val equipmentRepository: EquipmentRepository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val businessNumber: String = savedStateHandle["_arg_business_number"] ?: ""

    private val _state: MutableLiveData<UiState<List<InstallationCriteria>>> = MutableLiveData<UiState<List<InstallationCriteria>>>()

    /**
     * Read once at construction. A later change to AppUtils.authHandler is not seen by this view
     * model.
     */
    private var session: AuthHandler? = AppUtils.authHandler

    val state: LiveData<UiState<List<InstallationCriteria>>> = _state

    private val offerCode: String = savedStateHandle["_arg_offer_code"] ?: ""

    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): CharacteristicsViewModel
    }


    fun fetchCharacteristics() {
        _state.value = UiState.Loading
        viewModelScope.launch {
            // The session is cast and read inside the try, so a null session or one that is not a
            // TokenManager ends in Error instead of a crash.
            try {
                (session!! as TokenManager).token
                    .let { equipmentRepository.getInstallationsCharacteristicsByCoroutines(businessNumber, it) }
                    .let {
                    // viewModelScope runs on the main dispatcher, so setting value directly here
                    // is allowed.
                    _state.value = UiState.Success(
                        it,
                    )
                }
            } catch (e: Exception) {
                _state.value = UiState.Error("Request failed ! $e", e)
            }
        }
    }

    /**
     * Placed after every property initializer, so the fields used by the fetch are already set
     * when it runs.
     */
    init {
        fetchCharacteristics()
    }
}
