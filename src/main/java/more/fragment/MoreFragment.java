/*
 * Menu screen whose single button opens the picture screen for a BEFORESITE document, but only
 * when camera and storage permissions are both held. onActivityCreated shows the toolbar and
 * navigation bar and creates the PermissionChecker, and onViewCreated wires the button to onClick.
 * When a permission is missing, onClick asks the checker to request permissions with this fragment
 * as the callback. onResult then either navigates or explains the refusal in a dialog.
 */
package more.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.inject.fragment.ToolbarHost;
import app.business.endsetup.dialog.AlertDialogFactory;
import app.business.endsetup.dialog.Navigator;
import app.business.endsetup.dialog.PermissionCallback;
import app.business.endsetup.dialog.PermissionChecker;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.DocumentType;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class MoreFragment extends Fragment implements ToolbarHost,
        View.OnClickListener, PermissionCallback {

    @Inject
    public Navigator navigationController;

    /**
     * Null until onActivityCreated, where it is built around the host MainActivity.
     */
    public PermissionChecker permissionChecker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each cast assumes the host is a MainActivity. Up navigation is turned off while both
        // bars are made visible.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setNavigationBarVisible(true);
            ((MainActivity) getActivity()).setToolbarVisible(true);
            ((MainActivity) getActivity()).setHomeUpEnabled(false);
            ((MainActivity) getActivity()).setToolbarTitle(R.string.menu_title);
        }
        // The permissionChecker is created here, so onClick must not run before onActivityCreated.
        permissionChecker = new PermissionChecker((MainActivity) requireActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_fragment, container, false);
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            // Same navigation as the direct path in onClick, reached once the checker reports the
            // permissions as granted.
            navigationController.showPicture((MainActivity) getActivity(), DocumentType.BEFORESITE);
        } else if (getView() != null) {

            // Denied: the rationale dialog is shown only when the view exists. Otherwise the denial
            // is silent.
            new AlertDialogFactory(requireActivity())
              .createMessageDialog(requireActivity().getResources().getString(
                R.string.permission_message_rationale))
              .show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_button) {
            // Both permissions are required. If either is missing, the request goes through the
            // checker and the answer comes back through onResult.
            if (permissionChecker.hasCameraPermission() && permissionChecker.hasStoragePermission()) {
                navigationController.showPicture((MainActivity) getActivity(), DocumentType.BEFORESITE);
            } else {
                // Passing this fragment makes onResult the receiver of the permission outcome.
                permissionChecker.requestPermissions(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View choosePicture = view.findViewById(R.id.more_button);
        choosePicture.setOnClickListener(this);
    }
}
