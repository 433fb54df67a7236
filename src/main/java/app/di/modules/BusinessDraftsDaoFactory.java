/*
 * Connects the database provider to consumers that need only the drafts DAO, and reports a null
 * DAO as an immediate NullPointerException.
 */
package app.di.modules;

import app.persistence.dao.BusinessDraftsDao;

import fr.zalvonex.nexusone.agirplus.persistence.database.NexusOneDatabase;

import javax.inject.Provider;

/**
 * Asks the database provider again on every get() and returns that database's draft DAO.
 */
public final class BusinessDraftsDaoFactory implements Provider<BusinessDraftsDao> {

  public final AppModule module;

  public final Provider<NexusOneDatabase> databaseProvider;

  public BusinessDraftsDaoFactory(AppModule module, Provider<NexusOneDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @SuppressWarnings("null")
  @Override
  public BusinessDraftsDao get() {
    // Under DaggerAppComponent this provider is DoubleCheck-wrapped, so repeated calls reach the
    // same database and call its draftDao() again.
    NexusOneDatabase database = databaseProvider.get();
    BusinessDraftsDao draftsDao = database.draftDao();

    // A null DAO fails fast here instead of being injected and failing at first use.
    if (draftsDao == null) {

      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");

    }

    return draftsDao;

  }

}
