/*
 * Builds view models for a saved-state owner by passing each request's SavedStateHandle to the
 * assisted factory on the provider's fragment, so every model gets its own restored state.
 */
package app.materials.ui

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddCharacteristicsFragment

class AssistedViewModelFactory(
    private val owner: AddCharacteristicsFragment.ViewModelFactoryProvider,
    savedStateOwner: SavedStateRegistryOwner,
    bundle: Bundle?
) : AbstractSavedStateViewModelFactory(savedStateOwner, bundle) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // The key and modelClass are ignored, and the result is cast unchecked to T.
        return owner.fragment.assistedViewModelFactory.create(handle) as T
    }
}
