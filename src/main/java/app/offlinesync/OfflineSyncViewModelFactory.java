package app.offlinesync;

/**
 * Each get() builds a new OfflineSyncViewModel around a repository from the provider.
 */
public final class AdapterProvider implements javax.inject.Provider {
    public final javax.inject.Provider<OfflineSyncRepository> adapterProvider;

    public AdapterProvider(javax.inject.Provider<OfflineSyncRepository> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    @Override public Object get() {
        return new OfflineSyncViewModel(adapterProvider.get());
    }
}
