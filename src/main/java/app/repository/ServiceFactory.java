package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.ProductsDao;

/**
 * Each get() returns a new ProductRepository from the products DAO and the API, in that order.
 */
public final class ServiceFactory implements n.a.a<ProductRepository> {
  public final n.a.a<ProductsDao> daoProvider;

  public final n.a.a<InstallationApi> apiProvider;

  public ServiceFactory(n.a.a<ProductsDao> daoProvider, n.a.a<InstallationApi> apiProvider) {
    this.daoProvider = daoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProductRepository get() {
    return new ProductRepository(daoProvider.get(), apiProvider.get());
  }
}
