/*
 * Typed provider for EquipmentRepository. Executors go first and the API second, the order its
 * constructor takes, and each get() yields a separate repository object.
 */
package app.repository;

import app.data.repository.AppExecutors;
import app.net.auth.InstallationApi;

/**
 * Each get() returns a new EquipmentRepository. Executors and API are read from the providers on
 * every call.
 */
public final class EquipmentRepositoryFactory implements javax.inject.Provider<EquipmentRepository> {
  public final javax.inject.Provider<AppExecutors> executorsProvider;

  public final javax.inject.Provider<InstallationApi> apiProvider;

  public EquipmentRepositoryFactory(javax.inject.Provider<AppExecutors> executorsProvider,
      javax.inject.Provider<InstallationApi> apiProvider) {
    this.executorsProvider = executorsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public EquipmentRepository get() {
    return new EquipmentRepository(executorsProvider.get(), apiProvider.get());
  }
}
