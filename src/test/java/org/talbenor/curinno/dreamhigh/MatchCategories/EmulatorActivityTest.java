/*
 * Checks the emulator match list. Its cards are ordered by database key even where the stored
 * position says otherwise, and its prize labels put a space after the rupee sign. A data refresh
 * must not pile up listeners, and tearing the activity down must remove them all. Matches are
 * written with the shared match helper, and each card is bound through card before its text views
 * are read.
 */
package org.talbenor.curinno.dreamhigh.MatchCategories;

import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.R;

import static org.junit.Assert.assertEquals;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.card;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.match;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.open;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.text;

public class EmulatorActivityTest extends AppTestBase {

    @Test
    public void cardsKeepKeyOrderNotPositionAndSpaceTheRupee() {
        signIn("me");
        // Key e1 sorts before e2, though position 2 would put it second; fee 6 gives a win prize
        // of 150 and a per kill of 3.
        match("Emulator", "e1", 2, "First key", 6, 0);
        match("Emulator", "e2", 1, "Second key", 4, 0);
        EmulatorActivity a = open(EmulatorActivity.class);
        assertEquals("First key", text(card(a, R.id.emulatorRecycler, 0), R.id.match_title));
        View second = card(a, R.id.emulatorRecycler, 1);
        assertEquals("Second key", text(second, R.id.match_title));
        // Fee 4 yields 4 * 25 = 100 and 4 / 2 = 2.
        assertEquals("\u20b9 100", text(second, R.id.win_prize));
        assertEquals("\u20b9 2", text(second, R.id.per_kill));
        assertEquals("\u20b9 4", text(second, R.id.entry_fee));
    }

    @Test
    public void aRefreshReplacesTheAdapterAndItsListenersAndClosingRemovesThemAll() {
        signIn("me");
        match("Emulator", "e1", 1, "One", 4, 0);
        ActivityController<EmulatorActivity> c = Robolectric.buildActivity(EmulatorActivity.class).setup();
        // Binding the first card registers its listener before the write below triggers the
        // refresh.
        card(c.get(), R.id.emulatorRecycler, 0);
        put("Match/Emulator/e1/Participants/x", "player_id", "X");
        idle();
        assertEquals("1/100", text(card(c.get(), R.id.emulatorRecycler, 0), R.id.playercount));
        // The count is still three after the refresh, so the earlier adapter's and card's
        // listeners were removed, not added to.
        assertEquals(3, FirebaseDatabase.listenerCount()); // the node, the adapter, the card
        c.pause().stop().destroy();
        assertEquals(0, FirebaseDatabase.listenerCount());
    }
}
