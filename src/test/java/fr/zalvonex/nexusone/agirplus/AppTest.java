package fr.zalvonex.nexusone.agirplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import backend.StubServer;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as it starts: the stubs/ server on this machine (started once), a Wi-Fi network,
 * MainActivity through the manifest's Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PARTNER = "partner@example.com";
    public static final String PASSWORD = "secret1";
    protected static StubServer server;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) server = StubServer.start(8080);
    }

    protected MainActivity launch() {
        Device.android();
        Device.wifi();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    @After
    public void closeActivity() {
        if (controller != null) controller.pause().stop().destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and the server answer, running the main looper, until cond holds. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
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
        return type.cast(screen());
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    protected void click(int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
    }

    /** Signs in on the login screen with the given account. */
    protected void login(String email, String password) {
        type(R.id.email, email);
        type(R.id.password, password);
        click(R.id.email_sign_in_button);
    }
}
