package app.viewmodel;

import java.util.Map;

import k.p.d0;

@SuppressWarnings("rawtypes")
public final class ViewModelFactoryProvider implements n.a.a {
  public final n.a.a<Map<Class<? extends d0>, n.a.a<d0>>> creatorsProvider;

  public ViewModelFactoryProvider(
      n.a.a<Map<Class<? extends d0>, n.a.a<d0>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  /**
   * Each call builds a new ViewModelProviderFactory over the creator map the provider returns at
   * that moment.
   */
  @Override
  public Object get() {
    Map creators = creatorsProvider.get();
    return new ViewModelProviderFactory(creators);
  }
}
