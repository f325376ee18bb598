/*
 * Drives both payment screens against a wallet seeded with balance "100" and an intent amount of
 * "40". It then checks what each outcome leaves in the database and on screen. Success paths must
 * raise the balance to "140" and add exactly one history entry. Failure paths must toast
 * "Transaction failed!", finish, and leave the balance at "100".
 */
package org.talbenor.curinno.dreamhigh.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.Model.TransactionHistory_Class;
import org.talbenor.curinno.dreamhigh.Model.Wallet_Class;
import org.talbenor.curinno.dreamhigh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RazorpaySection and ConfirmAmount: the two ways money comes into the wallet. */
public class PaymentTest extends AppTestBase {

    /**
     * Signs in as uid "player", seeds Wallet/player, and waits for the write before building the
     * activity, so onCreate's wallet reference points at existing data.
     */
    private static <T extends Activity> T start(Class<T> type) {
        signIn("player");
        put("Wallet/player", "balance", "100", "withdrawableamount", "0");
        idle();
        // Both screens read the same two extras; setup() runs the activity through onCreate,
        // onStart and onResume.
        return Robolectric.buildActivity(type, new Intent().putExtra("Amount", "40").putExtra("MID", "MID42")).setup().get();
    }

    /**
     * Reads the message view inside the custom toast layout that showToast inflates.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static String balance() {
        return read("Wallet/player").getValue(Wallet_Class.class).getBalance();
    }

    private static void assertCredited(Activity activity) {
        assertEquals("140", balance());
        DataSnapshot history = read("Wallet/player/history");
        assertEquals(1, history.getChildrenCount());
        TransactionHistory_Class entry = history.getChildren().iterator().next().getValue(TransactionHistory_Class.class);
        assertEquals("40", entry.transactionamount);
        // Checks the id's shape, "DW" plus five upper-case hex characters, rather than a value,
        // because the id comes from a random UUID.
        assertTrue(entry.transactionid.matches("DW[0-9A-F]{5}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void razorpaySuccessCreditsTheWallet() {
        RazorpaySection activity = start(RazorpaySection.class);
        // Calls the callback directly without a gateway; idle() then lets the single wallet read
        // and the writes that follow complete.
        activity.onPaymentSuccess("pay_x");
        idle();
        assertCredited(activity);
    }

    @Test
    public void razorpayErrorToastsAndCloses() {
        RazorpaySection activity = start(RazorpaySection.class);
        activity.onPaymentError(0, "cancelled");
        idle();
        assertEquals("Transaction failed!", toast());
        assertTrue(activity.isFinishing());
        assertEquals("100", balance());
    }

    @Test
    public void confirmAmountShowsTheAmountAndTheUnpaidGatewayFails() {
        ConfirmAmount activity = start(ConfirmAmount.class);
        assertTrue(((TextView) activity.findViewById(R.id.confirm_amount)).getText().toString().endsWith(" 40"));
        // A real click goes through PaytmGateway.pay, and the test expects an unpaid result from
        // it here.
        activity.findViewById(R.id.pay_button).performClick();
        idle();
        assertEquals("Transaction failed!", toast());
        assertTrue(activity.isFinishing());
        assertEquals("100", balance());
        assertEquals(false, read("Wallet/player/history").exists());
    }

    @Test
    public void confirmAmountPaidCreditsTheWallet() {
        ConfirmAmount activity = start(ConfirmAmount.class);
        activity.onTransaction(true);
        idle();
        assertCredited(activity);
    }
}
