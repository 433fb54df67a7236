/*
 * Stateless provider returning a new PagingState per call; InstanceHolder keeps one shared
 * factory.
 */
package app.viewmodel;

@SuppressWarnings("rawtypes")
public final class StateFactory implements javax.inject.Provider {

  public StateFactory() {
  }

  @Override
  public Object get() {
    return new PagingState();
  }

  public static final class InstanceHolder {
    public static final StateFactory INSTANCE = new StateFactory();
  }
}
