/*
 * Tests the solo match list and supplies the helpers the other match tests import. match writes a
 * match node, open starts an activity and lets pending work run, card forces a layout and returns
 * a bound card, and text reads a label. Cards must follow the stored position and show prize, fee
 * and seat figures. They launch joining or details with the card's own key, reflect participant
 * writes live, and keep one listener per bound card. An empty category shows only the no-matches
 * panel.
 */
package org.talbenor.curinno.dreamhigh.MatchCategories;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.Joining_Match;
import org.talbenor.curinno.dreamhigh.MatchSingleView;
import org.talbenor.curinno.dreamhigh.R;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SoloActivityTest extends AppTestBase {

    /** Writes Match/cat/key: fee, prizes = fee*25 and fee/2, the given participants plus n others. */
    public static void match(String cat, String key, long position, String title, int fee, int others, String... uids) {
        // Prizes come from the fee: fee 20 gives a win prize of 500 and a per kill of 10. fee / 2
        // is integer division, so fee 5 gives 2. Every field but position and Participants is
        // stored as a string.
        Map<String, Object> m = map("matchtitle", title, "matchdate", "12-Dec", "matchtime", "8 PM", "matchmap", "Erangel",
                "matchtype", cat, "matchentryfee", "" + fee, "matchwinprize", "" + fee * 25, "matchperkill", "" + fee / 2);
        m.put("position", position);
        Map<String, Object> p = map();
        // Filler players get keys u0, u1, … with ids P0, P1, …; a named uid is both key and player
        // id, so passing u3 would overwrite filler u3.
        for (int i = 0; i < others; i++) p.put("u" + i, map("player_id", "P" + i));
        for (String u : uids) p.put(u, map("player_id", u));
        m.put("Participants", p);
        // setValue replaces the whole node, so a second match call with the same key keeps only
        // the second match.
        FirebaseDatabase.getInstance().getReference("Match/" + cat + "/" + key).setValue(m);
    }

    static <A extends Activity> A open(Class<A> c) {
        A a = Robolectric.buildActivity(c).setup().get();
        // Running idle after setup delivers the database callbacks queued during creation before
        // the caller reads any view.
        idle();
        return a;
    }

    /** Lays the list out tall enough to bind every card (twice: binding posts the seat counts), then the card at i. */
    public static View card(Activity a, int recycler, int i) {
        RecyclerView r = a.findViewById(recycler);
        // Binding queues the seat-count updates. The second pass, run after idle has delivered
        // them, lays the list out again so the returned card shows them. The 5000-pixel height
        // gives every card in these tests a holder.
        for (int k = 0; k < 2; k++) {
            if (k > 0) idle();
            r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            r.layout(0, 0, 1000, 5000);
        }
        // There is no holder for a position that was not laid out, so an out-of-range i throws
        // NullPointerException here.
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsFollowPositionShowTheMatchAndOpenJoinAndDetails() {
        signIn("me");
        match("Solo", "a", 3, "Late", 30, 0);
        // Position 1 makes this the first card despite key b; three filler players give 3/100 and
        // 100 - 3 = 97 spots.
        match("Solo", "b", 1, "Early", 20, 3);
        match("Solo", "c", 2, "Mid", 10, 0);
        SoloActivity a = open(SoloActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.no_matches_found).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.soloLayout).getVisibility());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.soloRecycler)).getAdapter().getItemCount());
        String[] order = {"Early", "Mid", "Late"};
        for (int i = 0; i < 3; i++) assertEquals(order[i], text(card(a, R.id.soloRecycler, i), R.id.match_title));

        View early = card(a, R.id.soloRecycler, 0);
        assertEquals("Time: 12-Dec at 8 PM", text(early, R.id.match_time));
        // Solo labels have no space after the rupee sign: 20 * 25 = 500 and 20 / 2 = 10.
        assertEquals("\u20b9500", text(early, R.id.win_prize));
        assertEquals("\u20b910", text(early, R.id.per_kill));
        assertEquals("\u20b920", text(early, R.id.entry_fee));
        assertEquals("Only 97 spots left", text(early, R.id.spots));
        assertEquals("3/100", text(early, R.id.playercount));
        assertEquals("Erangel", text(early, R.id.map));
        assertEquals("JOIN", text(early, R.id.join_button));

        early.findViewById(R.id.join_button).performClick();
        Intent join = shadowOf(a).getNextStartedActivity();
        assertEquals(Joining_Match.class.getName(), join.getComponent().getClassName());
        assertEquals("b", join.getStringExtra("ID"));
        assertEquals("20", join.getStringExtra("EntryFee"));
        assertEquals("Solo", join.getStringExtra("MatchType"));

        // Card 2 is Late, stored under key a, so details open with that key.
        card(a, R.id.soloRecycler, 2).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(MatchSingleView.class.getName(), details.getComponent().getClassName());
        assertEquals("a", details.getStringExtra("CurrentMatch"));
        assertEquals("Solo", details.getStringExtra("Database"));
    }

    @Test
    public void joinButtonSaysJoinedForTheUserAndFullAtOneHundredLive() {
        signIn("me");
        // The signed-in uid me is among the participants, so the button reads JOINED and is
        // disabled.
        match("Solo", "a", 1, "Mine", 10, 5, "me");
        match("Solo", "b", 2, "Almost", 10, 99);
        SoloActivity a = open(SoloActivity.class);
        View mine = card(a, R.id.soloRecycler, 0);
        assertEquals("JOINED", text(mine, R.id.join_button));
        assertFalse(mine.findViewById(R.id.join_button).isEnabled());
        View almost = card(a, R.id.soloRecycler, 1);
        assertEquals("Only 1 spots left", text(almost, R.id.spots));
        assertTrue(almost.findViewById(R.id.join_button).isEnabled());

        // The 100th participant must update the already bound card without reopening the activity.
        put("Match/Solo/b/Participants/u99", "player_id", "P99");
        idle();
        View full = card(a, R.id.soloRecycler, 1);
        assertEquals("FULL", text(full, R.id.join_button));
        assertFalse(full.findViewById(R.id.join_button).isEnabled());
        assertEquals("No Spots left!", text(full, R.id.spots));
        assertEquals("100/100", text(full, R.id.playercount));
    }

    @Test
    public void joinSendsTheShownMatchAndRecycledCardsDropTheirOldListener() {
        signIn("me");
        match("Solo", "a", 1, "A", 10, 0);
        match("Solo", "b", 2, "B", 20, 0);
        SoloActivity s = open(SoloActivity.class);
        View shown = card(s, R.id.soloRecycler, 0);
        // Empties the main looper queue so that runOneTask below starts from the work the next
        // write queues.
        idle();
        // a match sorted above A reaches the adapter (its listener is called first); the card
        // shows A until the list is laid out again
        match("Solo", "z", 0, "Z", 30, 0);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // No layout has run, so the old holder still shows A. Clicking its join must send A's key
        // and fee, not the data now at adapter position 0.
        assertEquals("A", text(shown, R.id.match_title));
        shown.findViewById(R.id.join_button).performClick();
        Intent join = shadowOf(s).getNextStartedActivity();
        assertEquals("a", join.getStringExtra("ID"));
        assertEquals("10", join.getStringExtra("EntryFee"));

        // Laying out three cards rebinds the holders; five listeners means each rebound card
        // released the listener for the match it showed before.
        card(s, R.id.soloRecycler, 2);
        assertEquals(5, FirebaseDatabase.listenerCount()); // the list, the adapter, one per card
    }

    @Test
    public void emptyCategoryShowsTheNoMatchesPanel() {
        signIn("me");
        SoloActivity a = open(SoloActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_matches_found).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.soloLayout).getVisibility());
        // The shimmer placeholder is hidden as well once the empty result arrives.
        assertEquals(View.GONE, a.findViewById(R.id.parentShimmerLayout).getVisibility());
    }
}
