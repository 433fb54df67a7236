/*
 * javax.inject provider that builds a new OcrValidationViewModel on each get call from an
 * ApiServiceRelay and a BusinessDraftStore.
 */
package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.ApiServiceRelay;

@SuppressWarnings("rawtypes")
public final class OcrValidationViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<ApiServiceRelay> repositoryProvider;

  public final javax.inject.Provider<BusinessDraftStore> draftStoreProvider;

  public OcrValidationViewModelFactory(javax.inject.Provider<ApiServiceRelay> repositoryProvider,
      javax.inject.Provider<BusinessDraftStore> draftStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public Object get() {
    // Both dependencies are requested anew per call, relay before draft store, so their providers'
    // scopes decide whether view models share them.
    ApiServiceRelay repository = repositoryProvider.get();
    BusinessDraftStore draftStore = draftStoreProvider.get();
    return new OcrValidationViewModel(repository, draftStore);
  }
}
