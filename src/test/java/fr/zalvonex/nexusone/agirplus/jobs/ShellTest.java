/*
 * Drives the app's activity under Robolectric to check sign-in and session rules: login form
 * refusals, first-login PIN setup, offline and lock-screen PIN attempts, session expiry, update
 * prompts, the offline banner, the bottom tabs and the back-button exit dialog. Every test works
 * through the AppTest base, whose activity, controller and server object it reaches directly, and
 * most tests begin with signInAndSetPin. State that must survive between steps is checked in the
 * session store's SharedPreferences under keys such as CODE_PIN and INACTIF_STARTING_TIMELONG. The
 * last test builds its own SampleActivity and destroys it in finally.
 */
package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.business.endsetup.BusinessNumberDialogFragment;
import app.business.endsetup.InputFieldsFragment;
import app.offline.login.LoginFragment;
import app.pin.DisconnectedPinFragment;
import app.pin.PinCodeFragment;
import app.product.list.ProductsFragment;
import app.search.SearchFragment;
import app.ui.calc.CalculFragment;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.Device;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.SampleActivity;
import fr.zalvonex.nexusone.agirplus.ui.views.TextInputView;
import java.time.Duration;
import more.fragment.MoreFragment;
import offer.list.OfferListFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Sign-in, session and app shell: J2–J7, J26–J31 and the login form's refusals. */
public class ShellTest extends AppTest {
    /**
     * Wrong attempts below use 9999 or 1357, which differ from this PIN in every digit, so they
     * can never match it.
     */
    private static final String PIN = "2468";

    /**
     * Reads the session store's preferences object directly, so tests can check which keys were
     * written or removed without going through the app's session API.
     */
    private SharedPreferences prefs() {
        return activity.sessionStore.preferences;
    }

    /**
     * Gives the inline error shown on the EditText with this id, or null while none is set.
     */
    private CharSequence error(int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void loginRefusesBadInput() {
        launch();
        waitForScreen(LoginFragment.class);
        // The first three refusals are asserted at once with no wait, so the form has to set them
        // synchronously; each call replaces the error left by the previous one.
        login("", PASSWORD);
        assertEquals(activity.getString(R.string.error_field_required), error(R.id.email).toString());
        login("partner.example.com", PASSWORD);
        assertEquals(activity.getString(R.string.error_invalid_email), error(R.id.email).toString());
        login(PARTNER, "abc");
        assertEquals(activity.getString(R.string.error_short_password), error(R.id.password).toString());
        // Fetched once and reused, because a wrong password and an account that is not a partner
        // must produce the same message.
        String refused = activity.getString(R.string.error_incorrect_password);
        login(PARTNER, "wrong-password");
        // Server-side refusals are polled until the password field carries an error, and then
        // compared with the shared message.
        waitFor("wrong password refused", () -> error(R.id.password) != null);
        assertEquals(refused, error(R.id.password).toString());
        login("viewer@example.com", "secret3");
        waitFor("non-partner refused", () -> error(R.id.password) != null);
        assertEquals(refused, error(R.id.password).toString());
        // Neither refused attempt may leave a token, and the app must still be on the login
        // screen.
        assertFalse(activity.session.hasToken());
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void firstLoginStoresThePinTypedTwice() {
        launch();
        waitForScreen(LoginFragment.class);
        login(PARTNER, PASSWORD);
        waitForScreen(PinCodeFragment.class);
        // With 2468 and 1357 the mismatch alert is shown and the button keeps the brown_grey
        // colour; once both entries match it turns light_blue.
        type(R.id.pin_code1_edit, PIN);
        type(R.id.pin_code2_edit, "1357");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_alert).getVisibility());
        assertEquals(activity.getColor(R.color.brown_grey), shownColour(activity.findViewById(R.id.pin_button)));
        type(R.id.pin_code2_edit, PIN);
        assertEquals(activity.getColor(R.color.light_blue), shownColour(activity.findViewById(R.id.pin_button)));
        // A three-digit second entry (246), and then a first entry changed to 1357, must each
        // leave the button unclickable, so both length and equality are checked, in either field.
        type(R.id.pin_code2_edit, PIN.substring(0, 3));
        assertFalse(activity.findViewById(R.id.pin_button).isClickable());
        type(R.id.pin_code2_edit, PIN);
        type(R.id.pin_code1_edit, "1357");
        assertFalse(activity.findViewById(R.id.pin_button).isClickable());
        type(R.id.pin_code1_edit, PIN);
        assertEquals(activity.getColor(R.color.light_blue), shownColour(activity.findViewById(R.id.pin_button)));
        click(R.id.pin_button);
        waitForScreen(OfferListFragment.class);
        // The confirmed PIN has to be stored as the typed string under CODE_PIN.
        assertEquals(PIN, prefs().getString("CODE_PIN", null));
    }

    @Test
    public void offlineLoginWithThePin() {
        signInAndSetPin(PIN);
        relaunchOffline();
        // A single wrong PIN must leave the counter reading two tries left, which means three
        // attempts in all; the next test relies on that limit.
        offlineLogin("9999");
        assertEquals("Code incorrect : 2 essais restant", text(R.id.offline_error_counter));
        offlineLogin(PIN);
        waitForScreen(OfferListFragment.class);
        // Offline sign-in shows the offline headline, whereas after an online sign-in it starts
        // GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_offline_headline).getVisibility());
    }

    @Test
    public void threeWrongOfflinePinsClearThePin() {
        signInAndSetPin(PIN);
        relaunchOffline();
        // The third wrong PIN must raise the max-attempts dialog; confirming it returns to login,
        // and CODE_PIN is removed outright rather than blanked.
        for (int i = 0; i < 3; i++) offlineLogin("9999");
        AlertDialog dialog = waitForDialog(R.string.offline_error_pin_max_msg);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForScreen(LoginFragment.class);
        assertFalse(prefs().contains("CODE_PIN"));
    }

    /**
     * Pauses and stops the activity, advances the main looper's clock by 31 minutes, then restarts
     * and resumes it, and requires the lock screen to be showing afterwards.
     */
    private void comeBackAfterThirtyMinutes() {
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        controller.restart().resume();
        waitForScreen(DisconnectedPinFragment.class);
    }

    @Test
    public void afterThirtyMinutesAwayThePinIsAsked() {
        signInAndSetPin(PIN);
        comeBackAfterThirtyMinutes();
        type(R.id.disconnected_pin_code1_edit, PIN);
        click(R.id.disconnected_pin_button);
        waitForScreen(OfferListFragment.class);
        // A correct PIN must unlock the app and also remove the INACTIF_STARTING_TIMELONG entry.
        assertFalse(prefs().contains("INACTIF_STARTING_TIMELONG"));
    }

    @Test
    public void threeWrongPinsOnTheLockScreenClearThePin() {
        signInAndSetPin(PIN);
        comeBackAfterThirtyMinutes();
        for (int i = 0; i < 3; i++) {
            type(R.id.disconnected_pin_code1_edit, "9999");
            click(R.id.disconnected_pin_button);
            // Leaving the lock screen for another half hour brings a new one that keeps the count.
            if (i == 0) comeBackAfterThirtyMinutes();
        }
        // Unlike the offline case, no dialog is confirmed here: the third wrong entry alone must
        // lead to login, with CODE_PIN removed.
        waitForScreen(LoginFragment.class);
        assertFalse(prefs().contains("CODE_PIN"));
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        signInAndSetPin(PIN);
        // Sessions are expired only on the server side; after the search and new tabs are tapped,
        // the app is expected to return to login and drop its token.
        server.expireSessions();
        click(R.id.menu_search);
        click(R.id.menu_new);
        waitForScreen(LoginFragment.class);
        assertFalse(activity.session.hasToken());
    }

    @Test
    public void updateAnswerShowsOptionalThenMandatoryDialog() {
        // With this first pair of versions the optional dialog shows, and declining it only closes
        // it; with both set to 5.2.0 the mandatory dialog must appear, it cannot be cancelled, and
        // its negative button finishes the activity.
        server.setAppVersion("5.0.0", "5.2.0");
        try {
            launch();
            AlertDialog optional = waitForDialog(R.string.mise_ajour_optionnelle_body);
            optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(optional.isShowing());
            server.setAppVersion("5.2.0", "5.2.0");
            // The version check must run again on resume, not only at launch.
            controller.pause().resume();
            AlertDialog mandatory = waitForDialog(R.string.mise_ajour_forcee_body);
            assertFalse(shadowOf(mandatory).isCancelable());
            mandatory.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(activity.isFinishing());
        } finally {
            // Reset in finally so the version setting does not outlive this test even when an
            // assertion fails.
            server.setAppVersion(null, null);
        }
    }

    @Test
    public void losingTheNetworkShowsTheOfflineBanner() {
        signInAndSetPin(PIN);
        View banner = activity.findViewById(R.id.main_offline_headline);
        // The banner starts hidden while online; after the network drops it must appear only once
        // the connection-lost dialog from the product tap is confirmed.
        assertEquals(View.GONE, banner.getVisibility());
        // Waits until there is at least one offer row so that row 0 exists; the network is cut
        // only after that, and the product list is still expected to open.
        waitFor("offers", () -> ((RecyclerView) activity.findViewById(R.id.offer_list)).getAdapter().getItemCount() > 0);
        Device.network(false);
        tapRow(R.id.offer_list, 0);
        waitForScreen(ProductsFragment.class);
        tapRow(R.id.product_list, 0);
        waitForDialog(R.string.message_perte_connexion).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void infoMenuShowsTheBusinessNumber() {
        signInAndSetPin(PIN);
        openDocumentsHubFromOffers(0);
        // The info action must be visible in the documents hub; invoking it shows a dialog
        // fragment tagged BusinessNumberDialog2 whose text equals the business number in the
        // stored session.
        assertTrue(activity.toolbar.getMenu().findItem(R.id.menu_action_info).isVisible());
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_action_info, 0);
        // Lets the dialog fragment's transaction run before the fragment is looked up by its tag.
        idle();
        BusinessNumberDialogFragment dialog = (BusinessNumberDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("BusinessNumberDialog2");
        assertEquals(activity.sessionStore.load().getBusinessNumber(),
                ((TextView) dialog.requireView().findViewById(R.id.txt_end_business_number)).getText().toString());
    }

    /**
     * Each tab test signs in and sets the PIN before tapping the tab, then waits for the given
     * fragment class.
     */
    private void openTab(int tabId, Class<? extends Fragment> screen) {
        signInAndSetPin(PIN);
        click(tabId);
        waitForScreen(screen);
    }

    @Test
    public void searchTabShowsTheSearchScreen() {
        openTab(R.id.menu_search, SearchFragment.class);
        assertEquals(activity.getString(R.string.search_title), text(R.id.toolbar_title));
    }

    @Test
    public void calculTabShowsTheCalculScreen() {
        openTab(R.id.menu_calcul, CalculFragment.class);
        assertEquals(activity.getString(R.string.calcul_title), text(R.id.toolbar_title));
    }

    @Test
    public void moreTabShowsThePhotoButton() {
        openTab(R.id.menu_more, MoreFragment.class);
        assertTrue(activity.findViewById(R.id.more_button).isShown());
    }

    @Test
    public void backOnAnEmptyStackAsksBeforeLeaving() {
        launch();
        waitForScreen(LoginFragment.class);
        activity.onBackPressed();
        AlertDialog dialog = waitForDialog(R.string.popup_out_message);
        // The exit dialog must not finish the activity by itself; only its positive button does.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sampleActivityShowsTwoInputFields() {
        // A controller separate from the shared one, taken to a resumed, visible state by setup,
        // so it is torn down in finally.
        ActivityController<SampleActivity> sample = Robolectric.buildActivity(SampleActivity.class).setup();
        try {
            idle();
            InputFieldsFragment fragment = (InputFieldsFragment)
                    sample.get().getSupportFragmentManager().findFragmentById(R.id.container);
            LinearLayout parent = fragment.requireView().findViewById(R.id.parent);
            // The container's fragment must hold exactly two children, the first being a
            // TextInputView.
            assertEquals(2, parent.getChildCount());
            assertTrue(parent.getChildAt(0) instanceof TextInputView);
        } finally {
            sample.pause().stop().destroy();
        }
    }
}
