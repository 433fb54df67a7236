package app.viewmodel;

import app.repository.ProductRepository2;

@SuppressWarnings("rawtypes")
public final class ProductViewModelFactory implements javax.inject.Provider {
  public final javax.inject.Provider<ProductRepository2> dataSourceProvider;

  public ProductViewModelFactory(javax.inject.Provider<ProductRepository2> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Each call builds a new ProductViewModel from the provider's current ProductRepository2.
   */
  @Override
  public Object get() {
    return new ProductViewModel(dataSourceProvider.get());
  }
}
