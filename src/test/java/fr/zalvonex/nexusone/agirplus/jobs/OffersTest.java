/*
 * Checks the offer list and the path from an offer to a product and a new folder, both online and,
 * after a restart without network, from the local cache. The rows helper waits until a
 * RecyclerView has laid out exactly n rows before it reads their titles. The retryShown helper
 * looks for the retry string in the current screen's views. Offline tests restart through
 * relaunchOffline and unlock with the PIN kept in the preferences. So either an online sign-in or
 * preferences written by hand must come first.
 */
package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.drarelia.NewClientFragment;
import app.product.list.ProductsFragment;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import offer.list.OfferListFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J8 (offers, Room cache, retry) and J9 (product → business number → new-client intro). */
public class OffersTest extends AppTest {
    /**
     * The expected row order, the same from the server and from the cache.
     */
    private static final List<String> OFFERS = Arrays.asList("Isolation", "Pompe à chaleur", "Éclairage");

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The file name must be the one the app reads, because the
        // last test writes the PIN and the last user into it directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NEXUSONE_PREFERENCES_KEY", 0);
    }

    /** Starts the app again with no network and unlocks it with the stored PIN. */
    private void restartOfflineAndUnlock() {
        relaunchOffline();
        offlineLogin("1234");
        waitForScreen(OfferListFragment.class);
    }

    /** The titles of the list's rows once it shows n of them. */
    private List<String> rows(int listId, int titleId, int n) {
        // Only laid-out rows are children of a RecyclerView. The wait for exactly n children keeps
        // a half-built list from returning fewer titles, and n rows must fit on screen.
        waitFor(n + " rows", () -> laidOut(activity.getWindow().getDecorView(), listId).getChildCount() == n);
        List<String> titles = new ArrayList<>();
        RecyclerView list = laidOut(activity.getWindow().getDecorView(), listId);
        for (int i = 0; i < n; i++) titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        return titles;
    }

    private boolean retryShown() {
        ArrayList<View> found = new ArrayList<>();
        screen().requireView().findViewsWithText(found, activity.getString(R.string.loading_state_retry),
                View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns hidden views, so the first match must also be shown.
        return !found.isEmpty() && found.get(0).isShown();
    }

    @Test
    public void offersShowFromTheServerAfterLogin() {
        signInWithStoredPin();
        assertEquals(OFFERS, rows(R.id.offer_list, R.id.offer_title, 3));
        // The timeline's first and last labels show whole, clear of the screen's edges.
        View first = ((ViewGroup) activity.findViewById(R.id.timeline_step1)).getChildAt(1);
        View last = ((ViewGroup) activity.findViewById(R.id.timeline_step4)).getChildAt(1);
        int[] left = new int[2], right = new int[2];
        first.getLocationOnScreen(left);
        last.getLocationOnScreen(right);
        // left[0] > 0 means the first label starts right of the left edge. The sum checks that the
        // last label ends before the right edge: for example, on a 480-pixel-wide window a label
        // at x 400 that is 90 wide ends at 490 and fails.
        assertTrue(left[0] > 0 && right[0] + last.getWidth() < activity.getWindow().getDecorView().getWidth());
    }

    @Test
    public void productGetsABusinessNumberFromTheServer() {
        signInWithStoredPin();
        rows(R.id.offer_list, R.id.offer_title, 3);
        // Row 1 is "Pompe à chaleur", whose single product is "PAC air/eau".
        tapRow(R.id.offer_list, 1);
        waitForScreen(ProductsFragment.class);
        assertEquals(Arrays.asList("PAC air/eau"), rows(R.id.product_list, R.id.product_title, 1));
        tapRow(R.id.product_list, 0);
        waitForScreen(NewClientFragment.class);
        BusinessDraft draft = draft();
        // The product ref is checked both on the server's folder and in the draft, so both sides
        // hold "BAR-TH-104".
        assertEquals("BAR-TH-104", server.folderProduct(draft.getBusinessNumber()));
        assertEquals("BAR-TH-104", draft.getProductRef());
        assertTrue(draft.getStatus().getBusinessNumberReceived());
    }

    @Test
    public void offlineTheCacheShowsAndNumbersCountFrom1001() {
        signInWithStoredPin();
        // Loading the rows online first fills the cache that the offline restart then shows.
        rows(R.id.offer_list, R.id.offer_title, 3);
        restartOfflineAndUnlock();
        assertEquals(OFFERS, rows(R.id.offer_list, R.id.offer_title, 3));
        tapRow(R.id.offer_list, 0);
        waitForScreen(ProductsFragment.class);
        assertEquals(Arrays.asList("Isolation des combles", "Isolation tertiaire"),
                rows(R.id.product_list, R.id.product_title, 2));
        tapRow(R.id.product_list, 1);
        waitForScreen(NewClientFragment.class);
        // Offline, folders get local numbers: the first is "1001". Going back and picking another
        // product gives "1002", so the counter advances for each folder made.
        assertEquals("1001", draft().getBusinessNumber());
        activity.onBackPressed();
        waitForScreen(ProductsFragment.class);
        rows(R.id.product_list, R.id.product_title, 2);
        tapRow(R.id.product_list, 0);
        waitForScreen(NewClientFragment.class);
        assertEquals("1002", draft().getBusinessNumber());
    }

    @Test
    public void aFailedLoadWithNothingCachedShowsRetry() {
        // Writing the PIN and last user straight into the preferences allows an offline unlock
        // with no online sign-in, so nothing is cached.
        prefs().edit().putString("CODE_PIN", "1234").putString("LAST_LOGGED_USER", PARTNER).commit();
        restartOfflineAndUnlock();
        // A fixed one-second wall-clock wait gives the offline request time to fail.
        long end = System.currentTimeMillis() + 1000;
        waitFor("the offline request to fail", () -> System.currentTimeMillis() > end);
        assertTrue(retryShown());
        assertTrue(screen().requireView().findViewById(R.id.offer_list).getVisibility() != View.VISIBLE);
        ArrayList<View> message = new ArrayList<>();
        screen().requireView().findViewsWithText(message, activity.getString(R.string.generic_error),
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view shows the generic error while the list is hidden.
        assertEquals(1, message.size());

        // Retry shows the progress, not the error, while the offers load again.
        ArrayList<View> retry = new ArrayList<>();
        screen().requireView().findViewsWithText(retry, activity.getString(R.string.loading_state_retry),
                View.FIND_VIEWS_WITH_TEXT);
        // Clicking the retry is followed by executePendingBindings, so the state change is applied
        // before the next check. The progress (child 0 of the retry's parent) must show and the
        // retry must not. Still offline, the retry comes back afterwards.
        retry.get(0).performClick();
        ((OfferListFragment) screen()).binding.executePendingBindings();
        assertFalse(retryShown());
        assertTrue(((ViewGroup) retry.get(0).getParent()).getChildAt(0).isShown());
        waitFor("retry again", this::retryShown);
    }
}
