/*
 * Tests the withdraw dialogs of MyWallet. open seeds a wallet and a player name, taps one withdraw
 * button and returns its dialog. request taps the request button and advances the clock. written
 * checks that exactly one request is stored under WithdrawRequest and copied to the player's
 * withdraw history, and receipt checks the success screen against it. A valid request subtracts
 * its amount from the withdrawable balance; invalid ones toast and write nothing, and a double tap
 * or leaving mid-request writes at most one request.
 */
package org.talbenor.curinno.dreamhigh.WalletFragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.talbenor.curinno.dreamhigh.Activity.MyWallet;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.Model.BankTransfer_Class;
import org.talbenor.curinno.dreamhigh.R;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WithdrawTest extends AppTestBase {

    /**
     * Kept in fields so tests can destroy the activity and receipt can search its views.
     */
    private ActivityController<MyWallet> controller;
    private MyWallet activity;

    private Dialog open(int button, String withdrawable) {
        signIn("player");
        put("Wallet/player", "balance", "10", "withdrawableamount", withdrawable);
        // First and last name are joined into the request's username, Asha Rao.
        put("Players/player", "firstname", "Asha", "lastname", "Rao");
        controller = Robolectric.buildActivity(MyWallet.class).setup();
        activity = controller.get();
        idle();
        ((MaterialRippleLayout) activity.findViewById(button)).getChildView().performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Object root, int id) {
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void request(Dialog dialog) {
        dialog.findViewById(R.id.request_paytm).performClick();
        // Advances the main looper three seconds so the delayed steps after the tap run; idle then
        // delivers the database work they start.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        idle();
    }

    /** The one request written, checked to be the same under WithdrawRequest and the user's history. */
    private static BankTransfer_Class written() {
        DataSnapshot requests = read("WithdrawRequest");
        assertEquals(1, requests.getChildrenCount());
        // The key of the only request is reused to find its copy under withdrawhistory.
        String id = requests.getChildren().iterator().next().getRef().getKey();
        BankTransfer_Class request = read("WithdrawRequest/" + id).getValue(BankTransfer_Class.class);
        BankTransfer_Class mine = read("Wallet/player/withdrawhistory/" + id).getValue(BankTransfer_Class.class);
        assertEquals(request.orderid, mine.orderid);
        assertEquals(request.withdrawamount, mine.withdrawamount);
        assertEquals("pending", request.status);
        assertEquals("player", request.uid);
        assertEquals("Asha Rao", request.username);
        return request;
    }

    private View receipt(BankTransfer_Class request) {
        View root = activity.findViewById(R.id.bank_success_layout).getRootView();
        assertEquals(request.withdrawamount, text(root, R.id.success_money));
        assertEquals(request.mobilenumber, text(root, R.id.success_mobile));
        assertEquals(request.date, text(root, R.id.success_date));
        assertEquals(request.time, text(root, R.id.success_time));
        // Order ids are DW followed by five upper-case hexadecimal digits, for example DW0A3F9.
        assertTrue(request.orderid.matches("DW[0-9A-F]{5}"));
        assertEquals("Order ID: " + request.orderid, text(root, R.id.txnorderid));
        return root;
    }

    @Test
    public void paytmWithdrawalWritesTheRequestAndShowsTheReceipt() {
        Dialog dialog = open(R.id.paytmButton, "50");
        assertEquals("Withdraw to Paytm Wallet", text(dialog, R.id.withdraw_title));
        View amountRow = dialog.findViewById(R.id.paytmamountlayout);
        type(dialog, R.id.paytm_mobilenumber, "987654321");
        // A 9-digit number keeps the amount row hidden; a 10-digit number reveals it.
        assertEquals(View.GONE, amountRow.getVisibility());
        type(dialog, R.id.paytm_mobilenumber, "9876543210");
        assertEquals(View.VISIBLE, amountRow.getVisibility());
        // The name typed here, not the profile name, appears on the receipt.
        type(dialog, R.id.registered_name, "Asha R");
        type(dialog, R.id.paytm_amount, "50");
        request(dialog);

        // Withdrawing 50 of 50 leaves "0".
        assertEquals("0", read("Wallet/player/withdrawableamount").getValue(String.class));
        BankTransfer_Class request = written();
        assertEquals("Paytm", request.typeofwithdraw);
        assertEquals("9876543210", request.mobilenumber);
        assertFalse(dialog.isShowing());
        View root = receipt(request);
        assertEquals("Asha R", text(root, R.id.success_name));
        // The receipt's bank-details section stays hidden for this kind of withdrawal.
        assertEquals(View.GONE, root.findViewById(R.id.bank_success_layout).getVisibility());

        root.findViewById(R.id.fab).performClick();
        idle();
        // After the close button, the receipt's views are gone from the activity.
        assertNull(activity.findViewById(R.id.success_money));
    }

    @Test
    public void doubleTapThenLeavingMakesOneRequestAndDoesNotCrash() {
        Dialog dialog = open(R.id.paytmButton, "50");
        type(dialog, R.id.paytm_mobilenumber, "9876543210");
        type(dialog, R.id.paytm_amount, "50");
        // Two taps before the looper runs, then destroying the activity, must still give one
        // request and one deduction: 50 - 50 = 0, not a negative balance.
        dialog.findViewById(R.id.request_paytm).performClick();
        dialog.findViewById(R.id.request_paytm).performClick();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        written();
        assertEquals("0", read("Wallet/player/withdrawableamount").getValue(String.class));
    }

    @Test
    public void leavingBeforeARefusalIsShownDoesNotCrash() {
        // With 10 withdrawable, a request for 50 is refused; the activity is destroyed before the
        // refusal shows, and nothing is written.
        Dialog dialog = open(R.id.paytmButton, "10");
        type(dialog, R.id.paytm_mobilenumber, "9876543210");
        type(dialog, R.id.paytm_amount, "50");
        dialog.findViewById(R.id.request_paytm).performClick();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(read("WithdrawRequest").exists());
    }

    @Test
    public void paytmRefusesMissingFieldsTooLittleAndMoreThanWithdrawable() {
        Dialog dialog = open(R.id.paytmButton, "100");
        // Checks run in order: empty fields first, then the minimum of 50, then the withdrawable
        // limit, which 101 exceeds against 100.
        request(dialog);
        assertEquals("Fill all the details", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.paytm_mobilenumber, "9876543210");
        type(dialog, R.id.paytm_amount, "49");
        request(dialog);
        assertEquals("Minimum Amount is 50", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.paytm_amount, "101");
        request(dialog);
        assertEquals("Withdrawal amount is not sufficient", ShadowToast.getTextOfLatestToast());
        // Refusals leave the balance at 100, write no request and keep the dialog open for
        // correction.
        assertEquals("100", read("Wallet/player/withdrawableamount").getValue(String.class));
        assertFalse(read("WithdrawRequest").exists());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void googlePayAndPhonePeDialogsHaveTheirOwnTitlesAndLabels() {
        String[][] expected = {{"Withdraw to Google Pay", "Google Pay Number", "Google Pay Name"},
                {"Withdraw to PhonPe", "PhonePe Number", "PhonePe Name"}};
        int[] buttons = {R.id.tezButton, R.id.phonepeButton};
        for (int i = 0; i < 2; i++) {
            Dialog dialog = open(buttons[i], "500");
            assertEquals(expected[i][0], text(dialog, R.id.withdraw_title));
            assertEquals(expected[i][1], text(dialog, R.id.disp_phone));
            assertEquals(expected[i][2], text(dialog, R.id.disp_registered_name));
            // Both dialogs state a minimum of 200, as the bank transfer below enforces.
            assertEquals("Minimum Amount is 200", text(dialog, R.id.minimumwithdrawtext));
        }
    }

    @Test
    public void bankTransferAlwaysShowsTheAmountNeedsTwoHundredAndShowsTheBankOnTheReceipt() {
        Dialog dialog = open(R.id.bankbutton, "300");
        assertEquals("Transfer to bank Account", text(dialog, R.id.withdraw_title));
        // Unlike paytmButton, the amount row shows before any number is typed, and the bank fields
        // replace the registered-name field.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.paytmamountlayout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.banklayout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.registered_name).getVisibility());
        type(dialog, R.id.account_holder, "Asha Rao");
        type(dialog, R.id.account_number, "12345");
        type(dialog, R.id.bank_name, "SBI");
        type(dialog, R.id.ifsc_code, "SBIN0001");
        // A 5-digit number is accepted for a bank transfer.
        type(dialog, R.id.paytm_mobilenumber, "98765");
        type(dialog, R.id.paytm_amount, "199");
        request(dialog);
        assertEquals("Minimum Amount is 200", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.paytm_amount, "200");
        request(dialog);

        // 300 - 200 leaves 100 withdrawable.
        assertEquals("100", read("Wallet/player/withdrawableamount").getValue(String.class));
        BankTransfer_Class request = written();
        assertEquals("BankTransfer", request.typeofwithdraw);
        assertEquals("SBIN0001", request.ifsc);
        View root = receipt(request);
        assertEquals(View.VISIBLE, root.findViewById(R.id.bank_success_layout).getVisibility());
        // The receipt's name here is the account holder.
        assertEquals("Asha Rao", text(root, R.id.success_name));
        assertEquals("12345", text(root, R.id.s_acc_no));
        assertEquals("SBI", text(root, R.id.s_bank_name));
    }
}
