package app.viewmodel;

import app.repository.OfferDataSources;

@SuppressWarnings("rawtypes")
public final class HolderFactory implements n.a.a {
  public final n.a.a<OfferDataSources> modelProvider;

  public HolderFactory(n.a.a<OfferDataSources> modelProvider) {
    this.modelProvider = modelProvider;
  }

  /**
   * Each call returns a new ViewModelHolder around the current OfferDataSources.
   */
  @Override
  public Object get() {
    return new ViewModelHolder(modelProvider.get());
  }
}
