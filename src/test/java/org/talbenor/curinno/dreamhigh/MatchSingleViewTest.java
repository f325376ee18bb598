/*
 * Tests the single-match detail screen, opened with the CurrentMatch and Database extras. It shows
 * the match fields with spaced rupee amounts, renders the HTML rules, lists participants sorted by
 * player id with serial numbers, and sets the join button from membership and seat count. Room
 * details open in a dialog only for a participant when a room exists. Its play button launches the
 * game's launcher activity or asks for installation, and destroying the screen removes all
 * database listeners.
 */
package org.talbenor.curinno.dreamhigh;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.card;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.match;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.text;

public class MatchSingleViewTest extends AppTestBase {

    /**
     * Database is always Solo here, the category the match helper writes to in these tests.
     */
    private static MatchSingleView open(String key) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MatchSingleView.class)
                .putExtra("CurrentMatch", key).putExtra("Database", "Solo");
        MatchSingleView a = Robolectric.buildActivity(MatchSingleView.class, i).setup().get();
        idle();
        return a;
    }

    private static String shown(MatchSingleView a, int id) {
        // Searches the whole window from the decor view rather than one layout.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheMatchRulesAndSortedParticipantsAndJoinOpensJoining() {
        signIn("me");
        match("Solo", "m", 1, "Cup", 20, 0);
        // By key, the players would run Zed, Alpha, Mike; the list must instead sort by player id
        // to Alpha, Mike, Zed.
        put("Match/Solo/m/Participants/a1", "player_id", "Zed");
        put("Match/Solo/m/Participants/b2", "player_id", "Alpha");
        put("Match/Solo/m/Participants/c3", "player_id", "Mike");
        put("Rules/01", "rules", "<p>No <b>hacks</b></p>");
        MatchSingleView a = open("m");
        assertEquals("Cup", shown(a, R.id.ms_match_title));
        assertEquals("12-Dec at 8 PM", shown(a, R.id.ms_time_date));
        assertEquals("Solo", shown(a, R.id.ms_type));
        assertEquals("Erangel", shown(a, R.id.ms_map));
        // Fee 20 gives 20 * 25 = 500 and 20 / 2 = 10; unlike the list cards, this screen puts a
        // space after the rupee sign.
        assertEquals("\u20b9 500", shown(a, R.id.ms_winningprize));
        assertEquals("\u20b9 10", shown(a, R.id.ms_perkill));
        assertEquals("\u20b9 20", shown(a, R.id.ms_entryfee));
        assertEquals(View.GONE, a.findViewById(R.id.matchAboutShimmer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.htmlView).getVisibility());
        // The tags are dropped, and the text is compared after trim so whitespace around the
        // paragraph does not matter.
        assertEquals("No hacks", shown(a, R.id.htmlView).trim());
        String[] ids = {"Alpha", "Mike", "Zed"};
        for (int i = 0; i < 3; i++) {
            View row = card(a, R.id.participants_recycler, i);
            // Serial numbers start at 1, while adapter positions start at 0.
            assertEquals("" + (i + 1), text(row, R.id.sl_no));
            assertEquals(ids[i], text(row, R.id.pubgid));
        }
        assertTrue(a.findViewById(R.id.join_now_button).isEnabled());
        a.findViewById(R.id.join_now_button).performClick();
        Intent join = shadowOf(a).getNextStartedActivity();
        assertEquals(Joining_Match.class.getName(), join.getComponent().getClassName());
        assertEquals("m", join.getStringExtra("ID"));
        assertEquals("20", join.getStringExtra("EntryFee"));
        assertEquals("Solo", join.getStringExtra("MatchType"));
    }

    @Test
    public void joinButtonSaysAlreadyJoinedOrMatchIsFull() {
        signIn("me");
        // Mine has 3 fillers plus me; Full has 100 fillers, a full house without me.
        match("Solo", "mine", 1, "Mine", 10, 3, "me");
        match("Solo", "full", 2, "Full", 10, 100);
        MatchSingleView a = open("mine");
        assertEquals("ALREADY JOINED", shown(a, R.id.join_now_button));
        assertFalse(a.findViewById(R.id.join_now_button).isEnabled());
        // Each open builds a separate activity, so a now refers to the second screen.
        a = open("full");
        assertEquals("MATCH IS FULL", shown(a, R.id.join_now_button));
        assertFalse(a.findViewById(R.id.join_now_button).isEnabled());
    }

    @Test
    public void destroyRemovesEveryListener() {
        signIn("me");
        match("Solo", "m", 1, "Cup", 10, 1);
        put("Rules/01", "rules", "<p>No hacks</p>");
        ActivityController<MatchSingleView> c = Robolectric.buildActivity(MatchSingleView.class, new Intent()
                .putExtra("CurrentMatch", "m").putExtra("Database", "Solo")).setup();
        idle();
        // Only destroy is driven here, so removing the listeners cannot rely on pause or stop
        // having run.
        c.destroy();
        assertEquals(0, FirebaseDatabase.listenerCount());
    }

    @Test
    public void roomDetailsShowIdAndPasswordAndPlayNowLaunchesTheGameOrAsksToInstall() {
        signIn("me");
        match("Solo", "m", 1, "Cup", 10, 0, "me");
        // Being a participant and having a room node is the case in which the dialog appears.
        put("Match/Solo/m/ROOMID/room", "roomid", "R-17", "roompass", "pw42");
        MatchSingleView a = open("m");
        a.findViewById(R.id.check_room_details).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("R-17", ((TextView) d.findViewById(R.id.room_id)).getText().toString());
        assertEquals("pw42", ((TextView) d.findViewById(R.id.room_password)).getText().toString());

        d.findViewById(R.id.play_now).performClick();
        // With no activity answering the game package's launcher intent, the click only shows a
        // toast.
        assertEquals("Please install PUBG Mobile", ShadowToast.getTextOfLatestToast());
        ComponentName game = new ComponentName("com.tencent.ig", "com.tencent.ig.Main");
        // Registering an activity with a MAIN and LAUNCHER filter makes the package manager report
        // the game as installed, so the second click starts it.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(game, launcher);
        d.findViewById(R.id.play_now).performClick();
        assertEquals(game, shadowOf(a).getNextStartedActivity().getComponent());
    }

    @Test
    public void roomDetailsToastWhenThereIsNoRoomAndNothingForOthers() {
        signIn("me");
        match("Solo", "m", 1, "Cup", 10, 0, "me");
        MatchSingleView a = open("m");
        a.findViewById(R.id.check_room_details).performClick();
        idle();
        // No dialog has been shown at all; this message comes from a custom toast layout, read
        // through R.id.message.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Room details is not available!",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());

        // A user who is not a participant gets neither a dialog nor a toast even when the room
        // exists: the toast count stays at the one shown above.
        signIn("stranger");
        put("Match/Solo/m/ROOMID/room", "roomid", "R-17", "roompass", "pw42");
        a = open("m");
        a.findViewById(R.id.check_room_details).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
