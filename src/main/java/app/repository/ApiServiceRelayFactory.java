/*
 * Typed provider for ApiServiceRelay. The API is fetched from the provider on each call, so relays
 * share one API only when that provider is scoped.
 */
package app.repository;

import app.net.auth.InstallationApi;

/**
 * Each get() returns a new ApiServiceRelay wrapping the API from the provider.
 */
public final class ApiServiceRelayFactory implements javax.inject.Provider<ApiServiceRelay> {
  public final javax.inject.Provider<InstallationApi> apiProvider;

  public ApiServiceRelayFactory(javax.inject.Provider<InstallationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ApiServiceRelay get() {
    return new ApiServiceRelay(apiProvider.get());
  }
}
