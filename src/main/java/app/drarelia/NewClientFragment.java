/*
 * Shows the client step screen. onCreateView inflates the layout. onViewCreated colors part of the
 * title, marks the timeline at the client step and makes this fragment the click listener of the
 * new client button. onActivityCreated adjusts the host toolbar. A click on that button passes the
 * host activity to navigationController.showSelectDocuments.
 */
package app.drarelia;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.inject.fragment.ToolbarHost;
import app.business.endsetup.dialog.Navigator;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout;
import fr.zalvonex.nexusone.agirplus.vo.TimelineStep;

/**
 * Shows the client step of the timeline. The button opens document selection through the
 * navigationController.
 */
@SuppressWarnings("WeakerAccess")
public class NewClientFragment extends Fragment implements ToolbarHost,
  View.OnClickListener {

    /**
     * No code in this class assigns this field, and onClick dereferences it, so it has to be set
     * from outside before the first click.
     */
    public Navigator navigationController;

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        // The cast below assumes the host is a MainActivity. The block is skipped when
        // getActivity() returns null.
        super.onActivityCreated(savedInstance);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setHomeUpEnabled(true);
            ((MainActivity) getActivity()).setToolbarTitle(R.string.client_step);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_client_fragment, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the new client button is handled; clicks from any other view do nothing.
        if (id == R.id.new_client_button) {

            // The activity is cast to MainActivity, so the host must be one.
            navigationController.showSelectDocuments((MainActivity) getActivity());

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.new_client);
        final String titleString = getString(R.string.new_client_title);

        final SpannableString coloredTitle = new SpannableString(titleString);
        // The span covers characters 8 to 13, because the end index 14 is exclusive, so
        // new_client_title must be at least 14 characters long or setSpan throws.
        coloredTitle.setSpan(
          new ForegroundColorSpan(getResources().getColor(R.color.light_blue)),
          8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(coloredTitle);

        TimelineLayout timeline = view.findViewById(R.id.new_client_timeline);
        // Highlights CLIENT as the current step of the timeline layout.
        timeline.setActualStep(TimelineStep.CLIENT);

        View newClientButton = view.findViewById(R.id.new_client_button);
        // Registering this fragment routes the button's clicks to onClick above.
        newClientButton.setOnClickListener(this);
    }
}
