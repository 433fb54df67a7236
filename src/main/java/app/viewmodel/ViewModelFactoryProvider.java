/*
 * Provider that reads the class-to-creator map from creatorsProvider on each get call and wraps it
 * in a new ViewModelProviderFactory for ViewModelProvider to build view models with.
 */
package app.viewmodel;

import java.util.Map;

import androidx.lifecycle.ViewModel;

@SuppressWarnings("rawtypes")
public final class ViewModelFactoryProvider implements javax.inject.Provider {
  public final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> creatorsProvider;

  public ViewModelFactoryProvider(
      javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public Object get() {
    Map creators = creatorsProvider.get();
    return new ViewModelProviderFactory(creators);
  }
}
