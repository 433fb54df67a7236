package unnamed;

import k.p.g0;
import k.p.h0;

import o.q.c.j_2;

public final class ViewModelStoreLambda extends j_2 implements o.q.b.a<g0> {
  public final int id;

  public final Object storeProducer;

  public ViewModelStoreLambda(int id, Object storeProducer) {
    super(0);
    this.id = id;
    this.storeProducer = storeProducer;
  }

  @Override
  public g0 invoke() {
    // Ids 0 and 1 behave the same. storeProducer must be an o.q.b.a whose result is an h0.
    switch (id) {
      case 0:
      case 1:
        h0 viewModelStoreOwner = (h0) ((o.q.b.a) storeProducer).invoke();
        g0 viewModelStore = viewModelStoreOwner.k();
        return viewModelStore;
      default:
        throw null;
    }
  }
}
