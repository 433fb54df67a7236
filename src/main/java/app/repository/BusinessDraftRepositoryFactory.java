package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;

/**
 * Each get() returns a new BusinessDraftRepository from the drafts DAO and the API, both read at
 * call time.
 */
public final class ProductSyncFactory implements javax.inject.Provider<BusinessDraftRepository> {
  public final javax.inject.Provider<BusinessDraftsDao> productDaoProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public ProductSyncFactory(javax.inject.Provider<BusinessDraftsDao> productDaoProvider,
      javax.inject.Provider<InstallationApi> apiProvider) {
    this.productDaoProvider = productDaoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public BusinessDraftRepository get() {
    return new BusinessDraftRepository(productDaoProvider.get(), apiProvider.get());
  }
}
