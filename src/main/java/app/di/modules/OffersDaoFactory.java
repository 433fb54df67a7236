/*
 * Bridges the database to injection of the offers DAO. The only step that can fail is the null
 * check, which turns a missing DAO into a NullPointerException at injection time instead of a
 * later failure.
 */
package app.di.modules;

import app.persistence.dao.OffersDao;

import fr.zalvonex.nexusone.agirplus.persistence.database.NexusOneDatabase;

import javax.inject.Provider;

/**
 * Asks the database provider again on every get() and returns that database's offers DAO.
 */
public final class OffersDaoFactory implements Provider<OffersDao> {

  public final AppModule module;

  public final Provider<NexusOneDatabase> databaseProvider;

  public OffersDaoFactory(AppModule module, Provider<NexusOneDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @SuppressWarnings("null")
  @Override
  public OffersDao get() {
    // Fetching the database on each call means the provider's scope decides whether every DAO
    // comes from the same database instance.
    NexusOneDatabase database = databaseProvider.get();
    OffersDao offersDao = database.offerDao();

    // A null DAO fails fast here instead of being injected and failing at first use.
    if (offersDao == null) {

      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

    }

    return offersDao;

  }

}
