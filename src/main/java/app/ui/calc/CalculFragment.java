package app.ui.calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.inject.fragment.ToolbarHost;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;

import k.m.b.m_2;

/**
 * Fragment de l'écran de calcul
 */
public class CalculFragment extends m_2 implements ToolbarHost {

    public CalculFragment () {

    }

    @Override
    public void X (Bundle savedInstanceState) {

        this.H = true;

        // Skipped when u() is null, leaving the toolbar as it was. Otherwise the host must be a
        // MainActivity or the cast fails.
        if (this.u() != null) {
            ((MainActivity) this.u()).setHomeUpEnabled(false);
            ((MainActivity) this.u()).setToolbarTitle(R.string.calcul_title);
        }
    }

    @Override
    public View g0 (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With false, the view is returned without being added to container; attaching it is left
        // to the caller.
        return inflater.inflate(R.layout.calcul_fragment, container, false);
    }
}
