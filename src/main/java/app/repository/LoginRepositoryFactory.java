package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;

/**
 * Each get() returns a new LoginRepository. Argument order is API, products DAO, then offers DAO,
 * which must match its constructor.
 */
public final class RepositoryFactory implements javax.inject.Provider<LoginRepository> {
  public final javax.inject.Provider<InstallationApi> apiProvider;

  public final javax.inject.Provider<ProductsDao> daoProvider;

  public final javax.inject.Provider<OffersDao> businessDomainDaoProvider;

  public RepositoryFactory(javax.inject.Provider<InstallationApi> apiProvider, javax.inject.Provider<ProductsDao> daoProvider,
      javax.inject.Provider<OffersDao> businessDomainDaoProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.businessDomainDaoProvider = businessDomainDaoProvider;
  }

  @Override
  public LoginRepository get() {
    return new LoginRepository(apiProvider.get(), daoProvider.get(), businessDomainDaoProvider.get());
  }
}
