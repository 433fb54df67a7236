package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;

/**
 * Each get() returns a new OfferDataSources. Arguments follow constructor order: executors,
 * OffersDao, ProductsDao, BusinessDraftsDao, API. The draftStoreProvider field supplies the
 * BusinessDraftsDao, not a BusinessDraftStore.
 */
public final class OfferDataSourcesFactory implements n.a.a<OfferDataSources> {
  public final n.a.a<AppExecutors> executorsProvider;

  public final n.a.a<OffersDao> productDaoProvider;

  public final n.a.a<ProductsDao> offerDaoProvider;

  public final n.a.a<BusinessDraftsDao> draftStoreProvider;

  public final n.a.a<InstallationApi> apiProvider;

  public OfferDataSourcesFactory(n.a.a<AppExecutors> executorsProvider,
      n.a.a<OffersDao> productDaoProvider, n.a.a<ProductsDao> offerDaoProvider,
      n.a.a<BusinessDraftsDao> draftStoreProvider, n.a.a<InstallationApi> apiProvider) {
    this.executorsProvider = executorsProvider;
    this.productDaoProvider = productDaoProvider;
    this.offerDaoProvider = offerDaoProvider;
    this.draftStoreProvider = draftStoreProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public OfferDataSources get() {
    return new OfferDataSources(executorsProvider.get(), productDaoProvider.get(), offerDaoProvider.get(), draftStoreProvider.get(), apiProvider.get());
  }
}
