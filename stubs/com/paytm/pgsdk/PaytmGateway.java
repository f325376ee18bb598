// Stands in for the Paytm payment gateway (a billing service). No gateway is reachable here, so every
// payment is answered unpaid, on the main looper as a gateway reply would come; only a caller's own
// Callback.onTransaction(true) means paid.
package com.paytm.pgsdk;

import android.os.Handler;
import android.os.Looper;

public class PaytmGateway {

    public interface Callback {
        void onTransaction(boolean paid);
    }

    /** Asks to pay amount (rupees) to merchant mid; the answer goes to callback. */
    public static void pay(String mid, String amount, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransaction(false));
    }
}
