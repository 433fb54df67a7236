/*
 * Supplies a ViewModelStore by calling a stored producer function at the time of each call. The
 * producer must return a ViewModelStoreOwner, whose store is then returned. Ids 0 and 1 share this
 * path, and other ids throw NullPointerException.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreLambda extends Lambda<ViewModelStore> implements kotlin.jvm.functions.Function0<ViewModelStore> {
  public final int id;

  public final Object storeProducer;

  public ViewModelStoreLambda(int id, Object storeProducer) {
    super(0);
    this.id = id;
    this.storeProducer = storeProducer;
  }

  @Override
  public ViewModelStore invoke() {
    // Ids 0 and 1 behave the same. storeProducer must be a Function0 whose result is a ViewModelStoreOwner.
    switch (id) {
      case 0:
      case 1:
        // The producer runs again on every invoke, so the owner is looked up when the store is
        // needed, not when this object is built.
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) ((kotlin.jvm.functions.Function0) storeProducer).invoke();
        return viewModelStoreOwner.getViewModelStore();
      default:
        throw null;
    }
  }
}
