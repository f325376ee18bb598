/*
 * Checks that the squad list keeps one node listener, one adapter listener and one listener per
 * bound card as matches are added and the activity is stopped and brought back. After the restart
 * cycle the second card still shows its match, and four listeners remain: node, adapter and two
 * cards.
 */
package org.talbenor.curinno.dreamhigh.MatchCategories;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.R;

import static org.junit.Assert.assertEquals;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.card;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.match;
import static org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivityTest.text;

public class SquadActivityTest extends AppTestBase {

    @Test
    public void openingRebindingAndReturningKeepOneAdapterAndOneListenerPerCard() {
        signIn("me");
        match("Squad", "s1", 1, "One", 50, 0);
        ActivityController<SquadActivity> c = Robolectric.buildActivity(SquadActivity.class).setup();
        card(c.get(), R.id.squadRecycler, 0);
        assertEquals(3, FirebaseDatabase.listenerCount()); // the node, the adapter, the card
        match("Squad", "s2", 2, "Two", 50, 0);
        idle();
        card(c.get(), R.id.squadRecycler, 1);
        // Stopping and restarting must not leave a second set of listeners registered.
        c.pause().stop().restart().start().resume();
        assertEquals("Two", text(card(c.get(), R.id.squadRecycler, 1), R.id.match_title));
        assertEquals(4, FirebaseDatabase.listenerCount());
    }
}
