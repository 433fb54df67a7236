package app.offlinesync;

/**
 * Each get() builds a new OfflineSyncViewModel around a repository from the provider.
 */
public final class AdapterProvider implements n.a.a {
    public final n.a.a<OfflineSyncRepository> adapterProvider;

    public AdapterProvider(n.a.a<OfflineSyncRepository> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    @Override public Object get() {
        return new OfflineSyncViewModel(adapterProvider.get());
    }
}
