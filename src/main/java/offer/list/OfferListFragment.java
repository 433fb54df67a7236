/*
 * Offer list screen of the business timeline. It shows offers loaded through OffersResource and,
 * when business drafts are stored, an offline sync error dialog. onCreateView inflates the binding
 * in the loading state with RetryListener as presenter. onActivityCreated builds the view model,
 * installs the OfferAdapter and calls loadOffers, and ResourceObserver pushes each result into the
 * binding and the adapter. onResume starts SyncRunnable when online, and the paused, pendingSync
 * and syncDialog fields coordinate with onPause and onStart so that a dialog is not shown while
 * paused.
 */
package offer.list;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentBindingComponent;
import app.databinding.OfferTimelineBinding;
import app.net.auth.TokenManager;
import app.draft.store.BusinessDraftStore;
import app.repository.OffersResource;
import app.data.repository.AppExecutors;
import app.request.ConnectivityKt;
import app.business.endsetup.BaseScreenFragment;
import app.business.endsetup.dialog.Marker;
import app.business.endsetup.dialog.Navigator;
import app.offlinesync.OfflineSyncErrorDialogFragment;
import app.viewmodel.ConnectionMode;
import app.viewmodel.ConnectivityState;
import app.viewmodel.ViewModelHolder;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout;
import fr.zalvonex.nexusone.agirplus.vo.Resource;
import fr.zalvonex.nexusone.agirplus.vo.TimelineStep;

public class OfferListFragment extends BaseScreenFragment implements Marker {

    /**
     * Used in onActivityCreated to obtain the ViewModelHolder.
     */
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Null until onActivityCreated. loadOffers and SyncRunnable both read its model.
     */
    public ViewModelHolder viewModel;

    public OfferTimelineBinding binding;

    /**
     * Created with the fragment and passed to DataBindingUtil.inflate in onCreateView.
     */
    public DataBindingComponent bindingComponent =
            new FragmentBindingComponent(this);

    public Navigator navigationController;

    public BusinessDraftStore draftStore;

    public static final int OFFER_STEP = 0;

    /**
     * onResume dereferences it, so it must be set before then. SyncRunnable uses its mainThread
     * executor for the dialog step.
     */
    public AppExecutors executor;

    /**
     * Set when the sync dialog could not be shown because the screen was paused. onStart clears it once
     * the dialog is shown.
     */
    public boolean pendingSync;

    /**
     * Non-null only while a sync dialog made here or by SyncRunnable is showing. A non-null value
     * blocks a second dialog, and onPause dismisses and clears it.
     */
    public OfflineSyncErrorDialogFragment syncDialog;

    /**
     * onResume reads its current value, so it must be set before then. A null value does not equal
     * ONLINE and skips the sync check.
     */
    public ConnectivityState connectivityState;

    /**
     * True between onPause and onStart. SyncRunnable checks it before showing the dialog.
     */
    public boolean paused;

    /**
     * Does nothing until onActivityCreated has created the view model. The token is read from the session at each
     * call.
     */
    public final void loadOffers() {
        if (viewModel == null) {
            return;
        }
        // The session is cast to TokenManager, so the host activity's session has to be one.
        String token = ((TokenManager) ((MainActivity) requireActivity()).session)
          .getToken();
        // A new resource is built on every call, so a retry through RetryListener starts a fresh
        // load with the current token.
        OffersResource resource = new OffersResource(viewModel.model, viewModel
          .model.executors, token);
        // The observer is bound to the view lifecycle owner, so results stop arriving once that owner is destroyed.
        resource.result.observe(getViewLifecycleOwner(), new ResourceObserver(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setToolbarVisible(true);
            ((MainActivity) getActivity()).setNavigationBarVisible(true);
            ((MainActivity) getActivity()).setHomeUpEnabled(false);
            ((MainActivity) getActivity()).setToolbarTitle(R.string.menu_new_business);
        }
        // The view model is scoped to this fragment and is kept across configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
          .get(ViewModelHolder.class);
        // binding is assigned in onCreateView, so onCreateView must have run before this line dereferences it.
        binding.recyclerView.setAdapter(new OfferAdapter(getContext(), this));
        // Called after viewModel is assigned, so the null check in loadOffers passes here.
        loadOffers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        ViewDataBinding dataBinding = DataBindingUtil
          .inflate(inflater, R.layout.offer_list_fragment, container, false,
            bindingComponent);
        // The cast requires the offer_list_fragment layout to generate an OfferTimelineBinding.
        binding = (OfferTimelineBinding) dataBinding;
        RecyclerView recyclerView = binding.getRoot().findViewById(
          R.id.offer_list);
        recyclerView.setHasFixedSize(true);

        // The screen starts in the loading state until ResourceObserver delivers the first result.
        binding.setResource(Resource.loading(null));
        // The layout's presenter calls loadOffers again through this Task.
        binding.setPresenter(new RetryListener(this));
        TextView header = binding.getRoot().findViewById(
          R.id.choose_offer);

        TimelineLayout timeline = binding.getRoot().findViewById(
          R.id.offer_timeline);
        timeline.setActualStep(TimelineStep.OFFER);

        SpannableString coloredTitle = new SpannableString(getString(
          R.string.choose_offer_title));
        // Colors characters 11 to 19, because the end index 20 is exclusive, so choose_offer_title
        // must be at least 20 characters long.
        coloredTitle.setSpan(new ForegroundColorSpan(
            this.getResources().getColor(R.color.light_blue)),
          11,
          20,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        header.setText(coloredTitle);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set on the main thread before the dialog goes, so a SyncRunnable step posted later sees
        // it and defers instead of showing.
        paused = true;
        if (syncDialog != null) {
            syncDialog.dismiss();
            // Clearing the reference lets a later sync show a new dialog.
            syncDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both checks must pass: the device reports a network and the shared state says ONLINE.
        // Otherwise no sync check runs.
        if (ConnectivityKt.isNetworkAvailable(requireContext()) &&
          connectivityState.getConnectionState().getValue() == ConnectionMode.ONLINE) {
            // The draft count query runs on the disk executor, off the main thread.
            executor.diskIo.execute(new SyncRunnable(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs before onResume, so a deferred dialog is shown here before onResume
        // schedules the next sync check.
        paused = false;
        // Show the sync dialog that was deferred while the fragment was paused
        if (pendingSync && syncDialog == null) {
            syncDialog = new OfflineSyncErrorDialogFragment();
            syncDialog.show(getChildFragmentManager(), "OFFLINE_SYNC");
            // Reset only after the dialog is shown, so a deferred request is used once.
            pendingSync = false;
        }
    }

}
