package app.viewmodel;

import app.repository.DocumentPendingRepository;

@SuppressWarnings("rawtypes")
public final class DocumentPendingViewModelFactory implements n.a.a {
  public final n.a.a<DocumentPendingRepository> dataSourceProvider;

  public DocumentPendingViewModelFactory(n.a.a<DocumentPendingRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Each call creates a new DocumentPendingViewModel from whatever repository the provider returns
   * at that moment.
   */
  @Override
  public Object get() {
    return new DocumentPendingViewModel(dataSourceProvider.get());
  }
}
