/*
 * javax.inject provider that creates a new InfoClientViewModel per get call, backed by the
 * ProductRepository dataSourceProvider returns then.
 */
package app.viewmodel;

import app.repository.ProductRepository;

@SuppressWarnings("rawtypes")
public final class InfoClientViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<ProductRepository> dataSourceProvider;

  public InfoClientViewModelFactory(javax.inject.Provider<ProductRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public Object get() {
    return new InfoClientViewModel(dataSourceProvider.get());
  }
}
