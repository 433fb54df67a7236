package app.viewmodel;

import app.repository.ProductRepository;

@SuppressWarnings("rawtypes")
public final class InfoClientViewModelFactory implements n.a.a {
  public final n.a.a<ProductRepository> dataSourceProvider;

  public InfoClientViewModelFactory(n.a.a<ProductRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Returns a new InfoClientViewModel per call, built from the provider's current
   * ProductRepository.
   */
  @Override
  public Object get() {
    return new InfoClientViewModel(dataSourceProvider.get());
  }
}
