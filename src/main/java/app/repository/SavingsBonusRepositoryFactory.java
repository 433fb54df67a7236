/*
 * Typed provider for SavingsBonusRepository. Nothing is cached, so each get() gives a separate
 * repository, and those repositories share executors or the API only if their providers are
 * scoped.
 */
package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new SavingsBonusRepository. Executors are passed first and the API second,
 * matching its constructor.
 */
public final class SavingsBonusRepositoryFactory implements javax.inject.Provider<SavingsBonusRepository> {
  public final javax.inject.Provider<AppExecutors> executorsProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public SavingsBonusRepositoryFactory(javax.inject.Provider<AppExecutors> executorsProvider,
      javax.inject.Provider<InstallationApi> apiProvider) {
    this.executorsProvider = executorsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SavingsBonusRepository get() {
    return new SavingsBonusRepository(executorsProvider.get(), apiProvider.get());
  }
}
