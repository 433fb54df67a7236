package app.viewmodel;

import app.repository.ProductRepository2;

@SuppressWarnings("rawtypes")
public final class ProductViewModelFactory implements n.a.a {
  public final n.a.a<ProductRepository2> dataSourceProvider;

  public ProductViewModelFactory(n.a.a<ProductRepository2> dataSourceProvider) {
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
