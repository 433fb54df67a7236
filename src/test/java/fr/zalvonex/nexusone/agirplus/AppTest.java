/*
 * Base for the app's Robolectric tests: it starts one StubServer per JVM, launches MainActivity on
 * a Wi-Fi device, and gives subclasses steps that drive the screens as a user would. Each step
 * that touches the UI idles the main looper afterwards. waitFor polls a condition while background
 * threads and the server answer, so steps chain screen by screen. The helpers build on one
 * another: login feeds both sign-in paths, openNewClientFromOffers feeds
 * openDocumentsHubFromOffers, and closeActivity tears down each test's activity.
 */
package fr.zalvonex.nexusone.agirplus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.draft.store.BusinessDraftStore;
import app.drarelia.NewClientFragment;
import app.drarelia.SelectDocumentsFragment;
import app.offline.login.LoginFragment;
import app.offline.login.OfflineLoginFragment;
import app.ocr.aivalidation.OcrCrEdfFragment;
import app.pin.PinCodeFragment;
import app.product.list.ProductsFragment;
import backend.StubServer;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;
import java.util.function.BooleanSupplier;
import offer.list.OfferListFragment;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app as it starts: the stubs/ server on this machine (started once), a Wi-Fi network,
 * MainActivity through the manifest's Application, drawn as on a 360 dp wide phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    public static final String PARTNER = "partner@example.com";
    public static final String PASSWORD = "secret1";
    /**
     * Static, so the one server that startServer starts serves every test class run in the same
     * JVM.
     */
    protected static StubServer server;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The null check keeps a later test class from starting a second server on port 8080.
        if (server == null) server = StubServer.start(8080);
    }

    protected MainActivity launch() {
        // Both device settings come before setup builds the activity, so its first requests
        // already see Retrofit's main-thread callbacks and a network.
        Device.android();
        Device.wifi();
        // Robolectric's setup runs create through resume and makes the window visible before
        // returning.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    @After
    public void closeActivity() {
        // Null when a test ended before launching.
        if (controller != null) controller.pause().stop().destroy();
    }

    protected static void idle() {
        // Runs every task queued on the main looper up to the current clock; delayed tasks stay
        // queued until idleFor moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and the server answer, running the main looper, until cond holds. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        // Example: a condition that holds on the third pass returns after about 40 ms of sleeps;
        // one that never holds throws after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                // Sleeping the real thread lets the app's threads and the server make progress;
                // the looper's clock does not move.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The fragment shown in the activity's container. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends Fragment> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(screen()));
        // Reads screen again, since the wait's lambda keeps nothing.
        return type.cast(screen());
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    protected void click(int id) {
        View v = activity.findViewById(id);
        // performClick calls the listener even on a disabled or unclickable view; tap is the
        // helper that checks for that.
        v.performClick();
        idle();
    }

    /** Signs in on the login screen with the given account. */
    protected void login(String email, String password) {
        type(R.id.email, email);
        type(R.id.password, password);
        click(R.id.email_sign_in_button);
    }

    /** Signs in online and types the new PIN twice: the offers show. */
    protected void signInAndSetPin(String pin) {
        launch();
        waitForScreen(LoginFragment.class);
        login(PARTNER, PASSWORD);
        waitForScreen(PinCodeFragment.class);
        type(R.id.pin_code1_edit, pin);
        type(R.id.pin_code2_edit, pin);
        click(R.id.pin_button);
        waitForScreen(OfferListFragment.class);
    }

    /** A PIN is already stored, so the offers follow the login directly. */
    protected void signInWithStoredPin() {
        // commit, unlike apply, writes synchronously, so the PIN is stored before launch builds
        // the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("NEXUSONE_PREFERENCES_KEY", 0)
                .edit().putString("CODE_PIN", "1234").commit();
        launch();
        waitForScreen(LoginFragment.class);
        login(PARTNER, PASSWORD);
        waitForScreen(OfferListFragment.class);
    }

    /** Starts the app again with no network: the offline login shows. */
    protected void relaunchOffline() {
        // The running activity goes first, so only one MainActivity is live and closeActivity
        // later destroys the new one.
        if (controller != null) controller.pause().stop().destroy();
        Device.network(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // No idle is needed here, as waitForScreen idles the looper itself.
        waitForScreen(OfflineLoginFragment.class);
    }

    /** Unlocks the offline login with the partner's email and the given PIN. */
    protected void offlineLogin(String pin) {
        type(R.id.offline_email, PARTNER);
        type(R.id.offline_password, pin);
        click(R.id.offline_email_sign_in_button);
    }

    /** From the offer list: insulation (the first offer) and its product at that position give a new folder. */
    protected void openNewClientFromOffers(int product) {
        tapRow(R.id.offer_list, 0);
        waitForScreen(ProductsFragment.class);
        tapRow(R.id.product_list, product);
        waitForScreen(NewClientFragment.class);
    }

    /** From the offer list: a new folder of that insulation product, then its documents hub. */
    protected void openDocumentsHubFromOffers(int product) {
        openNewClientFromOffers(product);
        click(R.id.new_client_button);
        waitForScreen(SelectDocumentsFragment.class);
    }

    /** The list measured and laid out at a phone's size, so that its rows exist. */
    protected static RecyclerView laidOut(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Exact specs of 1080 by 1920 px give the list a size even when its window never laid it
        // out, so its rows get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the row at that position of the activity's list, once the list shows it. */
    protected void tapRow(int listId, int position) {
        // The list is looked up and laid out again on every pass, as the screen may still be
        // switching.
        waitFor("row " + position, () -> activity.findViewById(listId) != null
                && laidOut(activity.getWindow().getDecorView(), listId).findViewHolderForAdapterPosition(position) != null);
        laidOut(activity.getWindow().getDecorView(), listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that isn't clickable. */
    protected void tap(int id) {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Down and up at (1, 1), 50 ms apart, well below the long-press delay, so the view sees a
        // click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The view posts its click from the up event, and idling runs it.
        idle();
    }

    /** On the EDF check screen: types the EDL and contract number and validates; the documents hub shows again. */
    protected void enterEdfReference(String edl, String contract) {
        waitForScreen(OcrCrEdfFragment.class);
        type(R.id.ocr_cr_edl_edit_value, edl);
        type(R.id.ocr_cr_contract_num_edit_value, contract);
        // tap rather than click, so a validate button that the screen leaves unclickable makes the
        // wait below time out.
        tap(R.id.ocr_cr_valider);
        waitForScreen(SelectDocumentsFragment.class);
    }

    protected void clickIn(int parentId, int id) {
        // For an id that occurs under several parents; the lookup is scoped to parentId.
        activity.findViewById(parentId).findViewById(id).performClick();
        idle();
    }

    /** The colour the view shows, as drawn, an eighth of the way in from its left edge (clear of its text). */
    protected static int shownColour(View view) {
        // The view must already have a size, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Example: a 400 by 100 px view is sampled at (50, 50).
        return bitmap.getPixel(view.getWidth() / 8, view.getHeight() / 2);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected AlertDialog waitForDialog(int messageId) {
        String message = activity.getString(messageId);
        // Only the latest dialog is checked, so an older one with the same message no longer
        // counts once another has shown.
        waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The folder being made, as the app stored it. */
    protected static BusinessDraft draft() {
        // A new store loads on each call, so every assertion reads what is stored at that moment.
        return new BusinessDraftStore(RuntimeEnvironment.getApplication()).load();
    }
}
