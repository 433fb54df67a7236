/*
 * Builds OfferDataSources on demand from five providers, one per constructor argument; the factory
 * holds only the providers, so nothing is created until get() is called.
 */
package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;
import app.persistence.dao.BusinessDraftsDao;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;

/**
 * Each get() returns a new OfferDataSources. Arguments follow constructor order: executors,
 * OffersDao, ProductsDao, BusinessDraftsDao, API.
 */
public final class OfferDataSourcesFactory implements javax.inject.Provider<OfferDataSources> {
  public final javax.inject.Provider<AppExecutors> executorsProvider;

  public final javax.inject.Provider<OffersDao> offersDaoProvider;

  public final javax.inject.Provider<ProductsDao> productsDaoProvider;

  public final javax.inject.Provider<BusinessDraftsDao> businessDraftsDaoProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public OfferDataSourcesFactory(javax.inject.Provider<AppExecutors> executorsProvider,
      javax.inject.Provider<OffersDao> offersDaoProvider, javax.inject.Provider<ProductsDao> productsDaoProvider,
      javax.inject.Provider<BusinessDraftsDao> businessDraftsDaoProvider, javax.inject.Provider<InstallationApi> apiProvider) {
    this.executorsProvider = executorsProvider;
    this.offersDaoProvider = offersDaoProvider;
    this.productsDaoProvider = productsDaoProvider;
    this.businessDraftsDaoProvider = businessDraftsDaoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public OfferDataSources get() {
    // Each call asks every provider again, in the listed order, so whether results share instances
    // depends on those providers; a provider such as AppExecutorsFactory would give each result
    // its own AppExecutors with its own disk thread.
    return new OfferDataSources(executorsProvider.get(), offersDaoProvider.get(), productsDaoProvider.get(), businessDraftsDaoProvider.get(), apiProvider.get());
  }
}
