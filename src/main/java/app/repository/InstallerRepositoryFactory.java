/*
 * Typed provider for InstallerRepository, passing executors first and the API second as the
 * constructor takes them. Instances are not cached here, so each caller of get() receives its own
 * repository.
 */
package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new InstallerRepository built from the executors and the API, looked up per
 * call.
 */
public final class InstallerRepositoryFactory implements javax.inject.Provider<InstallerRepository> {
  public final javax.inject.Provider<AppExecutors> executorsProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public InstallerRepositoryFactory(javax.inject.Provider<AppExecutors> executorsProvider,
      javax.inject.Provider<InstallationApi> apiProvider) {
    this.executorsProvider = executorsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public InstallerRepository get() {
    return new InstallerRepository(executorsProvider.get(), apiProvider.get());
  }
}
