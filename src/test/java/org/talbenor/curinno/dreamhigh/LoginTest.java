/*
 * Covers the sign-in path from the launcher. A signed-out start goes through the login screen to
 * the main screen and its wallet total. Empty fields keep the user on login with a toast, and a
 * signed-in start skips login.
 */
package org.talbenor.curinno.dreamhigh;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.talbenor.curinno.dreamhigh.Activity.IntroActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private static Intent next(Activity a) {
        // Idling first lets pending main-looper work, such as sign-in callbacks, finish before the
        // started intent is read.
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Login signInWith(String email, String password) {
        // The button is clicked right after the fields are filled. Callers read the outcome
        // through next(), which idles first.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.login_email)).setText(email);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    @Test
    public void signedOutStartGoesThroughLoginToTheWalletTotal() {
        put("Wallet/player", "balance", "1500", "withdrawableamount", "250");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(Login.class.getName(), next(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
        Login login = signInWith("player@example.com", "secret");
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        // The toolbar total is balance plus withdrawable, 1500 + 250. It is shown with a rupee
        // sign, a space and a thousands separator: ₹ 1,750.
        assertEquals("\u20b9 1,750", ((TextView) a.findViewById(R.id.toolwallet)).getText().toString());
    }

    @Test
    public void anEmptyFieldShowsAToastAndStaysOnLogin() {
        // Each pair blanks one field in turn. Either blank must give the same toast and start no
        // activity.
        for (String[] in : new String[][]{{"", "secret"}, {"player@example.com", ""}}) {
            Login login = signInWith(in[0], in[1]);
            assertNull(next(login));
            assertFalse(login.isFinishing());
            assertEquals("Please enter e-mail and password", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void signedInStartOpensMain() {
        signIn("player");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(intro).getComponent().getClassName());
    }
}
