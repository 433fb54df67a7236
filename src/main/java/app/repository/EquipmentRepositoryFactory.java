package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new EquipmentRepository. Executors and API are read from the providers on
 * every call.
 */
public final class ProductRepositoryFactory implements javax.inject.Provider<EquipmentRepository> {
  public final javax.inject.Provider<AppExecutors> sessionProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public ProductRepositoryFactory(javax.inject.Provider<AppExecutors> sessionProvider,
      javax.inject.Provider<InstallationApi> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public EquipmentRepository get() {
    return new EquipmentRepository(sessionProvider.get(), apiProvider.get());
  }
}
