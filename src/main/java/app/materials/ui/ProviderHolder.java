package app.materials.ui;

import app.repository.EquipmentRepository;

/**
 * Holds a repository provider for NewClientFragmentFactory.
 */
public final class ProviderHolder {
    public final n.a.a<EquipmentRepository> repositoryProvider;

    public ProviderHolder(n.a.a<EquipmentRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }
}
