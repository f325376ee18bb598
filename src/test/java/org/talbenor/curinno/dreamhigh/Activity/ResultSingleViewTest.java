/*
 * Seeds one result, r1, with a notice, two winners and three participants, opens ResultSingleView
 * on it, and checks each header text, the notice panel and both lists row by row through
 * LiveFragmentTest.rows. Clearing the notice afterwards must hide its panel while the screen stays
 * open.
 */
package org.talbenor.curinno.dreamhigh.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.R;

import java.util.Currency;

import static org.junit.Assert.assertEquals;
import static org.talbenor.curinno.dreamhigh.HomFragement.LiveFragmentTest.rows;

public class ResultSingleViewTest extends AppTestBase {

    private static String text(ResultSingleView a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMatchNoticeWinnersAndFullTableByPosition() {
        put("Result/r1", "matchtitle", "Solo #0", "matchdate", "12-Dec", "matchtime", "8 PM",
                "matchentryfee", "20", "matchperkill", "10", "matchwinprize", "500");
        put("Result/r1/Notice/Board", "noticemessage", "Prizes paid by Sunday");
        put("Result/r1/Winner/w1", "playername", "Ravi", "kills", "5", "winning", "300");
        put("Result/r1/Winner/w2", "playername", "Asha", "kills", "3", "winning", "100");
        // Participants are stored out of order, with keys a, b and c holding positions 2, 1 and 3.
        // The expected order Ravi, Asha, Mo therefore shows the table is ordered by position, not
        // by key.
        put("Result/r1/Participants/a", "player_id", "Asha", "kill", "3", "amountwon", "100", "position", "2");
        put("Result/r1/Participants/b", "player_id", "Ravi", "kill", "5", "amountwon", "300", "position", "1");
        put("Result/r1/Participants/c", "player_id", "Mo", "kill", "0", "amountwon", "0", "position", "3");
        ResultSingleView a = Robolectric.buildActivity(ResultSingleView.class,
                new Intent().putExtra("CurrentMatch", "r1")).setup().get();
        idle();
        // Amounts are expected as the INR symbol joined to the number with no space, unlike the
        // spaced form ConfirmAmount shows.
        String s = Currency.getInstance("INR").getSymbol();
        assertEquals("Solo #0", text(a, R.id.result_title));
        // The time line is expected as "Organized on " + matchdate + " at " + matchtime.
        assertEquals("Organized on 12-Dec at 8 PM", text(a, R.id.result_time));
        assertEquals(s + "20", text(a, R.id.result_entryfee));
        assertEquals(s + "10", text(a, R.id.result_perkill));
        assertEquals(s + "500", text(a, R.id.result_winprize));
        assertEquals("Prizes paid by Sunday", text(a, R.id.notice_message));
        assertEquals(View.VISIBLE, a.findViewById(R.id.noticelayout).getVisibility());
        int[] cols = {R.id.result_sno, R.id.result_playername, R.id.result_kill, R.id.result_winning};
        // Each row joins serial number, name, kills and prize with single spaces. The winners list
        // holds only the two Winner children, while the full table holds all three participants.
        assertEquals("1 Ravi 5 " + s + "300|2 Asha 3 " + s + "100", rows(a.findViewById(R.id.winner_Recycler), cols));
        assertEquals("1 Ravi 5 " + s + "300|2 Asha 3 " + s + "100|3 Mo 0 " + s + "0",
                rows(a.findViewById(R.id.result_Recycler), cols));

        // put with no pairs writes an empty map over Notice/Board, and the test expects the open
        // screen to react by hiding noticelayout.
        put("Result/r1/Notice/Board");
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.noticelayout).getVisibility());
    }
}
