package app.materials.ui;

import app.repository.EquipmentRepository;

/**
 * Each get() builds a new InstallationViewModel and asks the provider for a repository again.
 */
public final class ModelProvider implements n.a.a {
    public final n.a.a<EquipmentRepository> repositoryProvider;

    public ModelProvider(n.a.a<EquipmentRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override public Object get() {
        return new InstallationViewModel(repositoryProvider.get());
    }
}
