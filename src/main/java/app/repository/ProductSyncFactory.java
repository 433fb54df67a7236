package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;

/**
 * Each get() returns a new BusinessDraftRepository from the drafts DAO and the API, both read at
 * call time.
 */
public final class ProductSyncFactory implements n.a.a<BusinessDraftRepository> {
  public final n.a.a<BusinessDraftsDao> productDaoProvider;

  public final n.a.a<InstallationApi> apiProvider;

  public ProductSyncFactory(n.a.a<BusinessDraftsDao> productDaoProvider,
      n.a.a<InstallationApi> apiProvider) {
    this.productDaoProvider = productDaoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public BusinessDraftRepository get() {
    return new BusinessDraftRepository(productDaoProvider.get(), apiProvider.get());
  }
}
