package offer.list;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AppDataBinderMapper;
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

import k.p.f0;

/**
 * Offer list screen. It loads offers for the session token and may show the offline sync dialog.
 */
public class OfferListFragment extends BaseScreenFragment implements Marker {

    public f0.b_2 viewModelFactory;

    public ViewModelHolder viewModel;

    public OfferTimelineBinding binding;

    public k.k.e bindingComponent =
            new AppDataBinderMapper(this);

    public Navigator presenter;

    public BusinessDraftStore draftStore;

    public static final int OFFER_STEP = 0;

    public AppExecutors executor;

    /**
     * Set when the sync dialog could not be shown because the screen was paused. v0 clears it once
     * the dialog is shown.
     */
    public boolean pendingSync;

    public OfflineSyncErrorDialogFragment syncDialog;

    public ConnectivityState connectivity;

    /**
     * True between p0 and v0. SyncRunnable checks it before showing the dialog.
     */
    public boolean paused;

    /**
     * Does nothing until X has created the view model. The token is read from the session at each
     * call.
     */
    public final void loadOffers() {
        if (viewModel == null) {
            return;
        }
        String token = ((TokenManager) ((MainActivity) E0()).sessionManager)
          .getToken();
        OffersResource resource = new OffersResource(viewModel.model, viewModel
          .model.executors, token);
        // The observer is bound to S(), so results stop arriving once that owner is destroyed.
        resource.result.f(S(), new ResourceObserver(this));
    }

    @Override
    public void X(Bundle savedInstanceState) {
        H = true;
        if (u() != null) {
            ((MainActivity) u()).setToolbarVisible(true);
            ((MainActivity) u()).setNavigationBarVisible(true);
            ((MainActivity) u()).setHomeUpEnabled(false);
            ((MainActivity) u()).setToolbarTitle(R.string.menu_new_business);
        }
        // The view model must exist before loadOffers, otherwise loadOffers returns without
        // loading.
        viewModel = k.h.b.f_2.J(this, viewModelFactory)
          .a(ViewModelHolder.class);
        // binding is assigned in g0, so g0 must have run before this line dereferences it.
        binding.recyclerView.setAdapter(new OfferAdapter(x(), this));
        loadOffers();
    }

    @Override
    public View g0(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        ViewDataBinding dataBinding = k.k.f_2
          .b(inflater, R.layout.offer_list_fragment, container, false,
            bindingComponent);
        binding = (OfferTimelineBinding) dataBinding;
        RecyclerView recyclerView = binding.p.findViewById(
          R.id.offer_list);
        recyclerView.setHasFixedSize(true);

        // Starts in the loading state until ResourceObserver delivers a result.
        binding.setResource(Resource.loading(null));
        binding.setPresenter(new RetryListener(this));
        TextView header = binding.p.findViewById(
          R.id.choose_offer);

        TimelineLayout timeline = binding.p.findViewById(
          R.id.offer_timeline);
        timeline.setActualStep(TimelineStep.OFFER);

        SpannableString coloredTitle = new SpannableString(Q(
          R.string.choose_offer_title));
        // Colours characters 11 to 19. The choose_offer_title text must be at least 20 characters
        // long in every locale, or setSpan throws.
        coloredTitle.setSpan(new ForegroundColorSpan(
            this.M().getColor(R.color.light_blue)),
          11,
          20,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        header.setText(coloredTitle);

        return binding.p;
    }

    @Override
    public void p0() {
        H = true;

        paused = true;
        // Dismisses any shown dialog and clears the reference, so that a later sync can show a new
        // one.
        if (syncDialog != null) {
            syncDialog.T0(false, false);
            syncDialog = null;
        }
    }

    @Override
    public void t0() {
        super.t0();

        // The sync check runs only when the network is available and the connection mode is
        // ONLINE.
        if (ConnectivityKt.isNetworkAvailable(G0()) &&
          connectivity.connectionState.d() == ConnectionMode.ONLINE) {
            executor.diskIo.execute(new SyncRunnable(this));
        }
    }

    @Override
    public void v0() {
        H = true;

        getClass().getName();
        paused = false;
        if (pendingSync) {
            OfflineSyncErrorDialogFragment dialog = syncDialog;
        }
        // Show the sync dialog that was deferred while the fragment was paused
        if (pendingSync && syncDialog == null) {
            syncDialog = new OfflineSyncErrorDialogFragment();
            syncDialog.W0(w(), "OFFLINE_SYNC");
            pendingSync = false;
        }
    }

}
