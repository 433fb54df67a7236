package app.viewmodel;

import app.draft.store.BusinessDraftStore;

@SuppressWarnings("rawtypes")
public final class PreferencesViewModelFactory implements n.a.a {
  public final n.a.a<BusinessDraftStore> providerProvider;

  public PreferencesViewModelFactory(n.a.a<BusinessDraftStore> providerProvider) {
    this.providerProvider = providerProvider;
  }

  /**
   * Each call builds a new PreferencesViewModel, fetching the store from the provider again.
   */
  @Override
  public Object get() {
    return new PreferencesViewModel(providerProvider.get());
  }
}
