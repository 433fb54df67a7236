/*
 * javax.inject provider that creates a new PreferencesViewModel per get call, backed by whatever
 * BusinessDraftStore draftStoreProvider returns then.
 */
package app.viewmodel;

import app.draft.store.BusinessDraftStore;

@SuppressWarnings("rawtypes")
public final class PreferencesViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<BusinessDraftStore> draftStoreProvider;

  public PreferencesViewModelFactory(javax.inject.Provider<BusinessDraftStore> draftStoreProvider) {
    this.draftStoreProvider = draftStoreProvider;
  }

  @Override
  public Object get() {
    return new PreferencesViewModel(draftStoreProvider.get());
  }
}
