/*
 * Runs a Razorpay checkout for an amount passed in the launching intent and, on success, credits
 * that amount to the signed-in user's wallet in Firebase Realtime Database. onCreate reads the
 * "Amount" extra, opens checkout through startPayment, then resolves the user's wallet node.
 * Razorpay then calls back into onPaymentSuccess or onPaymentError. The success path reads the
 * stored balance, writes the new total and a history entry keyed by the activity's random id, and
 * shows a green toast. The error path only shows a red toast and closes the screen.
 */
package org.talbenor.curinno.dreamhigh.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.talbenor.curinno.dreamhigh.Model.TransactionHistory_Class;
import org.talbenor.curinno.dreamhigh.Model.Wallet_Class;
import org.talbenor.curinno.dreamhigh.R;

public class RazorpaySection extends AppCompatActivity implements PaymentResultListener {

    /**
     * The amount in whole rupees, parsed from the amount string when checkout starts.
     */
    int payamount;
    String amount="";
    DatabaseReference myWalletAmount;
    /**
     * Generated once per activity instance, so the checkout description, the history transaction
     * id and the history child key all derive from the same value.
     */
    String id = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_razorpay_section);
        // With no extras, no checkout is opened and the wallet reference stays null.
        if (getIntent().getExtras()!=null)
        {
            amount=getIntent().getStringExtra("Amount");
            startPayment();
            // Assigned after startPayment returns; onPaymentSuccess reads this reference, so the
            // payment callbacks rely on this line having run.
            myWalletAmount= FirebaseDatabase.getInstance().getReference("Wallet").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        }
    }

    private void startPayment() {
        // Integer.parseInt throws NumberFormatException on a non-numeric amount; the try below
        // catches only JSONException, so that exception is not caught here.
        payamount=Integer.parseInt(amount);
        Checkout mycheckout=new Checkout();
        mycheckout.setImage(R.mipmap.ic_launcher_round);
        try {
            JSONObject options=new JSONObject();
            // The description is "DW" plus the first five characters of the UUID in upper case,
            // for example an id starting "3f9a1c2e" gives "DW3F9A1".
            options.put("description","DW"+id.substring(0,5).toUpperCase());
            options.put("currency","INR");
            // Razorpay takes the amount in paise, so 250 rupees becomes 25000.
            options.put("amount",payamount*100);
            mycheckout.open(RazorpaySection.this,options);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        // A single read gets the current balance before it is overwritten, so the new total is
        // computed from the stored value.
        myWalletAmount.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Wallet_Class wallet=snapshot.getValue(Wallet_Class.class);
                // The balance is kept as a string and summed as integers, for example amount "250"
                // plus balance "1000" gives "1250".
                final String totalamount=String.valueOf(Integer.parseInt(amount)+Integer.parseInt(wallet.getBalance()));
                Toast toast=new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                View view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
                ((TextView) view.findViewById(R.id.message)).setText("Transaction Successful!");
                ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done_black_24dp);
                ((CardView) view.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(R.color.green_500));
                toast.setView(view);
                toast.show();
                try {
                    // A second single read of the same node does the writes; it uses totalamount
                    // computed from the first read, not from this snapshot.
                    myWalletAmount.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            Calendar calendar= Calendar.getInstance();
                            SimpleDateFormat d=new SimpleDateFormat("dd-MMM-yyyy");
                            SimpleDateFormat t=new SimpleDateFormat("hh:mm:ss aa");
                            final String currentTime=t.format(calendar.getTime());
                            final String currentDate=d.format(calendar.getTime());
                            TransactionHistory_Class history=new TransactionHistory_Class();
                            // The transaction id matches the checkout description built in
                            // startPayment.
                            history.setTransactionamount(amount);history.setTransactionDate(currentDate);history.setTransactionTime(currentTime);history.setTransactionid("DW"+id.substring(0,5).toUpperCase());
                            // The balance and history writes are two separate setValue calls, not
                            // one atomic update.
                            myWalletAmount.child("balance").setValue(totalamount);
                            myWalletAmount.child("history").child(id).setValue(history);
                            finish();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // This toast and finish run right after the listener is registered, without waiting for
        // the database read.
        Toast toast=new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        View view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        ((TextView) view.findViewById(R.id.message)).setText("Transaction Successful!");
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done_black_24dp);
        ((CardView) view.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(R.color.green_500));
        toast.setView(view);
        toast.show(); finish();

    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast toast=new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        View view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        ((TextView) view.findViewById(R.id.message)).setText("Transaction failed!");
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_close_black_24dp);
        ((CardView) view.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(R.color.red_400));
        toast.setView(view);
        toast.show();
        finish();
    }
}
