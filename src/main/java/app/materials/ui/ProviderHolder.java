/*
 * Wraps an EquipmentRepository provider in one final public field set only by the constructor, so
 * it travels as a single object.
 */
package app.materials.ui;

import app.repository.EquipmentRepository;

/**
 * Holds a repository provider for CharacteristicsViewModelFactory.
 */
public final class ProviderHolder {
    public final javax.inject.Provider<EquipmentRepository> repositoryProvider;

    public ProviderHolder(javax.inject.Provider<EquipmentRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }
}
