package app.repository;

import app.net.auth.InstallationApi;

/**
 * Each get() returns a new ApiServiceRelay wrapping the API from the provider.
 */
public final class ApiClientFactory implements n.a.a<ApiServiceRelay> {
  public final n.a.a<InstallationApi> apiProvider;

  public ApiClientFactory(n.a.a<InstallationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ApiServiceRelay get() {
    return new ApiServiceRelay(apiProvider.get());
  }
}
