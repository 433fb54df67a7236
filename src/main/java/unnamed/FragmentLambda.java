package unnamed;

import k.m.b.m_2;

import o.q.c.j_2;

public final class FragmentLambda extends j_2 implements o.q.b.a<m_2> {
  public final int id;

  public final Object fragment;

  public FragmentLambda(int id, Object fragment) {
    super(0);
    this.id = id;
    this.fragment = fragment;
  }

  @Override
  public m_2 invoke() {
    // Ids 0 and 1 return the stored object unchanged. Anything other than an m_2 throws
    // ClassCastException.
    switch (id) {
      case 0:
      case 1:
        return (m_2) fragment;
      default:
        throw null;
    }
  }
}
