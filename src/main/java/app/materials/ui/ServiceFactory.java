package app.materials.ui;

import k.p.a0;

/**
 * Builds EquipmentViewModel instances from the given handle.
 */
public final class ServiceFactory implements EquipmentViewModel.EquipmentViewModelFactory {
    public final RepositoryHolder holder;

    public ServiceFactory(RepositoryHolder holder) {
        this.holder = holder;
    }

    public static n.a.a<EquipmentViewModel.EquipmentViewModelFactory> provide(RepositoryHolder holder) {
        return new m.b.c<EquipmentViewModel.EquipmentViewModelFactory>(new ServiceFactory(holder));
    }

    @Override public EquipmentViewModel create(a0 handle) {
        // Asks the provider for a repository on every create call.
        return new EquipmentViewModel(holder.repositoryProvider.get(), handle);
    }
}
