/*
 * Tests the add-money flow in MyWallet. The flag under Paytm/02 chooses the path. "true" sends the
 * amount to RazorpaySection, which starts the Razorpay checkout with the amount in paise. "false"
 * sends the amount and the merchant id from Paytm/01 to ConfirmAmount. Empty, oversized and
 * under-20 amounts start nothing, and destroying the wallet removes its listeners.
 */
package org.talbenor.curinno.dreamhigh.WalletFragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.razorpay.CheckoutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.talbenor.curinno.dreamhigh.Activity.ConfirmAmount;
import org.talbenor.curinno.dreamhigh.Activity.MyWallet;
import org.talbenor.curinno.dreamhigh.Activity.RazorpaySection;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Add_MoneyTest extends AppTestBase {

    /**
     * Kept so a test can drive the wallet's lifecycle after setup.
     */
    private ActivityController<MyWallet> controller;

    private MyWallet wallet(String razorpay) {
        signIn("player");
        // Both settings are written before the activity is built, so its first reads find them.
        put("Paytm/02", "razorpay", razorpay);
        put("Paytm/01", "paytmkey", "MID42");
        controller = Robolectric.buildActivity(MyWallet.class).setup();
        idle();
        return controller.get();
    }

    private static Intent add(MyWallet activity, String amount) {
        ((EditText) activity.findViewById(R.id.moneyamount)).setText(amount);
        activity.findViewById(R.id.add_money_button).performClick();
        idle();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void addMoneyOpensRazorpayCheckoutForTheAmountInPaise() throws Exception {
        Intent next = add(wallet("true"), "20");
        assertEquals(RazorpaySection.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("Amount"));

        RazorpaySection section = Robolectric.buildActivity(RazorpaySection.class, next).setup().get();
        Intent checkout = shadowOf(section).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // 20 rupees * 100 = 2000 paise.
        assertEquals(2000, options.getInt("amount"));
        assertEquals("INR", options.getString("currency"));
    }

    @Test
    public void emptyOrOversizedAmountToastsAndBelowTwentyShowsTheMinimumNote() {
        MyWallet activity = wallet("true");
        assertNull(add(activity, ""));
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("Amount can't be empty!", message.getText().toString());

        // 99999999999 is above the int maximum of 2147483647. The click starts nothing, and the
        // latest dialog is closed by the time the toast shows.
        assertNull(add(activity, "99999999999"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Enter a valid amount", ShadowToast.getTextOfLatestToast());

        // 20 is accepted in the first test; 19 starts nothing and reveals the minimum note
        // instead.
        assertNull(add(activity, "19"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.minimum_value).getVisibility());
    }

    @Test
    public void paytmModeSendsAmountAndMerchantIdToConfirmAmount() {
        Intent next = add(wallet("false"), "30");
        assertEquals(ConfirmAmount.class.getName(), next.getComponent().getClassName());
        assertEquals("30", next.getStringExtra("Amount"));
        // MID42 is the value wallet writes under Paytm/01.
        assertEquals("MID42", next.getStringExtra("MID"));
    }

    @Test
    public void leavingTheWalletStopsListeningToThePaymentMode() {
        wallet("false");
        // The full pause, stop, destroy sequence must leave no listener on the payment-mode flag.
        controller.pause().stop().destroy();
        assertEquals(0, FirebaseDatabase.listenerCount());
    }
}
