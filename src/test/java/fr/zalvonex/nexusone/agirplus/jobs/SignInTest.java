/*
 * Checks that a partner's login leads to PIN setup and that the session token then starts with the
 * Bearer prefix.
 */
package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertTrue;

import app.offline.login.LoginFragment;
import app.pin.PinCodeFragment;
import fr.zalvonex.nexusone.agirplus.AppTest;
import org.junit.Test;

public class SignInTest extends AppTest {

    @Test
    public void partnerSignsInAndIsAskedForAPin() {
        launch();
        waitForScreen(LoginFragment.class);
        login(PARTNER, PASSWORD);
        waitForScreen(PinCodeFragment.class);
        assertTrue(activity.session.getToken().startsWith("Bearer "));
    }
}
