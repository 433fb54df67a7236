package app.binding;

import k.k.e;
import k.m.b.m_2;

/**
 * Data binding component bound to a fragment.
 *
 */
public class AppDataBinderMapper implements e {

  /**
   * Constructor.
   * @param fragment Fragment.
   */
  public AppDataBinderMapper(m_2 fragment) {
  }

}
