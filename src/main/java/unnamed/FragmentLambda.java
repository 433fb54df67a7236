package unnamed;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;

public final class FragmentLambda extends Lambda<Fragment> implements kotlin.jvm.functions.Function0<Fragment> {
  public final int id;

  public final Object fragment;

  public FragmentLambda(int id, Object fragment) {
    super(0);
    this.id = id;
    this.fragment = fragment;
  }

  @Override
  public Fragment invoke() {
    // Ids 0 and 1 return the stored object unchanged. Anything other than a Fragment throws
    // ClassCastException.
    switch (id) {
      case 0:
      case 1:
        return (Fragment) fragment;
      default:
        throw null;
    }
  }
}
