/*
 * Typed provider for BusinessNumberRepository. The products DAO, the API and the draft store each
 * come from their own provider on every get(), so repositories share them only as far as those
 * providers are scoped.
 */
package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.ProductsDao;
import app.draft.store.BusinessDraftStore;

/**
 * Each get() returns a new BusinessNumberRepository from the products DAO, the API and the
 * shared-preferences draft store, in that order.
 */
public final class BusinessNumberRepositoryFactory implements javax.inject.Provider<BusinessNumberRepository> {
  public final javax.inject.Provider<ProductsDao> productsDaoProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public final javax.inject.Provider<BusinessDraftStore> draftStoreProvider;

  public BusinessNumberRepositoryFactory(javax.inject.Provider<ProductsDao> productsDaoProvider,
      javax.inject.Provider<InstallationApi> apiProvider, javax.inject.Provider<BusinessDraftStore> draftStoreProvider) {
    this.productsDaoProvider = productsDaoProvider;
    this.apiProvider = apiProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public BusinessNumberRepository get() {
    // The three dependencies have different types, so a reordered call would not compile.
    return new BusinessNumberRepository(productsDaoProvider.get(), apiProvider.get(), draftStoreProvider.get());
  }
}
