package app.offlinesync;

import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;

/**
 * Each get() builds a new OfflineSyncRepository from the drafts DAO and the installation API.
 */
public final class OfferAdapterProvider implements n.a.a {
    public final n.a.a<BusinessDraftsDao> viewModelProvider;
    public final n.a.a<InstallationApi> repositoryProvider;

    public OfferAdapterProvider(n.a.a<BusinessDraftsDao> viewModelProvider,
                                n.a.a<InstallationApi> repositoryProvider) {
        this.viewModelProvider = viewModelProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override public Object get() {
        return new OfflineSyncRepository(viewModelProvider.get(),
          repositoryProvider.get());
    }
}
