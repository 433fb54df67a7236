/*
 * Provider that wraps the OfferDataSources from modelProvider in a new ViewModelHolder on every
 * get call.
 */
package app.viewmodel;

import app.repository.OfferDataSources;

@SuppressWarnings("rawtypes")
public final class HolderFactory implements javax.inject.Provider {
  public final javax.inject.Provider<OfferDataSources> modelProvider;

  public HolderFactory(javax.inject.Provider<OfferDataSources> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public Object get() {
    return new ViewModelHolder(modelProvider.get());
  }
}
