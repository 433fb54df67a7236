/*
 * Provider that assembles OfflineSyncRepository from the business drafts DAO and the installation
 * API. Both are requested on each get(), so whether two repositories share a DAO or an API depends
 * on the providers' scopes. The DAO goes first and the API second, as the constructor expects.
 */
package app.offlinesync;

import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;

/**
 * Each get() builds a new OfflineSyncRepository from the drafts DAO and the installation API.
 */
public final class OfflineSyncRepositoryFactory implements javax.inject.Provider {
    public final javax.inject.Provider<BusinessDraftsDao> businessDraftsDaoProvider;
    public final javax.inject.Provider<InstallationApi> apiProvider;

    public OfflineSyncRepositoryFactory(javax.inject.Provider<BusinessDraftsDao> businessDraftsDaoProvider,
                                javax.inject.Provider<InstallationApi> apiProvider) {
        this.businessDraftsDaoProvider = businessDraftsDaoProvider;
        this.apiProvider = apiProvider;
    }

    @Override public Object get() {
        return new OfflineSyncRepository(businessDraftsDaoProvider.get(),
          apiProvider.get());
    }
}
