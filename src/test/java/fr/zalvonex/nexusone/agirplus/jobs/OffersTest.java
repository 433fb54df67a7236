package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.draft.store.BusinessDraftStore;
import app.drarelia.NewClientFragment;
import app.offline.login.LoginFragment;
import app.offline.login.OfflineLoginFragment;
import app.product.list.ProductsFragment;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.Device;
import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import offer.list.OfferListFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J8 (offers, Room cache, retry) and J9 (product → business number → new-client intro). */
public class OffersTest extends AppTest {
    private static final List<String> OFFERS = Arrays.asList("Isolation", "Pompe à chaleur", "Éclairage");

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NEXUSONE_PREFERENCES_KEY", 0);
    }

    private static BusinessDraft draft() {
        return new BusinessDraftStore(RuntimeEnvironment.getApplication()).load();
    }

    /** A PIN is already stored, so the offers follow the login directly. */
    private void signIn() {
        prefs().edit().putString("CODE_PIN", "1234").commit();
        launch();
        waitForScreen(LoginFragment.class);
        login(PARTNER, PASSWORD);
        waitForScreen(OfferListFragment.class);
    }

    /** Starts the app again with no network and unlocks it with the stored PIN. */
    private void restartOfflineAndUnlock() {
        if (controller != null) controller.pause().stop().destroy();
        Device.network(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitForScreen(OfflineLoginFragment.class);
        type(R.id.offline_email, PARTNER);
        type(R.id.offline_password, "1234");
        click(R.id.offline_email_sign_in_button);
        waitForScreen(OfferListFragment.class);
    }

    private RecyclerView laidOut(int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The titles of the list's rows once it shows n of them. */
    private List<String> rows(int listId, int titleId, int n) {
        waitFor(n + " rows", () -> laidOut(listId).getChildCount() == n);
        List<String> titles = new ArrayList<>();
        RecyclerView list = laidOut(listId);
        for (int i = 0; i < n; i++) titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        return titles;
    }

    private void tap(int listId, int position) {
        laidOut(listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private boolean retryShown() {
        ArrayList<View> found = new ArrayList<>();
        screen().requireView().findViewsWithText(found, activity.getString(R.string.loading_state_retry),
                View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }

    @Test
    public void offersShowFromTheServerAfterLogin() {
        signIn();
        assertEquals(OFFERS, rows(R.id.offer_list, R.id.offer_title, 3));
    }

    @Test
    public void productGetsABusinessNumberFromTheServer() {
        signIn();
        rows(R.id.offer_list, R.id.offer_title, 3);
        tap(R.id.offer_list, 1);
        waitForScreen(ProductsFragment.class);
        assertEquals(Arrays.asList("PAC air/eau"), rows(R.id.product_list, R.id.product_title, 1));
        tap(R.id.product_list, 0);
        waitForScreen(NewClientFragment.class);
        BusinessDraft draft = draft();
        assertEquals("BAR-TH-104", server.folderProduct(draft.getBusinessNumber()));
        assertEquals("BAR-TH-104", draft.getProductRef());
        assertTrue(draft.getStatus().getBusinessNumberReceived());
    }

    @Test
    public void offlineTheCacheShowsAndNumbersCountFrom1001() {
        signIn();
        rows(R.id.offer_list, R.id.offer_title, 3);
        restartOfflineAndUnlock();
        assertEquals(OFFERS, rows(R.id.offer_list, R.id.offer_title, 3));
        tap(R.id.offer_list, 0);
        waitForScreen(ProductsFragment.class);
        assertEquals(Arrays.asList("Isolation des combles", "Isolation tertiaire"),
                rows(R.id.product_list, R.id.product_title, 2));
        tap(R.id.product_list, 1);
        waitForScreen(NewClientFragment.class);
        assertEquals("1001", draft().getBusinessNumber());
        activity.onBackPressed();
        waitForScreen(ProductsFragment.class);
        rows(R.id.product_list, R.id.product_title, 2);
        tap(R.id.product_list, 0);
        waitForScreen(NewClientFragment.class);
        assertEquals("1002", draft().getBusinessNumber());
    }

    @Test
    public void aFailedLoadWithNothingCachedShowsRetry() {
        prefs().edit().putString("CODE_PIN", "1234").putString("LAST_LOGGED_USER", PARTNER).commit();
        restartOfflineAndUnlock();
        long end = System.currentTimeMillis() + 1000;
        waitFor("the offline request to fail", () -> System.currentTimeMillis() > end);
        assertTrue(retryShown());
        assertTrue(screen().requireView().findViewById(R.id.offer_list).getVisibility() != View.VISIBLE);
        ArrayList<View> message = new ArrayList<>();
        screen().requireView().findViewsWithText(message, activity.getString(R.string.generic_error),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
    }
}
