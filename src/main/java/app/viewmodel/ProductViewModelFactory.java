/*
 * javax.inject provider of ProductViewModel instances backed by a BusinessNumberRepository; it
 * holds no state besides dataSourceProvider.
 */
package app.viewmodel;

import app.repository.BusinessNumberRepository;

@SuppressWarnings("rawtypes")
public final class ProductViewModelFactory implements javax.inject.Provider {
  /**
   * Queried on every get call, so its scope decides whether view models share one repository.
   */
  public final javax.inject.Provider<BusinessNumberRepository> dataSourceProvider;

  public ProductViewModelFactory(javax.inject.Provider<BusinessNumberRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Each call builds a new ProductViewModel from the provider's current BusinessNumberRepository.
   */
  @Override
  public Object get() {
    return new ProductViewModel(dataSourceProvider.get());
  }
}
