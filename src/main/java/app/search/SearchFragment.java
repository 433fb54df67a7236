package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.inject.fragment.ToolbarHost;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

import k.m.b.m_2;

/**
 * Search fragment.
 *
 */
public class SearchFragment extends m_2
    implements ToolbarHost {

  @Override
  public View g0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.search_fragment, container, false);
  }

  @Override
  public void X(Bundle savedInstanceState) {
    H = true;
    // The host is cast to MainActivity, so this fragment only works inside MainActivity; with no
    // host the toolbar is left unchanged.
    if (u() != null) {
      ((MainActivity) u()).setHomeUpEnabled(false);
      ((MainActivity) u()).setToolbarTitle(R.string.search_title);
    }
  }

}
