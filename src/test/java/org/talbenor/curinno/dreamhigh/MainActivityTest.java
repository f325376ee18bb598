/*
 * Tests the main screen for a signed-in player: the toolbar wallet total and its shimmer, storing
 * the messaging token, and bottom navigation swapping fragments and toolbar items. It also covers
 * the upcoming-match badge, the offline dialog, the double back press, the profile tab, and
 * listener cleanup across the lifecycle. The field a holds the activity under test. launch() sets
 * it and shown(), tab() and badge() read it, so those must come after launch() or a direct
 * assignment, as in the restart test.
 */
package org.talbenor.curinno.dreamhigh;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.talbenor.curinno.dreamhigh.Activity.MyWallet;
import org.talbenor.curinno.dreamhigh.Fragment.ContestFragment;
import org.talbenor.curinno.dreamhigh.Fragment.HomeFragment;
import org.talbenor.curinno.dreamhigh.Fragment.ProfileFragment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private MainActivity a;

    @Before
    public void player() {
        // Runs before every test, so each one starts with the uid player signed in.
        signIn("player");
    }

    private MainActivity launch() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    private Fragment tab(int i) {
        ((AHBottomNavigation) a.findViewById(R.id.bottom_navigation)).getViewAtPosition(i).performClick();
        idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String badge() {
        View tab = ((AHBottomNavigation) a.findViewById(R.id.bottom_navigation)).getViewAtPosition(0);
        return ((TextView) tab.findViewById(R.id.bottom_navigation_notification)).getText().toString();
    }

    @Test
    public void walletTotalReplacesShimmerAndOpensWalletTokenStored() {
        launch();
        // With no wallet data yet, the shimmer stands in for the balance.
        assertEquals(View.VISIBLE, shown(R.id.mainbalanceshimmer));
        assertEquals(View.GONE, shown(R.id.toolbalance));
        put("Wallet/player", "balance", "1500", "withdrawableamount", "250", "transaction", "0");
        idle();
        assertEquals("\u20b9 1,750", ((TextView) a.findViewById(R.id.toolwallet)).getText().toString());
        assertEquals(View.GONE, shown(R.id.mainbalanceshimmer));
        assertEquals(View.VISIBLE, shown(R.id.toolbalance));
        ((View) a.findViewById(R.id.toolbalance).getParent()).performClick();
        assertEquals(MyWallet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The device's messaging token must be stored under the player's uid by the time the
        // screen has loaded.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("Token/token/player/id").getValue(String.class));
    }

    @Test
    public void walletLackingAFieldKeepsTheShimmer() {
        // Without withdrawableamount no total is shown, and the shimmer stays up.
        put("Wallet/player", "balance", "1500");
        launch();
        assertEquals(View.VISIBLE, shown(R.id.mainbalanceshimmer));
    }

    @Test
    public void restartKeepsOneAuthListenerAndDestroyDropsTheDatabaseListeners() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        idle();
        tab(1);
        // Selecting the same tab twice and then restarting must not add a second auth listener.
        // Signing out below starts Login once, and the second getNextStartedActivity returns null.
        tab(1);
        c.pause().stop().restart().resume();
        idle();
        FirebaseAuth.getInstance().signOut();
        idle();
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        c.pause().stop().destroy();
        // Destroy must drop every database listener the activity and its fragments registered,
        // leaving the count at zero.
        assertEquals(0, FirebaseDatabase.listenerCount());
    }

    @Test
    public void tabsSwapTheContentAndToolbar() {
        put("Wallet/player", "balance", "1", "withdrawableamount", "2");
        launch();
        // Home at index 1 is the start tab, between Contest at 0 and Profile at 2.
        assertEquals(1, ((AHBottomNavigation) a.findViewById(R.id.bottom_navigation)).getCurrentItem());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertTrue(tab(2) instanceof ProfileFragment);
        // The profile tab hides the logo, name and balance as INVISIBLE rather than GONE. Any
        // other tab brings them back, including a switch straight from profile to home.
        for (int id : new int[]{R.id.tool_logo, R.id.tool_name, R.id.toolbalance}) assertEquals(View.INVISIBLE, shown(id));
        assertTrue(tab(0) instanceof ContestFragment);
        for (int id : new int[]{R.id.tool_logo, R.id.tool_name, R.id.toolbalance}) assertEquals(View.VISIBLE, shown(id));
        tab(2);
        assertTrue(tab(1) instanceof HomeFragment);
        for (int id : new int[]{R.id.tool_logo, R.id.tool_name, R.id.toolbalance}) assertEquals(View.VISIBLE, shown(id));
    }

    @Test
    public void contestBadgeCountsUpcomingMatchesAndClears() {
        put("MyMatches/player/m1", "status", "upcoming");
        put("MyMatches/player/m2", "status", "upcoming");
        put("MyMatches/player/m3", "status", "played");
        launch();
        // Two of the three matches have status upcoming, so the badge shows 2; the played one is
        // not counted.
        assertEquals("2", badge());
        FirebaseDatabase.getInstance().getReference("MyMatches/player/m1").setValue(null);
        FirebaseDatabase.getInstance().getReference("MyMatches/player/m2").setValue(null);
        idle();
        // Removing both upcoming matches updates the badge live and clears it to an empty text
        // rather than 0.
        assertEquals("", badge());
    }

    @Test
    public void offlineShowsNoInternetDialogAndTryAgainRelaunches() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button both dismisses it and starts MainActivity afresh.
        dialog.findViewById(R.id.enablewifi).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneBackPressOnlyAsksForAnother() throws Exception {
        Field pressed = MainActivity.class.getDeclaredField("back_pressed");
        pressed.setAccessible(true);
        // back_pressed is static, hence setLong with a null receiver. Zero puts the last press far
        // in the past, so this press counts as the first.
        pressed.setLong(null, 0);
        launch().onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void profileShowsPlayerAndSignOutOpensLogin() {
        put("Players/player", "firstname", "Asha", "lastname", "Rao");
        launch();
        View profile = tab(2).getView();
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        // The Players record holds no email, so the email shown comes from the signed-in account.
        assertEquals("player@example.com", ((TextView) profile.findViewById(R.id.profile_email)).getText().toString());
        profile.findViewById(R.id.sign_out_button).performClick();
        idle();
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
