/*
 * Provider for OfflineSyncViewModel. The raw Provider type makes get() return Object, and the
 * repository is whatever the provider yields at that moment.
 */
package app.offlinesync;

/**
 * Each get() builds a new OfflineSyncViewModel around a repository from the provider.
 */
public final class OfflineSyncViewModelFactory implements javax.inject.Provider {
    public final javax.inject.Provider<OfflineSyncRepository> repositoryProvider;

    public OfflineSyncViewModelFactory(javax.inject.Provider<OfflineSyncRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override public Object get() {
        return new OfflineSyncViewModel(repositoryProvider.get());
    }
}
