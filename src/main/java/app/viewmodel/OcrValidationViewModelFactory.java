package app.viewmodel;

import app.draft.store.BusinessDraftStore;
import app.repository.ApiServiceRelay;

@SuppressWarnings("rawtypes")
public final class OcrValidationViewModelFactory implements n.a.a {
  public final n.a.a<ApiServiceRelay> modelProvider;

  public final n.a.a<BusinessDraftStore> cacheProvider;

  public OcrValidationViewModelFactory(n.a.a<ApiServiceRelay> modelProvider,
      n.a.a<BusinessDraftStore> cacheProvider) {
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
