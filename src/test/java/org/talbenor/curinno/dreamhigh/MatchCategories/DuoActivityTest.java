/*
 * Checks the Duo match list through SoloActivityTest's helpers. It covers how a card formats money
 * amounts, that cards bound after a data change add exactly one listener each, and that closing
 * the activity removes every listener.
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

public class DuoActivityTest extends AppTestBase {

    @Test
    public void amountsPutASpaceAfterTheRupee() {
        signIn("me");
        match("Duo", "d1", 1, "Duo", 40, 0);
        View card = card(open(DuoActivity.class), R.id.duoRecycler, 0);
        // Each amount is the rupee sign, one space, then the number, e.g. ₹ 40 for the entry fee.
        assertEquals("\u20b9 1000", text(card, R.id.win_prize));
        assertEquals("\u20b9 20", text(card, R.id.per_kill));
        assertEquals("\u20b9 40", text(card, R.id.entry_fee));
    }

    @Test
    public void rebindingAddsNoListenersAndClosingRemovesThemAll() {
        signIn("me");
        match("Duo", "d1", 1, "One", 40, 0);
        ActivityController<DuoActivity> c = Robolectric.buildActivity(DuoActivity.class).setup();
        card(c.get(), R.id.duoRecycler, 0);
        // A second match arrives while the list is open, so its card is bound later and must not
        // make the earlier card register again.
        match("Duo", "d2", 2, "Two", 40, 0);
        idle();
        card(c.get(), R.id.duoRecycler, 1);
        assertEquals(4, FirebaseDatabase.listenerCount()); // the list, the adapter, one per card
        c.pause().stop().destroy();
        assertEquals(0, FirebaseDatabase.listenerCount());
    }
}
