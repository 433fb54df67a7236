/*
 * javax.inject provider that builds a new EndBusinessSetupViewModel on each get call from a
 * BusinessDraftRepository and a BusinessDraftStore; it keeps no state beyond the two providers.
 */
package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.BusinessDraftRepository;

@SuppressWarnings("rawtypes")
public final class EndBusinessSetupViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<BusinessDraftRepository> repositoryProvider;

  public final javax.inject.Provider<BusinessDraftStore> draftStoreProvider;

  public EndBusinessSetupViewModelFactory(javax.inject.Provider<BusinessDraftRepository> repositoryProvider,
      javax.inject.Provider<BusinessDraftStore> draftStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public Object get() {
    // Both dependencies are fetched per call, repository first and then draft store, so their
    // providers' scopes decide whether instances are shared.
    BusinessDraftRepository repository = repositoryProvider.get();
    BusinessDraftStore draftStore = draftStoreProvider.get();
    return new EndBusinessSetupViewModel(repository, draftStore);
  }
}
