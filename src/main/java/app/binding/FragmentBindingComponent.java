package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

/**
 * Data binding component bound to a fragment.
 *
 */
public class FragmentBindingComponent implements DataBindingComponent {

  /**
   * Constructor.
   * @param fragment Fragment.
   */
  public FragmentBindingComponent(Fragment fragment) {
  }

}
