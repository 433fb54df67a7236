/*
 * Typed provider for LoginRepository, which needs network access plus the products and offers
 * DAOs. Nothing is cached: each get() builds a new repository and asks all three providers again,
 * so any failure inside a provider surfaces from this call.
 */
package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;

/**
 * Each get() returns a new LoginRepository. Argument order is API, products DAO, then offers DAO,
 * which must match its constructor.
 */
public final class LoginRepositoryFactory implements javax.inject.Provider<LoginRepository> {
  public final javax.inject.Provider<InstallationApi> apiProvider;

  public final javax.inject.Provider<ProductsDao> productsDaoProvider;

  public final javax.inject.Provider<OffersDao> offersDaoProvider;

  public LoginRepositoryFactory(javax.inject.Provider<InstallationApi> apiProvider, javax.inject.Provider<ProductsDao> productsDaoProvider,
      javax.inject.Provider<OffersDao> offersDaoProvider) {
    this.apiProvider = apiProvider;
    this.productsDaoProvider = productsDaoProvider;
    this.offersDaoProvider = offersDaoProvider;
  }

  @Override
  public LoginRepository get() {
    return new LoginRepository(apiProvider.get(), productsDaoProvider.get(), offersDaoProvider.get());
  }
}
