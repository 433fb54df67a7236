/*
 * Assisted-style factory: the SavedStateHandle is supplied to create, while the repository comes
 * from the holder's provider. provide wraps a single factory in Dagger's InstanceFactory, so every
 * get() on that provider returns the same object.
 */
package app.materials.ui;

import androidx.lifecycle.SavedStateHandle;
import dagger.internal.InstanceFactory;

/**
 * Builds EquipmentViewModel instances from the given handle.
 */
public final class EquipmentViewModelFactoryImpl implements EquipmentViewModel.EquipmentViewModelFactory {
    public final RepositoryHolder holder;

    public EquipmentViewModelFactoryImpl(RepositoryHolder holder) {
        this.holder = holder;
    }

    /**
     * Each call builds its own factory instance around the given holder.
     */
    public static javax.inject.Provider<EquipmentViewModel.EquipmentViewModelFactory> provide(RepositoryHolder holder) {
        return InstanceFactory.<EquipmentViewModel.EquipmentViewModelFactory>create(new EquipmentViewModelFactoryImpl(holder));
    }

    @Override public EquipmentViewModel create(SavedStateHandle handle) {
        // Asks the provider for a repository on every create call.
        return new EquipmentViewModel(holder.repositoryProvider.get(), handle);
    }
}
