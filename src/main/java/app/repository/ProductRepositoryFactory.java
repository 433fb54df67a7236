package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.ProductsDao;

/**
 * Each get() returns a new ProductRepository from the products DAO and the API, in that order.
 */
public final class ServiceFactory implements javax.inject.Provider<ProductRepository> {
  public final javax.inject.Provider<ProductsDao> daoProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public ServiceFactory(javax.inject.Provider<ProductsDao> daoProvider, javax.inject.Provider<InstallationApi> apiProvider) {
    this.daoProvider = daoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProductRepository get() {
    return new ProductRepository(daoProvider.get(), apiProvider.get());
  }
}
