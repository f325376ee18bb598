/*
 * Exercises the results fragment through helpers borrowed from LiveFragmentTest. It checks which
 * results are kept and in what order, the joined label on each row, and the click that opens a
 * single result. It also checks listener bookkeeping across an update and on leaving, the offline
 * dialog, and the empty panel.
 */
package org.talbenor.curinno.dreamhigh.HomFragement;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.talbenor.curinno.dreamhigh.Activity.ResultSingleView;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.R;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talbenor.curinno.dreamhigh.HomFragement.LiveFragmentTest.host;
import static org.talbenor.curinno.dreamhigh.HomFragement.LiveFragmentTest.leave;
import static org.talbenor.curinno.dreamhigh.HomFragement.LiveFragmentTest.rows;

public class ResultsFragmentTest extends AppTestBase {

    @Test
    public void lastTwentyByPositionHighestFirstWithJoinedLabelsAndOpen() {
        signIn("player");
        // keys run against positions, so an order by key would keep and show other entries
        for (int p = 1; p <= 22; p++) {
            Map<String, Object> m = map("matchtitle", "R" + p);
            m.put("position", (long) p);
            // Only the signed-in player's uid under Participants marks a row JOINED. p = 21 lists
            // a different uid to show that someone else's entry does not count.
            if (p == 22) m.put("Participants", map("player", "x"));
            if (p == 21) m.put("Participants", map("other", "x"));
            // The key k(100 - p) runs backwards: p = 1 is k99 and p = 22 is k78. A key-ordered
            // query would therefore end on p = 20 down to 1 and drop p = 21 and 22.
            FirebaseDatabase.getInstance().getReference("Result/k" + (100 - p)).setValue(m);
        }
        FragmentActivity a = host(ResultsFragment.newInstance());
        RecyclerView rv = a.findViewById(R.id.resultRecycler);
        assertEquals("R22 JOINED|R21 NOT JOINED|R20 NOT JOINED|R19 NOT JOINED|R18 NOT JOINED",
                rows(rv, R.id.match_title, R.id.join_button));
        assertEquals(20, rv.getAdapter().getItemCount());

        // Adapter position 19 is the last of the twenty kept (positions 3 to 22). It holds
        // position 22, the row shown first, so the opened intent carries its key k78.
        rv.findViewHolderForAdapterPosition(19).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultSingleView.class.getName(), next.getComponent().getClassName());
        assertEquals("k78", next.getStringExtra("CurrentMatch"));
    }

    @Test
    public void changesKeepOneAdapterListeningAndLeavingDropsEveryListener() {
        put("Result/r1", "matchtitle", "R1");
        FragmentActivity a = host(ResultsFragment.newInstance());
        idle();
        put("Result/r1", "matchtitle", "R2");
        idle();
        // The update must reuse the existing listeners: the count is still 2 after the second
        // write rather than growing with each change.
        assertEquals(2, FirebaseDatabase.listenerCount());
        leave(a);
        assertEquals(0, FirebaseDatabase.listenerCount());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host(ResultsFragment.newInstance());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noResultShowsTheEmptyPanel() {
        FragmentActivity a = host(ResultsFragment.newInstance());
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_result_found).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.resultLayout).getVisibility());
    }
}
