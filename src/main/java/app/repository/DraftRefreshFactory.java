package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.ProductsDao;
import app.draft.store.BusinessDraftStore;

/**
 * Each get() returns a new ProductRepository2 from the products DAO, the API and the
 * shared-preferences draft store, in that order.
 */
public final class DraftRefreshFactory implements n.a.a<ProductRepository2> {
  public final n.a.a<ProductsDao> offerDaoProvider;

  public final n.a.a<InstallationApi> apiProvider;

  public final n.a.a<BusinessDraftStore> draftStoreProvider;

  public DraftRefreshFactory(n.a.a<ProductsDao> offerDaoProvider,
      n.a.a<InstallationApi> apiProvider, n.a.a<BusinessDraftStore> draftStoreProvider) {
    this.offerDaoProvider = offerDaoProvider;
    this.apiProvider = apiProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public ProductRepository2 get() {
    return new ProductRepository2(offerDaoProvider.get(), apiProvider.get(), draftStoreProvider.get());
  }
}
