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
public final class OfferDataSourcesFactory implements javax.inject.Provider<OfferDataSources> {
  public final javax.inject.Provider<AppExecutors> executorsProvider;

  public final javax.inject.Provider<OffersDao> productDaoProvider;

  public final javax.inject.Provider<ProductsDao> offerDaoProvider;

  public final javax.inject.Provider<BusinessDraftsDao> draftStoreProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public OfferDataSourcesFactory(javax.inject.Provider<AppExecutors> executorsProvider,
      javax.inject.Provider<OffersDao> productDaoProvider, javax.inject.Provider<ProductsDao> offerDaoProvider,
      javax.inject.Provider<BusinessDraftsDao> draftStoreProvider, javax.inject.Provider<InstallationApi> apiProvider) {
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
