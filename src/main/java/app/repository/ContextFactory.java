package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new InstallerRepository built from the executors and the API, looked up per
 * call.
 */
public final class ContextFactory implements n.a.a<InstallerRepository> {
  public final n.a.a<AppExecutors> sessionProvider;

  public final n.a.a<InstallationApi> apiProvider;

  public ContextFactory(n.a.a<AppExecutors> sessionProvider,
      n.a.a<InstallationApi> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public InstallerRepository get() {
    return new InstallerRepository(sessionProvider.get(), apiProvider.get());
  }
}
