/*
 * Holds the helpers that the list-screen tests share (host, leave and rows) plus tests of
 * LiveFragment over the Live node. host attaches a fragment to a bare FragmentActivity, and rows
 * forces the RecyclerView through layout and reads each row's visible texts from top to bottom.
 * leave detaches the fragment again. The tests check which matches count as live, that join
 * controls stay hidden, and how many database listeners remain while hosted and after leaving.
 */
package org.talbenor.curinno.dreamhigh.HomFragement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LiveFragmentTest extends AppTestBase {

    /** Shared with the other list screens' tests: hosts a fragment in a plain activity (call idle() to load). */
    public static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view before host returns; data from the
        // database still needs idle().
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** Removes the hosted fragment, which destroys its view. */
    public static void leave(FragmentActivity a) {
        a.getSupportFragmentManager().beginTransaction().remove(a.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
    }

    /** Lays the recycler out and gives its rows from top to bottom: the shown texts of the ids, rows split by '|'. */
    public static String rows(RecyclerView rv, int... ids) {
        // Runs two rounds because the first layout can queue work on the main looper; the second
        // idle runs it and the second layout shows the result.
        for (int i = 0; i < 2; i++) {
            idle();
            // Uses a fixed 1000 by 2000 pixel frame. Rows beyond that height may get no child view
            // and then never appear in the result.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 2000);
        }
        List<View> kids = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) kids.add(rv.getChildAt(i));
        // Child order inside a RecyclerView need not match screen order, so rows are sorted by
        // their top edge.
        kids.sort((x, y) -> x.getTop() - y.getTop());
        StringBuilder out = new StringBuilder();
        for (View row : kids) {
            if (out.length() > 0) out.append('|');
            StringBuilder r = new StringBuilder();
            for (int id : ids) {
                TextView t = row.findViewById(id);
                // Hidden cells are skipped entirely; for example, a row showing only a title and
                // "GOING ON" yields "Solo #1 GOING ON" with no extra spaces.
                if (t.isShown()) r.append(r.length() > 0 ? " " : "").append(t.getText());
            }
            out.append(r);
        }
        return out.toString();
    }

    @Test
    public void liveMatchesShowGoingOnWithoutJoinControls() {
        put("Live/m1", "matchtitle", "Solo #1", "isLive", "true");
        // m2 has isLive "false" and must produce no row.
        put("Live/m2", "matchtitle", "Duo #1", "isLive", "false");
        FragmentActivity a = host(LiveFragment.newInstance());
        assertEquals("Solo #1 GOING ON", rows(a.findViewById(R.id.live_recycler),
                R.id.match_title, R.id.join_button, R.id.ongoing_button, R.id.playercount, R.id.spots));
        assertEquals(View.GONE, a.findViewById(R.id.no_livematches_found).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.parentShimmerLayout).getVisibility());
    }

    @Test
    public void changesKeepOneAdapterListeningAndLeavingDropsEveryListener() {
        put("Live/m1", "matchtitle", "Solo #1", "isLive", "true");
        FragmentActivity a = host(LiveFragment.newInstance());
        idle();
        put("Live/m1", "matchtitle", "Solo #2", "isLive", "true");
        idle();
        // The test expects exactly two registered listeners after the update, and none once the
        // fragment is removed.
        assertEquals(2, FirebaseDatabase.listenerCount());
        leave(a);
        assertEquals(0, FirebaseDatabase.listenerCount());
    }

    @Test
    public void onlyTheStringTrueCountsAndAnEndedMatchLeavesTheEmptyPanel() {
        put("Live/m1", "matchtitle", "Solo #1", "isLive", "true");
        // m2 gets a boolean true, not the string "true". When m1 flips to "false", the empty panel
        // must show, so the boolean is not treated as live.
        FirebaseDatabase.getInstance().getReference("Live/m2/isLive").setValue(true);
        FragmentActivity a = host(LiveFragment.newInstance());
        idle();
        put("Live/m1", "matchtitle", "Solo #1", "isLive", "false");
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_livematches_found).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.live_recycler).getVisibility());
    }
}
