package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new SavingsBonusRepository. Executors are passed first and the API second,
 * matching its constructor.
 */
public final class OfferSyncFactory implements javax.inject.Provider<SavingsBonusRepository> {
  public final javax.inject.Provider<AppExecutors> sessionProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public OfferSyncFactory(javax.inject.Provider<AppExecutors> sessionProvider,
      javax.inject.Provider<InstallationApi> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SavingsBonusRepository get() {
    return new SavingsBonusRepository(sessionProvider.get(), apiProvider.get());
  }
}
