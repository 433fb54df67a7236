/*
 * javax.inject provider that builds a new LoginViewModel on each get call from a LoginRepository
 * and a BusinessDraftStore.
 */
package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.LoginRepository;

@SuppressWarnings("rawtypes")
public final class LoginViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<LoginRepository> repositoryProvider;

  public final javax.inject.Provider<BusinessDraftStore> draftStoreProvider;

  public LoginViewModelFactory(javax.inject.Provider<LoginRepository> repositoryProvider,
      javax.inject.Provider<BusinessDraftStore> draftStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public Object get() {
    // Both dependencies are requested anew per call, repository before draft store, so their
    // providers' scopes decide sharing across view models.
    LoginRepository repository = repositoryProvider.get();
    BusinessDraftStore draftStore = draftStoreProvider.get();
    return new LoginViewModel(repository, draftStore);
  }
}
