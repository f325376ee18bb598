/*
 * Takes an amount and a merchant id from the launching intent, shows the amount, and hands both to
 * PaytmGateway.pay with this activity as the callback. The gateway's answer comes back through
 * onTransaction. A failure toasts and closes. A success reads Wallet/<uid> once, adds the amount
 * to the stored balance, writes the new balance and one history entry keyed by this instance's
 * UUID, then toasts and closes. The wallet reference and the click listener are set only when the
 * intent carried extras, and building the reference needs a signed-in user.
 */
package org.talbenor.curinno.dreamhigh.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.paytm.pgsdk.PaytmGateway;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.UUID;

import org.talbenor.curinno.dreamhigh.Model.TransactionHistory_Class;
import org.talbenor.curinno.dreamhigh.Model.Wallet_Class;
import org.talbenor.curinno.dreamhigh.R;

/**
 * Shows the amount from Add_Money and pays it to merchant MID through Paytm; paid credits the
 * wallet as RazorpaySection does.
 */
public class ConfirmAmount extends AppCompatActivity implements PaytmGateway.Callback {

    String amount = "", mid;
    DatabaseReference myWalletAmount;
    /**
     * Made once per activity instance. Its full text keys the history entry, and its first five
     * characters, upper-cased, form the shown transaction id.
     */
    String id = UUID.randomUUID().toString();
    TextView confirm_amount;
    Button pay_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_amount);
        confirm_amount = findViewById(R.id.confirm_amount);
        pay_button = findViewById(R.id.pay_button);
        // Without extras the button gets no listener and the wallet reference stays unset.
        if (getIntent().getExtras() != null) {
            amount = getIntent().getStringExtra("Amount");
            mid = getIntent().getStringExtra("MID");
            myWalletAmount = FirebaseDatabase.getInstance().getReference("Wallet").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
            // Shows the INR symbol, a space, then the raw amount string; for example, "40" shows
            // as the symbol followed by " 40".
            confirm_amount.setText(Currency.getInstance("INR").getSymbol() + " " + amount);
            pay_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaytmGateway.pay(mid, amount, ConfirmAmount.this);
                }
            });
        }
    }

    @Override
    public void onTransaction(boolean paid) {
        // A failed payment never touches the wallet: it toasts, closes and stops.
        if (!paid) {
            showToast("Transaction failed!", R.drawable.ic_close_black_24dp, R.color.red_400);
            finish();
            return;
        }
        myWalletAmount.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Wallet_Class wallet = snapshot.getValue(Wallet_Class.class);
                // Both strings are parsed as decimal ints and the sum is stored back as a string;
                // for example, amount "40" on balance "100" gives "140".
                final String totalamount = String.valueOf(Integer.parseInt(amount) + Integer.parseInt(wallet.getBalance()));
                Calendar calendar = Calendar.getInstance();
                TransactionHistory_Class history = new TransactionHistory_Class();
                history.setTransactionamount(amount);
                history.setTransactionDate(new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime()));
                history.setTransactionTime(new SimpleDateFormat("hh:mm:ss aa").format(calendar.getTime()));
                // UUID text starts with hex digits, so this gives "DW" plus five characters from
                // 0-9 and A-F, the form the tests check.
                history.setTransactionid("DW" + id.substring(0, 5).toUpperCase());
                // Balance and history are two separate writes. The entry goes under the fixed UUID
                // key, so one activity instance can only ever fill one history slot.
                myWalletAmount.child("balance").setValue(totalamount);
                myWalletAmount.child("history").child(id).setValue(history);
                showToast("Transaction Successful!", R.drawable.ic_done_black_24dp, R.color.green_500);
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Builds a long toast from the toast_icon_text layout and fills its message, icon and card
     * colour. The color argument is a colour resource id, not a colour value. Callers show it just
     * before finish(), and the toast stays on screen after the activity closes.
     */
    private void showToast(String message, int icon, int color) {
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        View view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        ((CardView) view.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(color));
        toast.setView(view);
        toast.show();
    }
}
