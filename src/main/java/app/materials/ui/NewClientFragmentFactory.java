package app.materials.ui;

import k.p.a0;

/**
 * Builds CharacteristicsViewModel instances from the given handle.
 */
public final class NewClientFragmentFactory implements CharacteristicsViewModel.Factory {
    public final ProviderHolder holder;

    public NewClientFragmentFactory(ProviderHolder holder) {
        this.holder = holder;
    }

    public static n.a.a<CharacteristicsViewModel.Factory> provide(ProviderHolder holder) {
        return new m.b.c<CharacteristicsViewModel.Factory>(new NewClientFragmentFactory(holder));
    }

    @Override public CharacteristicsViewModel create(a0 handle) {
        // Asks the provider for a repository on every create call.
        return new CharacteristicsViewModel(holder.repositoryProvider.get(), handle);
    }
}
