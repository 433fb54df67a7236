package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.LoginRepository;

@SuppressWarnings("rawtypes")
public final class LoginViewModelFactory implements n.a.a {
  public final n.a.a<LoginRepository> modelProvider;

  public final n.a.a<BusinessDraftStore> cacheProvider;

  public LoginViewModelFactory(n.a.a<LoginRepository> modelProvider,
      n.a.a<BusinessDraftStore> cacheProvider) {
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
