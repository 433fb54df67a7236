/*
 * Loads the equipment list for an offer code and a date read from the saved state. Results are
 * published through state: Loading first, then Success with the list or Error with the exception.
 * Construction starts the first fetch, and fetchEquipments can be called again to reload.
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
import com.squareup.inject.assisted.Assisted
import com.squareup.inject.assisted.AssistedInject
import fr.zalvonex.nexusone.agirplus.model.Equipment
import kotlinx.coroutines.launch

class EquipmentViewModel @AssistedInject constructor(
    private val equipmentRepository: EquipmentRepository,
    @Assisted private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    @AssistedInject.Factory
    interface EquipmentViewModelFactory {
        fun create(state: SavedStateHandle): EquipmentViewModel
    }

    /**
     * A missing argument becomes an empty string rather than null.
     */
    private val offerCode = savedStateHandle.get<String>("_arg_offer_code") ?: ""
    private val date = savedStateHandle.get<String>("_arg_date") ?: ""

    private val _state = MutableLiveData<fr.zalvonex.nexusone.agirplus.network.model.UiState<List<Equipment>>>()
    val state:LiveData<fr.zalvonex.nexusone.agirplus.network.model.UiState<List<Equipment>>> = _state

    /**
     * Read once at construction, so later changes to AppUtils.session are not seen here.
     */
    private var session: AuthHandler? = AppUtils.session


    fun fetchEquipments() {
        // Set synchronously before the coroutine starts, so observers see Loading before any
        // result.
        _state.value = fr.zalvonex.nexusone.agirplus.network.model.UiState.Loading

        viewModelScope.launch {
            try {
                // A null session or one that is not a TokenManager throws inside the try block and
                // so ends as an Error state.
                val equipments = equipmentRepository.getEquipmentsByCoroutines(date, offerCode, (session!! as TokenManager).getToken())
                // viewModelScope runs on the main dispatcher, so value can be assigned directly.
                _state.value = fr.zalvonex.nexusone.agirplus.network.model.UiState.Success(equipments)
            } catch (e: Exception)
            {
                _state.value =
                    fr.zalvonex.nexusone.agirplus.network.model.UiState.Error("Request failed ! $e", e)
            }
        }
    }

    /**
     * This block comes after the property declarations so that offerCode, date and _state are set
     * before the first fetch.
     */
    init {
        fetchEquipments()
    }
}
