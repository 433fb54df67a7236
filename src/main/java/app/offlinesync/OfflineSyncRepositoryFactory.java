package app.offlinesync;

import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;

/**
 * Each get() builds a new OfflineSyncRepository from the drafts DAO and the installation API.
 */
public final class OfferAdapterProvider implements javax.inject.Provider {
    public final javax.inject.Provider<BusinessDraftsDao> viewModelProvider;
    public final javax.inject.Provider<InstallationApi> repositoryProvider;

    public OfferAdapterProvider(javax.inject.Provider<BusinessDraftsDao> viewModelProvider,
                                javax.inject.Provider<InstallationApi> repositoryProvider) {
        this.viewModelProvider = viewModelProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override public Object get() {
        return new OfflineSyncRepository(viewModelProvider.get(),
          repositoryProvider.get());
    }
}
