/*
 * Shows the search_fragment layout and, once the host activity exists, turns off the toolbar's up
 * button and sets the search title. The casts require the host to be MainActivity; any other
 * activity throws ClassCastException in onActivityCreated.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.inject.fragment.ToolbarHost;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

import androidx.fragment.app.Fragment;

/**
 * Search fragment.
 *
 */
public class SearchFragment extends Fragment
    implements ToolbarHost {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.search_fragment, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() != null) {
      ((MainActivity) getActivity()).setHomeUpEnabled(false);
      ((MainActivity) getActivity()).setToolbarTitle(R.string.search_title);
    }
  }

}
