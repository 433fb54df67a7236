/*
 * Hosts the add-equipment navigation graph in an activity with a custom toolbar, and passes the
 * launching intent's extras to the graph's start destination. Back presses and the toolbar up
 * arrow both go through onBackPressed, which pops the NavController and finishes the activity once
 * nothing is popped. The options menu's info item loads the current business draft from the
 * injected store and shows its business number in a dialog.
 */
package fr.zalvonex.nexusone.agirplus.ui.chantier;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import app.draft.store.BusinessDraftStore;
import app.business.endsetup.BusinessNumberDialogFragment;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;

/**
 * The relevant actions to be handled at activity level that apply to fragments included in the Add equipment graph.
 */
public class AddEquipmentsActivity
        extends AppCompatActivity
        implements HasAndroidInjector {
    /**
     * Returned by androidInjector() so Dagger can inject fragments hosted by this activity.
     */
    @Inject public DispatchingAndroidInjector<Object> dispatchingAndroidInjector;
    /**
     * Only read, each time the info menu item is tapped.
     */
    @Inject public BusinessDraftStore draftStore;
    public Toolbar toolbar;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipments_selection);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar makes getSupportActionBar non-null below; the built-in title is
        // hidden because onResume writes the title into the toolbar's own toolbar_title view.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cast requires nav_host_fragment in activity_equipments_selection to be a
        // NavHostFragment; setting the graph in code lets the intent extras become the start
        // destination's arguments.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavController navController = navHostFragment.getNavController();

        // set up navigation graph
        navController.setGraph(R.xml.add_equipments_graph, getIntent().getExtras());
    }

    @Override public AndroidInjector<Object> androidInjector() {
        return dispatchingAndroidInjector;
    }

    /**
     * Sends the toolbar up arrow through the same back-stack handling as the system back button,
     * and returns true so the event counts as handled.
     */
    @Override public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }

    @Override public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The info item is consumed even when there is no draft or no business number, in which
        // case no dialog appears.
        if (id == R.id.menu_action_info) {
            BusinessDraft currentDraft = draftStore.load();

            // popup du numéro d'affaire
            if (currentDraft != null && currentDraft.getBusinessNumber() != null) {
                String message = currentDraft.getBusinessNumber();
                Bundle arguments = new Bundle();
                // The number reaches the dialog as the KEY_MESSAGE string argument.
                arguments.putString("KEY_MESSAGE", message);
                BusinessNumberDialogFragment businessNumberDialog = new BusinessNumberDialogFragment();
                businessNumberDialog.setArguments(arguments);
                businessNumberDialog.show(getSupportFragmentManager(), "BusinessNumberDialog2");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public void onResume() {
        super.onResume();

        // The title is set again on every resume; the toolbar layout must contain toolbar_title,
        // or setText runs on a null view and throws.
        if (toolbar != null) {
            TextView titleView = toolbar.findViewById(R.id.toolbar_title);

            titleView.setText(R.string.material_prevus);
        }
    }

    @Override public void onBackPressed() {
        // get(0) requires the host to hold at least one child fragment.
        Fragment fragment = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getChildFragmentManager().getFragments().get(
                0);

        View hostView;
        // requireViewById exists only from API 28, so the else branch repeats its null check by
        // hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            hostView = requireViewById(R.id.nav_host_fragment);
        } else {
            hostView = findViewById(R.id.nav_host_fragment);
            if (hostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        NavController navController = Navigation.findNavController(hostView);
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131296676");
        }

        // When popBackStack reports that nothing was popped, the activity finishes, so back leaves
        // the screen once the graph has nothing left to pop.
        boolean handled = navController.popBackStack();

        if (!handled) finish();
    }
}
