/*
 * Fragment where the user enters an amount to add to their wallet and is then sent to a payment
 * screen. On view creation it listens to Paytm/02 in the Firebase Realtime Database, and the
 * razorpay flag there decides which click handler the add button gets. "true" wires a handler that
 * opens RazorpaySection with the amount. "false" adds a listener on Paytm/01 that reads a PaytmKey
 * and wires a handler that opens ConfirmAmount with the amount and the key. Both handlers accept
 * only a whole-number amount of at least 20, and onDestroyView removes both database listeners.
 */
package org.talbenor.curinno.dreamhigh.WalletFragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.talbenor.curinno.dreamhigh.Activity.ConfirmAmount;
import org.talbenor.curinno.dreamhigh.Activity.RazorpaySection;
import org.talbenor.curinno.dreamhigh.Model.PaymentModeClass;
import org.talbenor.curinno.dreamhigh.Model.PaytmKey;
import org.talbenor.curinno.dreamhigh.R;

public class Add_Money extends Fragment {
    public Add_Money() {
        // Required empty public constructor
    }
    /**
     * Read on each click, not at creation, so the amount used is whatever the field holds when the
     * button is pressed.
     */
    public TextInputEditText addMoney;
    View addView;
    Button add_money_button;
    TextView minimum_textView;
    /**
     * Last parsed amount; it is overwritten on every click before the minimum check.
     */
    int minamount;
    ProgressDialog progressDialog;
    DatabaseReference dbPaytm;
    /**
     * Kept as fields so that onDestroyView can detach exactly the listener objects that were
     * registered.
     */
    ValueEventListener modeListener,keyListener;

    /**
     * Attaches an empty Bundle; nothing in this class reads arguments.
     */
    public static Add_Money newInstance(){
        Bundle args=new Bundle();
        Add_Money fragment=new Add_Money();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        addView= inflater.inflate(R.layout.fragment_add__money, container, false);
        addMoney=addView.findViewById(R.id.moneyamount);
        add_money_button=addView.findViewById(R.id.add_money_button);
        minimum_textView=addView.findViewById(R.id.minimum_value);
        // One dialog is shared by both click handlers, and every path through them, including
        // their catch blocks, dismisses it again.
        progressDialog=new ProgressDialog(getContext());
        // Both configuration nodes live under Paytm: child 02 carries the payment-mode flag and
        // child 01 the PaytmKey.
        dbPaytm = FirebaseDatabase.getInstance().getReference("Paytm");
        // addValueEventListener fires once with the current value and again on every change, so
        // the button's handler can be replaced while the screen is open.
        dbPaytm.child("02").addValueEventListener(modeListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // If the node is missing, getValue gives null and the call to getRazorpay()
                    // throws; the outer catch logs it, and the button keeps whatever handler it
                    // had, which is none on the first load.
                    PaymentModeClass paymentModeClass = dataSnapshot.getValue(PaymentModeClass.class);
                    // The flag is compared as a string, so any value other than exactly "true" or
                    // "false" wires no handler.
                    if (paymentModeClass.getRazorpay().equals("true")) {
                        try {
                            // Each call replaces the button's previous listener, so only the
                            // handler for the latest mode is active.
                            add_money_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try{
                                    progressDialog.setMessage("Please wait");
                                    progressDialog.show();
                                    if (!addMoney.getText().toString().isEmpty()) {
                                        // parseInt throws on non-digits or values above
                                        // Integer.MAX_VALUE; the catch below closes the dialog.
                                        minamount = Integer.parseInt(addMoney.getText().toString());
                                        // Example: "20" passes and opens the payment screen, while
                                        // "19" shows the minimum notice instead.
                                        if (minamount >= 20) {
                                            progressDialog.dismiss();
                                            Intent intent = new Intent(getContext().getApplicationContext(), RazorpaySection.class);
                                            // The raw text is passed on, not the parsed number, so
                                            // "0050" arrives as "0050" even though it parsed to
                                            // 50.
                                            intent.putExtra("Amount", addMoney.getText().toString());
                                            startActivity(intent);
                                            // Hides a minimum notice left over from an earlier
                                            // attempt below 20.
                                            minimum_textView.setVisibility(View.GONE);
                                        } else {
                                            progressDialog.dismiss();
                                            minimum_textView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                        // Custom toast built from toast_icon_text; the close icon
                                        // and the red card background mark it as an error.
                                        Toast toast = new Toast(getContext());
                                        toast.setDuration(Toast.LENGTH_LONG);
                                        View view1 = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
                                        TextView textView = view1.findViewById(R.id.message);
                                        textView.setText("Amount can't be empty!");
                                        ImageView imageView = view1.findViewById(R.id.icon);
                                        imageView.setImageResource(R.drawable.ic_close_black_24dp);
                                        CardView cardView = view1.findViewById(R.id.parent_view);
                                        cardView.setCardBackgroundColor(getResources().getColor(R.color.red_400));
                                        toast.setView(view1);
                                        toast.show();
                                    }}catch(Exception e){progressDialog.dismiss();Toast.makeText(getContext(), "Enter a valid amount", Toast.LENGTH_SHORT).show();e.printStackTrace();}
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A "false" flag switches to the Paytm flow, which needs the key from Paytm/01
                    // before its click handler can be built.
                    if (paymentModeClass.getRazorpay().equals("false")) {
                             // Each change of Paytm/02 to "false" replaces the listener on
                             // Paytm/01, so only one is ever attached.
                             if (keyListener != null) dbPaytm.child("01").removeEventListener(keyListener);
                             // Fires with the current key and again whenever it changes, rewiring
                             // the button each time with the newest key captured in the handler.
                             dbPaytm.child("01").addValueEventListener(keyListener = new ValueEventListener() {
                                 @Override
                                 public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                     try {
                                         // If this node is empty, paytmKey is null; a click with a
                                         // valid amount then throws inside the handler's try, and
                                         // its catch shows the "Enter a valid amount" toast.
                                         PaytmKey paytmKey=dataSnapshot.getValue(PaytmKey.class);
                                         add_money_button.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // Parse failures here are caught and close the
                                                 // progress dialog shown just below.
                                                 try{
                                                 progressDialog.setMessage("Please Wait");
                                                 progressDialog.show();
                                                 if(!addMoney.getText().toString().isEmpty()) {
                                                     minamount = Integer.parseInt(addMoney.getText().toString());
                                                     if (minamount >= 20) {
                                                         progressDialog.dismiss();
                                                         Intent intent = new Intent(getContext().getApplicationContext(), ConfirmAmount.class);
                                                         intent.putExtra("Amount", addMoney.getText().toString());
                                                         // The merchant key travels to ConfirmAmount under
                                                         // the extra name MID.
                                                         intent.putExtra("MID", paytmKey.getPaytmkey());
                                                         startActivity(intent);
                                                         minimum_textView.setVisibility(View.GONE);
                                                     } else {
                                                         progressDialog.dismiss();
                                                         minimum_textView.setVisibility(View.VISIBLE);
                                                     }
                                                 }
                                                 else{
                                                     progressDialog.dismiss();
                                                     Toast toast = new Toast(getContext());
                                                     toast.setDuration(Toast.LENGTH_LONG);
                                                     View view1 = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
                                                     TextView textView = view1.findViewById(R.id.message);
                                                     textView.setText("Amount can't be empty!");
                                                     ImageView imageView = view1.findViewById(R.id.icon);
                                                     imageView.setImageResource(R.drawable.ic_close_black_24dp);
                                                     CardView cardView = view1.findViewById(R.id.parent_view);
                                                     cardView.setCardBackgroundColor(getResources().getColor(R.color.red_400));
                                                     toast.setView(view1);
                                                     toast.show();
                                                 }}catch(Exception e){progressDialog.dismiss();Toast.makeText(getContext(), "Enter a valid amount", Toast.LENGTH_SHORT).show();e.printStackTrace();}
                                             }
                                         });
                                     }catch(Exception e){progressDialog.dismiss();e.printStackTrace();}
                                 }

                                 @Override
                                 public void onCancelled(@NonNull DatabaseError databaseError) {

                                 }
                             });

                    }

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            // A cancelled read, such as a permission error, is ignored, and the button keeps its
            // current handler.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return addView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops later database changes from touching views of a destroyed layout;
        // onCreateView registers the listeners again when the view is rebuilt.
        dbPaytm.child("02").removeEventListener(modeListener);
        // keyListener is set only after Paytm/02 has read "false", hence the null check.
        if (keyListener != null) dbPaytm.child("01").removeEventListener(keyListener);
    }

}
