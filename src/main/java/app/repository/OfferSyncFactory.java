package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new SavingsBonusRepository. Executors are passed first and the API second,
 * matching its constructor.
 */
public final class OfferSyncFactory implements n.a.a<SavingsBonusRepository> {
  public final n.a.a<AppExecutors> sessionProvider;

  public final n.a.a<InstallationApi> apiProvider;

  public OfferSyncFactory(n.a.a<AppExecutors> sessionProvider,
      n.a.a<InstallationApi> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SavingsBonusRepository get() {
    return new SavingsBonusRepository(sessionProvider.get(), apiProvider.get());
  }
}
