package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new EquipmentRepository. Executors and API are read from the providers on
 * every call.
 */
public final class ProductRepositoryFactory implements n.a.a<EquipmentRepository> {
  public final n.a.a<AppExecutors> sessionProvider;

  public final n.a.a<InstallationApi> apiProvider;

  public ProductRepositoryFactory(n.a.a<AppExecutors> sessionProvider,
      n.a.a<InstallationApi> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public EquipmentRepository get() {
    return new EquipmentRepository(sessionProvider.get(), apiProvider.get());
  }
}
