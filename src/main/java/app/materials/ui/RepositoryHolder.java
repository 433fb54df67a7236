/*
 * Carries an EquipmentRepository provider in a final public field that only the constructor
 * assigns, so it passes as one value.
 */
package app.materials.ui;

import app.repository.EquipmentRepository;

/**
 * Holds a repository provider for EquipmentViewModelFactoryImpl.
 */
public final class RepositoryHolder {
    public final javax.inject.Provider<EquipmentRepository> repositoryProvider;

    public RepositoryHolder(javax.inject.Provider<EquipmentRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }
}
