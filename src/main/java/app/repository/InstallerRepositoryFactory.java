package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new InstallerRepository built from the executors and the API, looked up per
 * call.
 */
public final class ContextFactory implements javax.inject.Provider<InstallerRepository> {
  public final javax.inject.Provider<AppExecutors> sessionProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public ContextFactory(javax.inject.Provider<AppExecutors> sessionProvider,
      javax.inject.Provider<InstallationApi> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public InstallerRepository get() {
    return new InstallerRepository(sessionProvider.get(), apiProvider.get());
  }
}
