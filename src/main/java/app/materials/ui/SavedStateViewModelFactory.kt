/*
 * Builds view models through the fragment's assistedViewModelFactory, passing in the
 * SavedStateHandle that AbstractSavedStateViewModelFactory creates for the owner and default
 * arguments.
 */
package app.materials.ui

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsFragment

class SavedStateViewModelFactory(
        private val host: AddEquipmentsFragment.FactoryProvider,
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle): T {
        // key and modelClass are ignored and the result is cast to T without a check, so asking
        // for any other class fails once the instance is used.
        return host.fragment.assistedViewModelFactory.create(handle) as T
    }
}
