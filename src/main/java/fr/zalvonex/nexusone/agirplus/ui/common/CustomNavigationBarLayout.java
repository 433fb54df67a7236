/*
 * Draws a four-item bottom bar, tracks which item is selected and hands each change to the hosting
 * activity's navigation. A tap on an item's layout reaches onClick, which calls setSelectedItem.
 * That method first restyles the bar through refreshItem, then, only if the item changed, asks the
 * host's access checker. If access is allowed it opens the matching screen and saves the choice in
 * preferences; otherwise it opens the login screen. refreshItem reads selectedItem to find the
 * item to dim, so selectedItem is assigned only after refreshItem runs. The listener must be the
 * MainActivity, because setSelectedItem casts it.
 */
package fr.zalvonex.nexusone.agirplus.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.draft.store.BusinessDraftStore;
import app.binding.AppUtils;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.NavigationItem;

/**
 * The bottom navigation bar
 */
public class CustomNavigationBarLayout
        extends LinearLayout
        implements View.OnClickListener {
    /**
     * The inflated bottom_navigation_bar layout attached to this view; every item lookup goes
     * through it.
     */
    public View rootView;

    /**
     * Must be set to the MainActivity before the first item change, since setSelectedItem casts it
     * and reads its fields; a null or other listener fails there.
     */
    public OnNavigationItemSelectedListener listener;
    /**
     * The item drawn as highlighted; it starts as NEW and is updated only by setSelectedItem,
     * after the bar has been restyled.
     */
    public NavigationItem selectedItem;

    public CustomNavigationBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initialisation couche visuelle
        initUi(context, attrs);

        // Because selectedItem is already NEW, refreshItem only highlights NEW and dims nothing,
        // and no navigation or saving happens.
        selectedItem = NavigationItem.NEW; // configuration par défaut/initiale
        refreshItem(selectedItem);

        setOnClickListener(this);
    }

    private void initUi(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.bottom_navigation_bar, this, true);

        // The four item layouts share this view as their click listener, and onClick tells them
        // apart by view id.
        rootView.findViewById(R.id.menu_new).setOnClickListener(this);
        rootView.findViewById(R.id.menu_search).setOnClickListener(this);
        rootView.findViewById(R.id.menu_calcul).setOnClickListener(this);
        rootView.findViewById(R.id.menu_more).setOnClickListener(this);
    }

    /**
     * Get the layout representing the given {@link NavigationItem}
     *
     * @param item the navigation item to get the layout for
     *
     * @return the layout
     */
    public final LinearLayout getItemLayout(NavigationItem item) {
        // Any enum constant without its own case falls back to the search layout.
        switch (item) {
            case NEW:
                return rootView.findViewById(R.id.menu_new);
            case SEARCH:
                return rootView.findViewById(R.id.menu_search);
            case MORE:
                return rootView.findViewById(R.id.menu_more);
            case CALCUL:
                return rootView.findViewById(R.id.menu_calcul);
            default:
                return rootView.findViewById(R.id.menu_search);
        }
    }

    public final void refreshItem(NavigationItem navigationItem) {
        LinearLayout itemLayout = getItemLayout(navigationItem);
        // Highlighting raises the item to a zero top margin, swaps in its rounded icon and shows
        // its second child; each item layout must hold the icon at child 0 and that second view at
        // child 1.
        applyTopMargin(itemLayout, true);

        ImageView imageView = (ImageView) itemLayout.getChildAt(0);
        switch (navigationItem) {
            case NEW:
                imageView.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_prestation_rounded));
                break;
            case SEARCH:
                imageView.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_search_rounded));
                break;
            case MORE:
                imageView.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_more_rounded));
                break;
            case CALCUL:
                imageView.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_calcul_rounded));
                break;
        }
        itemLayout.getChildAt(1).setVisibility(View.VISIBLE);

        // Dims the previously selected item: it is pushed down by margin_22, gets its grey icon
        // and its second child is set to GONE. For example, with NEW selected and SEARCH tapped,
        // SEARCH is raised and NEW is dimmed; when the same item is passed again, nothing is
        // dimmed.
        if (selectedItem != navigationItem) {
            itemLayout = getItemLayout(selectedItem);
            applyTopMargin(itemLayout, false);

            imageView = (ImageView) itemLayout.getChildAt(0);
            itemLayout.getChildAt(1).setVisibility(View.GONE);
            switch (selectedItem) {
                case NEW:
                    imageView.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_prestation_gris));
                    break;
                case SEARCH:
                    imageView.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_search_gris));
                    break;
                case MORE:
                    imageView.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_more_gris));
                    break;
                case CALCUL:
                    imageView.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_calcul_gris));
                    break;
            }
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(NavigationItem navigationItem) {
        refreshItem(navigationItem);

        // A tap on the already selected item only reapplies its highlight.
        if (selectedItem != navigationItem) {
            // trigger event
            MainActivity activity = (MainActivity) this.listener;

            // When access is refused the login screen opens, and selectedItem still moves to the
            // tapped item below, so the bar shows that item as selected.
            if (activity.accessChecker.isAllowed()) {
                switch (navigationItem) {
                    case SEARCH:
                        activity.selectedNavigationItem = NavigationItem.SEARCH;
                        activity.navigator.showSearch(activity);
                        break;
                    case NEW:
                        activity.selectedNavigationItem = NavigationItem.NEW;
                        activity.navigator.showOffer(activity);
                        break;
                    case CALCUL:
                        activity.selectedNavigationItem = NavigationItem.CALCUL;
                        activity.navigator.showCalcul(activity);
                        break;
                    case MORE:
                        activity.selectedNavigationItem = NavigationItem.MORE;
                        activity.navigator.showMore(activity);
                        break;
                    default:
                        activity.selectedNavigationItem = NavigationItem.NEW;
                        activity.navigator.showOffer(activity);
                        break;
                }

                // save the selected item
                BusinessDraftStore store = activity.sessionStore;
                String itemName = activity.selectedNavigationItem.name();
                store.preferences.edit().putString("SAVED_INSTANCE_NAVIGATION_ITEM", itemName).apply();
            } else {
                activity.navigator.showLogin(activity, false);
            }

            selectedItem = navigationItem;
        }
    }

    @Override public void onClick(View v) {
        // Only the four item ids are handled; any other id has no effect.
        switch (v.getId()) {
            case R.id.menu_new:
                setSelectedItem(NavigationItem.NEW);
                break;
            case R.id.menu_search:
                setSelectedItem(NavigationItem.SEARCH);
                break;
            case R.id.menu_calcul:
                setSelectedItem(NavigationItem.CALCUL);
                break;
            case R.id.menu_more:
                setSelectedItem(NavigationItem.MORE);
                break;
        }
    }

    /**
     * The pixel value from getDimension is truncated to int, and the params object is changed in
     * place and set again so the layout is measured again.
     */
    public final void applyTopMargin(LinearLayout layout, boolean selected) {
        LinearLayout.LayoutParams params = (LayoutParams) layout.getLayoutParams();

        float topMargin;

        if (selected) {
            topMargin = 0;
        }
        else {
            topMargin = getContext().getResources().getDimension(R.dimen.margin_22);
        }

        params.topMargin = (int) topMargin;
        layout.setLayoutParams(params);
    }

    /**
     * Implemented by the host that handles the navigation item selections
     */
    public interface OnNavigationItemSelectedListener {
    }
}
