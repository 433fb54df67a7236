package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.ApiServiceRelay;

@SuppressWarnings("rawtypes")
public final class OcrValidationViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<ApiServiceRelay> modelProvider;

  public final javax.inject.Provider<BusinessDraftStore> cacheProvider;

  public OcrValidationViewModelFactory(javax.inject.Provider<ApiServiceRelay> modelProvider,
      javax.inject.Provider<BusinessDraftStore> cacheProvider) {
    this.modelProvider = modelProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call creates a new OcrValidationViewModel; the relay is fetched before the draft store.
   */
  @Override
  public Object get() {
    ApiServiceRelay model = modelProvider.get();
    BusinessDraftStore cache = cacheProvider.get();
    return new OcrValidationViewModel(model, cache);
  }
}
