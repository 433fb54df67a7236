/*
 * A single test that runs the app's launch once and reports what it shows. It prints each
 * fragment's class and tag, then draws the decor view into a PNG. The server starts before the
 * device is prepared and is stopped in finally, so port 8080 is released even if the launch or the
 * drawing fails.
 */
package fr.zalvonex.nexusone.agirplus;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import backend.StubServer;
import fr.zalvonex.nexusone.agirplus.ui.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not part of the test suite: surefire's default names skip it), run by
 *   mvn -q test -Dtest=StartMain
 * Does the host's part: starts the replacement server from stubs/, gives the device a Wi-Fi
 * network, launches MainActivity through the manifest's Application, prints the screen shown and
 * writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8080);
        try {
            // Device.android must run before the activity is built, so Retrofit's platform is
            // fixed before the app first loads it.
            Device.android();
            Device.wifi();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idling the main looper lets posted fragment transactions run, so the fragments
            // listed are the ones actually attached.
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                System.out.println("screen: " + f.getClass().getName() + " tag=" + f.getTag());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/start.png");
            // mkdirs creates the screenshots directory on a first run; the output stream could not
            // open without it.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("started, screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
