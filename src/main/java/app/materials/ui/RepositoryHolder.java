package app.materials.ui;

import app.repository.EquipmentRepository;

/**
 * Holds a repository provider for ServiceFactory.
 */
public final class RepositoryHolder {
    public final n.a.a<EquipmentRepository> repositoryProvider;

    public RepositoryHolder(n.a.a<EquipmentRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }
}
