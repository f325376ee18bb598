/*
 * Drives the match-joining screen against a seeded wallet and a Solo match m1 with a 20 entry fee.
 * It checks the balance display, the name dialog, and every write a successful join makes: the
 * participant entry, the player's own copy of the match, a history debit and the wallet totals. It
 * also covers the cases that block or redirect a join. data() seeds everything for a signed-in
 * player plus a chosen number of other participants, open() or the Solo list starts the screen,
 * join() submits the dialog, and assertJoined() checks the writes.
 */
package org.talbenor.curinno.dreamhigh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.talbenor.curinno.dreamhigh.Activity.MyWallet;
import org.talbenor.curinno.dreamhigh.MatchCategories.SoloActivity;
import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.Model.Participants_Class;
import org.talbenor.curinno.dreamhigh.Model.TransactionHistory_Class;
import org.talbenor.curinno.dreamhigh.Model.Wallet_Class;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class Joining_MatchTest extends AppTestBase {

    /**
     * others sets how many participants exist before the player joins. The figures below fit a
     * capacity of 100: one other gives 99 Slots left, and 100 others make the match full.
     */
    private static void data(String balance, String withdrawable, int others) {
        signIn("player");
        put("Wallet/player", "balance", balance, "withdrawableamount", withdrawable, "transaction", "5");
        put("Match/Solo/m1", "matchtitle", "Solo #1", "matchentryfee", "20", "matchtype", "Solo");
        Map<String, Object> ps = new HashMap<>();
        for (int i = 0; i < others; i++) ps.put("p" + i, map("player_id", "P" + i));
        FirebaseDatabase.getInstance().getReference("Match/Solo/m1/Participants").setValue(ps);
        idle();
    }

    private static Joining_Match open() {
        Intent i = new Intent().putExtra("ID", "m1").putExtra("EntryFee", "20").putExtra("MatchType", "Solo");
        Joining_Match a = Robolectric.buildActivity(Joining_Match.class, i).setup().get();
        idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Wallet_Class wallet() {
        return read("Wallet/player").getValue(Wallet_Class.class);
    }

    /** JOIN NOW, then Next in the name dialog with the given name. */
    private static void join(Activity a, String name) {
        a.findViewById(R.id.checkout_join).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.pubg_username)).setText(name);
        d.findViewById(R.id.join_next).performClick();
        idle();
    }

    private static void assertJoined(Activity a) {
        Participants_Class p = read("Match/Solo/m1/Participants/player").getValue(Participants_Class.class);
        // The arrays line up field by field: the typed name, the fee paid, the signed-in uid, zero
        // kills, zero winnings and a position of 90.
        assertArrayEquals(new String[]{"Asha", "20", "player", "0", "0", "90"},
                new String[]{p.player_id, p.payment, p.player_uid, p.kill, p.amountwon, p.position});
        Match_Class m = read("MyMatches/player/m1").getValue(Match_Class.class);
        assertEquals("Solo #1 upcoming", m.matchtitle + " " + m.status);
        // The first child of the wallet history must be a debit of the 20 fee.
        TransactionHistory_Class h = read("Wallet/player/history").getChildren().iterator().next()
                .getValue(TransactionHistory_Class.class);
        assertEquals("debited 20", h.transactionStatus + " " + h.transactionamount);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Successfully Joined!", ((TextView) toast.findViewById(R.id.message)).getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void joinFromTheSoloList() {
        data("1500", "250", 1);
        SoloActivity list = Robolectric.buildActivity(SoloActivity.class).setup().get();
        idle();
        RecyclerView r = list.findViewById(R.id.soloRecycler);
        r.getChildAt(0).findViewById(R.id.join_button).performClick();
        Joining_Match a = Robolectric.buildActivity(Joining_Match.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        idle();
        // The available balance is balance plus withdrawable, 1500 + 250 = ₹ 1750. One existing
        // participant leaves 99 of the 100 slots.
        assertEquals("Solo #1|₹20|99 Slots left|₹ 1750", text(a, R.id.checkout_match_title) + "|"
                + text(a, R.id.checkout_entry_fee) + "|" + text(a, R.id.slots_left) + "|" + text(a, R.id.availablebalance));
        join(a, "Asha");
        assertJoined(a);
        // The balance drops by the fee, 1500 - 20 = 1480, while the transaction field rises from 5
        // by the same 20 to 25.
        assertEquals("1480 25", wallet().balance + " " + wallet().transaction);
        // The list's card turns to JOINED without the list being reopened, so it follows the
        // participant data live.
        assertEquals("JOINED", ((Button) r.getChildAt(0).findViewById(R.id.join_button)).getText().toString());
    }

    @Test
    public void emptyNameWritesNothing() {
        data("1500", "250", 0);
        Joining_Match a = open();
        join(a, "");
        assertEquals("Please enter PUBG Username", ShadowToast.getTextOfLatestToast());
        // An empty name must stop before any write: no participant, no match copy, no history, and
        // the screen stays open.
        assertFalse(read("Match/Solo/m1/Participants").exists() || read("MyMatches/player").exists()
                || read("Wallet/player/history").exists() || a.isFinishing());
        assertEquals("1500 250 5", wallet().balance + " " + wallet().withdrawableamount + " " + wallet().transaction);
    }

    @Test
    public void shortBalanceTakesTheRestFromWithdrawable() {
        data("15", "250", 0);
        Joining_Match a = open();
        // 15 + 250 = 265 covers the 20 fee, even though the balance alone does not.
        assertEquals("₹ 265", text(a, R.id.availablebalance));
        join(a, "Asha");
        assertJoined(a);
        // All 15 of the balance is used first, and the missing 5 comes out of withdrawable: 250 -
        // 5 = 245.
        assertEquals("0 245", wallet().balance + " " + wallet().withdrawableamount);
    }

    @Test
    public void joinedUserIsNotChargedAgain() {
        data("1500", "250", 0);
        put("Match/Solo/m1/Participants/player", "player_id", "Asha", "player_uid", "player");
        Joining_Match a = open();
        a.findViewById(R.id.checkout_join).performClick();
        // No dialog opens for a player already listed, so nothing can be charged, and the balance
        // stays at 1500.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("ALREADY JOINED 1500", text(a, R.id.checkout_join) + " " + wallet().balance);
        assertFalse(a.findViewById(R.id.checkout_join).isEnabled());

        // Removing the entry re-enables the button, so the joined state is recomputed from live
        // participant data.
        FirebaseDatabase.getInstance().getReference("Match/Solo/m1/Participants/player").setValue(null);
        idle();
        assertTrue(a.findViewById(R.id.checkout_join).isEnabled());
    }

    @Test
    public void changesDoNotAddListenersAndDestroyRemovesThem() {
        data("1500", "250", 0);
        ActivityController<Joining_Match> c = Robolectric.buildActivity(Joining_Match.class,
                new Intent().putExtra("ID", "m1").putExtra("MatchType", "Solo")).setup();
        idle();
        put("Match/Solo/m1/Participants/p1", "player_id", "P1");
        FirebaseDatabase.getInstance().getReference("Match/Solo/m1/matchtitle").setValue("Solo #2");
        idle();
        // After a new participant and a title change there are still three listeners, so the views
        // refresh through the existing listeners instead of new ones.
        assertEquals(3, FirebaseDatabase.listenerCount());
        assertEquals("Solo #2|99 Slots left", text(c.get(), R.id.checkout_match_title) + "|" + text(c.get(), R.id.slots_left));
        c.destroy();
        assertEquals(0, FirebaseDatabase.listenerCount());
    }

    @Test
    public void lowTotalOffersAddMoney() {
        // 10 + 9 = 19 is under the 20 fee. The button therefore reads ADD MONEY, and its click
        // opens the wallet and closes this screen.
        data("10", "9", 0);
        Joining_Match a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.low_balance).getVisibility());
        assertEquals("ADD MONEY", text(a, R.id.checkout_join));
        a.findViewById(R.id.checkout_join).performClick();
        assertEquals(MyWallet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void hundredParticipantsAreFullWhateverTheWallet() {
        // Each row is one wallet case: ample balance, enough only with withdrawable (10 + 250),
        // and too little overall (10 + 9 = 19). All three must show the match as full.
        for (String[] w : new String[][]{{"1500", "0"}, {"10", "250"}, {"10", "9"}}) {
            resetBackend();
            data(w[0], w[1], 100);
            Joining_Match a = open();
            assertEquals("SLOTS ARE FULL|Slots are full!", text(a, R.id.checkout_join) + "|" + text(a, R.id.slots_left));
            assertFalse(a.findViewById(R.id.checkout_join).isEnabled());
            // A full match takes precedence over the low-balance notice, which stays hidden even
            // for the 19 total.
            assertEquals(View.GONE, a.findViewById(R.id.low_balance).getVisibility());
        }
    }
}
