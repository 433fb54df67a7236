package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.ProductsDao;
import app.draft.store.BusinessDraftStore;

/**
 * Each get() returns a new ProductRepository2 from the products DAO, the API and the
 * shared-preferences draft store, in that order.
 */
public final class DraftRefreshFactory implements javax.inject.Provider<ProductRepository2> {
  public final javax.inject.Provider<ProductsDao> offerDaoProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public final javax.inject.Provider<BusinessDraftStore> draftStoreProvider;

  public DraftRefreshFactory(javax.inject.Provider<ProductsDao> offerDaoProvider,
      javax.inject.Provider<InstallationApi> apiProvider, javax.inject.Provider<BusinessDraftStore> draftStoreProvider) {
    this.offerDaoProvider = offerDaoProvider;
    this.apiProvider = apiProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public ProductRepository2 get() {
    return new ProductRepository2(offerDaoProvider.get(), apiProvider.get(), draftStoreProvider.get());
  }
}
