/*
 * Typed provider for NetworkOnlyRepository. It depends on the API alone, fetched on each call, and
 * caches nothing, so each get() gives a new repository.
 */
package app.repository;

import app.net.auth.InstallationApi;

/**
 * Each get() returns a new NetworkOnlyRepository that receives only the API.
 */
public final class NetworkOnlyRepositoryFactory implements javax.inject.Provider<NetworkOnlyRepository> {
  public final javax.inject.Provider<InstallationApi> apiProvider;

  public NetworkOnlyRepositoryFactory(javax.inject.Provider<InstallationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NetworkOnlyRepository get() {
    return new NetworkOnlyRepository(apiProvider.get());
  }
}
