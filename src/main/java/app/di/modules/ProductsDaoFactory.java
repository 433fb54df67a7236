/*
 * Bridges the database to injection of the products DAO. The only step that can fail is the null
 * check, which turns a missing DAO into a NullPointerException at injection time instead of a
 * later failure.
 */
package app.di.modules;

import app.persistence.dao.ProductsDao;

import fr.zalvonex.nexusone.agirplus.persistence.database.NexusOneDatabase;

import javax.inject.Provider;

/**
 * Asks the database provider again on every get() and returns that database's products DAO.
 */
public final class ProductsDaoFactory implements Provider<ProductsDao> {

  public final AppModule module;

  public final Provider<NexusOneDatabase> databaseProvider;

  public ProductsDaoFactory(AppModule module, Provider<NexusOneDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @SuppressWarnings("null")
  @Override
  public ProductsDao get() {
    // Fetching the database on each call means the provider's scope decides whether every DAO
    // comes from the same database instance.
    NexusOneDatabase database = databaseProvider.get();
    ProductsDao productsDao = database.productDao();

    // A null DAO fails fast here instead of being injected and failing at first use.
    if (productsDao == null) {

      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

    }

    return productsDao;

  }

}
