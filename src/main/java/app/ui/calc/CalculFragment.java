package app.ui.calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.inject.fragment.ToolbarHost;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

import androidx.fragment.app.Fragment;

/**
 * Fragment de l'écran de calcul
 */
public class CalculFragment extends Fragment implements ToolbarHost {

    public CalculFragment () {

    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Skipped when getActivity() is null, leaving the toolbar as it was. Otherwise the host must be a
        // MainActivity or the cast fails.
        if (this.getActivity() != null) {
            ((MainActivity) this.getActivity()).setHomeUpEnabled(false);
            ((MainActivity) this.getActivity()).setToolbarTitle(R.string.calcul_title);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With false, the view is returned without being added to container; attaching it is left
        // to the caller.
        return inflater.inflate(R.layout.calcul_fragment, container, false);
    }
}
