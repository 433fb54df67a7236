/*
 * Provides a ProductRepository, pulling a products DAO and the API from their providers on each
 * get(), so every call yields a new repository.
 */
package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.ProductsDao;

public final class ProductRepositoryFactory implements javax.inject.Provider<ProductRepository> {
  public final javax.inject.Provider<ProductsDao> productsDaoProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public ProductRepositoryFactory(javax.inject.Provider<ProductsDao> productsDaoProvider, javax.inject.Provider<InstallationApi> apiProvider) {
    this.productsDaoProvider = productsDaoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProductRepository get() {
    // Nothing is cached here; sharing depends on the two providers.
    return new ProductRepository(productsDaoProvider.get(), apiProvider.get());
  }
}
