/*
 * Provider for InstallationViewModel with one dependency, the equipment repository. No
 * SavedStateHandle is involved, and the raw Provider type means get() returns Object for callers
 * to cast.
 */
package app.materials.ui;

import app.repository.EquipmentRepository;

/**
 * Each get() builds a new InstallationViewModel and asks the provider for a repository again.
 */
public final class InstallationViewModelFactory implements javax.inject.Provider {
    public final javax.inject.Provider<EquipmentRepository> repositoryProvider;

    public InstallationViewModelFactory(javax.inject.Provider<EquipmentRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override public Object get() {
        return new InstallationViewModel(repositoryProvider.get());
    }
}
