package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.LoginRepository;

@SuppressWarnings("rawtypes")
public final class LoginViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<LoginRepository> modelProvider;

  public final javax.inject.Provider<BusinessDraftStore> cacheProvider;

  public LoginViewModelFactory(javax.inject.Provider<LoginRepository> modelProvider,
      javax.inject.Provider<BusinessDraftStore> cacheProvider) {
    this.modelProvider = modelProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call creates a new LoginViewModel; the repository provider is queried before the store
   * provider.
   */
  @Override
  public Object get() {
    LoginRepository model = modelProvider.get();
    BusinessDraftStore cache = cacheProvider.get();
    return new LoginViewModel(model, cache);
  }
}
