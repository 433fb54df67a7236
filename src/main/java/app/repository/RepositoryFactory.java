package app.repository;

import app.net.auth.InstallationApi;
import app.persistence.dao.OffersDao;
import app.persistence.dao.ProductsDao;

/**
 * Each get() returns a new LoginRepository. Argument order is API, products DAO, then offers DAO,
 * which must match its constructor.
 */
public final class RepositoryFactory implements n.a.a<LoginRepository> {
  public final n.a.a<InstallationApi> apiProvider;

  public final n.a.a<ProductsDao> daoProvider;

  public final n.a.a<OffersDao> businessDomainDaoProvider;

  public RepositoryFactory(n.a.a<InstallationApi> apiProvider, n.a.a<ProductsDao> daoProvider,
      n.a.a<OffersDao> businessDomainDaoProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.businessDomainDaoProvider = businessDomainDaoProvider;
  }

  @Override
  public LoginRepository get() {
    return new LoginRepository(apiProvider.get(), daoProvider.get(), businessDomainDaoProvider.get());
  }
}
