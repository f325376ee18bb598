/*
 * Tests the player's contest lists read from MyMatches/<uid>: upcoming keeps status upcoming,
 * played keeps status completed. Each list shows a shimmer until a delay passes. It labels a card
 * GOING ON when Live/<key> has isLive true and opens the detail screen with the card's key and
 * match type. An empty list shows the empty panel, and removing the fragment removes its
 * listeners.
 */
package org.talbenor.curinno.dreamhigh.MyContestFragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.MatchSingleView;
import org.talbenor.curinno.dreamhigh.R;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.talbenor.curinno.dreamhigh.HomFragement.LiveFragmentTest.host;
import static org.talbenor.curinno.dreamhigh.HomFragement.LiveFragmentTest.rows;

/** Upcoming and Played share their code: the shared behaviour is tested on Upcoming. */
public class MyContestTest extends AppTestBase {

    /**
     * Views the shared rows helper reads from every card.
     */
    private static final int[] CARD = {R.id.match_title, R.id.join_button, R.id.ongoing_button};

    @Before
    public void player() {
        signIn("player");
        // This completed match exists in every test, so the upcoming list must leave it out and
        // the played list must show it.
        put("MyMatches/player/m0", "matchtitle", "Squad #0", "status", "completed", "matchtype", "Squad");
    }

    private static void wait(int ms) {
        // Advances the main looper clock by ms, running any tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void upcomingAfterTheShimmerLabelledAndOpenedWithTheirType() {
        put("MyMatches/player/m1", "matchtitle", "Solo #1", "status", "upcoming", "matchtype", "Solo");
        put("MyMatches/player/m2", "matchtitle", "Duo #2", "status", "upcoming", "matchtype", "Duo");
        put("Live/m2", "isLive", "true");
        FragmentActivity a = host(UpcomingFragment.newInstance());
        RecyclerView rv = a.findViewById(R.id.mycontestRecycler);
        // Before the delay the shimmer is up and no adapter has been set.
        assertEquals(View.VISIBLE, a.findViewById(R.id.parentShimmerLayout).getVisibility());
        assertNull(rv.getAdapter());
        wait(1000);
        assertEquals(View.GONE, a.findViewById(R.id.parentShimmerLayout).getVisibility());
        // m1 reads Upcoming, and m2 reads GOING ON because Live/m2 has isLive true; the completed
        // m0 is absent.
        assertEquals("Solo #1 Upcoming|Duo #2 GOING ON", rows(rv, CARD));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MatchSingleView.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("CurrentMatch"));
        // The Database extra is the matchtype stored with the match.
        assertEquals("Solo", next.getStringExtra("Database"));
    }

    @Test
    public void noUpcomingMatchShowsTheEmptyPanel() {
        FragmentActivity a = host(UpcomingFragment.newInstance());
        wait(1000);
        // Only the completed m0 exists, so the upcoming list is empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_matches_found).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mycontestRecycler).getVisibility());
    }

    @Test
    public void playedListsCompletedOnes() {
        put("MyMatches/player/m1", "matchtitle", "Solo #1", "status", "upcoming", "matchtype", "Solo");
        FragmentActivity a = host(PlayedFragment.newInstance());
        wait(1000);
        assertEquals("Squad #0 Completed", rows(a.findViewById(R.id.mycontestRecycler), CARD));
    }

    @Test
    public void leavingTheScreenRemovesItsListeners() {
        for (Fragment f : new Fragment[]{UpcomingFragment.newInstance(), PlayedFragment.newInstance()}) {
            FragmentActivity a = host(f);
            wait(1000);
            // commitNow removes the fragment synchronously, so the count is checked right after
            // removal; each iteration hosts its own activity.
            a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            assertEquals(0, FirebaseDatabase.listenerCount());
        }
    }

    @Test
    public void aLateLiveReadSkipsAHolderNowShowingAnotherMatch() {
        put("MyMatches/player/m1", "matchtitle", "Solo #1", "status", "upcoming", "matchtype", "Solo");
        put("MyMatches/player/m2", "matchtitle", "Duo #2", "status", "upcoming", "matchtype", "Duo");
        put("Live/m2", "isLive", "true");
        RecyclerView rv = host(UpcomingFragment.newInstance()).findViewById(R.id.mycontestRecycler);
        wait(1000);
        rows(rv, CARD);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(1);
        // Rebinding the holder from the live m2 to m1 before idle leaves m2's live read pending.
        // When that read arrives it must not switch this holder, which now shows m1, to the
        // ongoing state.
        rv.getAdapter().bindViewHolder(h, 1);
        rv.getAdapter().bindViewHolder(h, 0);
        idle();
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.join_button).getVisibility());
    }
}
