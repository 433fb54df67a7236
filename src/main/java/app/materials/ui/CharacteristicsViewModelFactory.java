/*
 * Assisted-style factory: the SavedStateHandle is supplied to create, while the repository comes
 * from the holder's provider. provide wraps a single factory in Dagger's InstanceFactory, so every
 * get() on that provider returns the same object.
 */
package app.materials.ui;

import androidx.lifecycle.SavedStateHandle;
import dagger.internal.InstanceFactory;

/**
 * Builds CharacteristicsViewModel instances from the given handle.
 */
public final class CharacteristicsViewModelFactory implements CharacteristicsViewModel.Factory {
    public final ProviderHolder holder;

    public CharacteristicsViewModelFactory(ProviderHolder holder) {
        this.holder = holder;
    }

    /**
     * Each call builds its own factory instance around the given holder.
     */
    public static javax.inject.Provider<CharacteristicsViewModel.Factory> provide(ProviderHolder holder) {
        return InstanceFactory.<CharacteristicsViewModel.Factory>create(new CharacteristicsViewModelFactory(holder));
    }

    @Override public CharacteristicsViewModel create(SavedStateHandle handle) {
        // Asks the provider for a repository on every create call.
        return new CharacteristicsViewModel(holder.repositoryProvider.get(), handle);
    }
}
