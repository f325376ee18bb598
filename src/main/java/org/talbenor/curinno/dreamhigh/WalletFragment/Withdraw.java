/*
 * Lets the signed-in player ask to withdraw money from their wallet through one of four payout
 * modes, each opened from its own button as a full-screen dialog built from one shared layout. A
 * show…Dialog method sets up labels and visible sections. When its request button is pressed, it
 * shows a spinner, waits a fixed delay and, if the required fields are filled, passes the inputs
 * to the matching start… method. That method reads the wallet once and checks the typed amount
 * against a minimum and the withdrawable balance. It then reads the player record once, writes the
 * reduced balance and stores one request record in two places: the global request list and the
 * user's withdrawal history. A confirmation fragment is then placed over the screen, and all four
 * flows share the three database references and the progressdialog field.
 */
package org.talbenor.curinno.dreamhigh.WalletFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.UUID;

import org.talbenor.curinno.dreamhigh.Model.BankTransfer_Class;
import org.talbenor.curinno.dreamhigh.Model.User;
import org.talbenor.curinno.dreamhigh.Model.Wallet_Class;
import org.talbenor.curinno.dreamhigh.R;
import org.talbenor.curinno.dreamhigh.SuccessRequest;

/**
 * A fragment holding only view references, the three database references, the currency symbol and
 * the current spinner; every withdrawal flow starts from one of its four buttons.
 */
public class Withdraw extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the host; the buttons are looked up
     * inside it.
     */
    View withdrawView;

    /**
     * One ripple-wrapped button per payout mode; each click only opens that mode's dialog, and no
     * database work happens until the dialog's request button is pressed.
     */
    MaterialRippleLayout paytmbutton,bankbutton,tezbutton,phonpebutton;

    /**
     * walletDb points at Wallet/<uid> and is read for the balance, then written for the new
     * balance and the history entry. withdrawReq is the shared WithdrawRequest list keyed by a
     * random request id, and playerdb points at Players/<uid> and is only read for the player's
     * name. All three are set in onCreateView, so no flow can run before the view exists.
     */
    DatabaseReference walletDb,withdrawReq,playerdb;
    /**
     * Currency instance used only to get the display symbol below.
     */
    Currency currency;
    /**
     * Symbol put next to every amount field; Currency.getSymbol() uses the default locale, so the
     * exact text can differ between devices.
     */
    String symbol;

    /**
     * One spinner shared by all four dialogs. Each accepted tap on a request button replaces it
     * with a new instance, and a tap while it is still showing is ignored.
     */
    AlertDialog progressdialog;


    /**
     * Factory that attaches an empty Bundle, so getArguments() is non-null even though this
     * fragment reads no arguments.
     */
    public static Withdraw newInstance() {
        Bundle args = new Bundle();
        Withdraw fragment = new Withdraw();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        withdrawView = inflater.inflate(R.layout.fragment_withdraw, container, false);

        paytmbutton = withdrawView.findViewById(R.id.paytmButton);
        bankbutton = withdrawView.findViewById(R.id.bankbutton);
        tezbutton = withdrawView.findViewById(R.id.tezButton);
        phonpebutton = withdrawView.findViewById(R.id.phonepeButton);


        /*Getting Rupee Indian Symbol*/
        currency = Currency.getInstance("INR");
        symbol = currency.getSymbol();


        // getCurrentUser() must be non-null when the view is created, because both per-user
        // references are fixed to that uid here. A different user signing in later is only seen
        // after the view is created again.
        walletDb = FirebaseDatabase.getInstance().getReference("Wallet").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        withdrawReq = FirebaseDatabase.getInstance().getReference("WithdrawRequest");
        playerdb = FirebaseDatabase.getInstance().getReference("Players").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        // Each button handler just builds and shows a new dialog, so repeated taps open separate
        // dialogs with their own listeners.
        paytmbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPaytmDialog();
            }
        });


        bankbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBankDialog();
            }
        });

        tezbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTezDialog();

            }
        });

        phonpebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhonepeDialog();

            }
        });




        return withdrawView;
    }


    /**
     * Builds the dialog for the "Tez" mode from the shared withdraw layout: the bank section is
     * hidden, the amount row stays hidden until a 10-character number is typed, and the request
     * button hands off to startTezProcess after a one-second delay.
     */
    private void showTezDialog() {

        // A device-default light theme with a dark action bar is used as the dialog style; the
        // title bar is then removed by the next call.
        final Dialog paytmdialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_DarkActionBar);

        paytmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        paytmdialog.setCancelable(true);
        paytmdialog.setContentView(R.layout.withdrawlayout);

        // New LayoutParams carrying only a full-screen width and height; they are applied to the
        // window after show() at the end of this method.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        final ImageView clearView = paytmdialog.findViewById(R.id.clearpaytm);
        final TextInputEditText paytm_amount = paytmdialog.findViewById(R.id.paytm_amount);
        final TextInputEditText paytm_mobile = paytmdialog.findViewById(R.id.paytm_mobilenumber);
        final TextView titleView = paytmdialog.findViewById(R.id.withdraw_title);
        final TextView symbolView = paytmdialog.findViewById(R.id.rupee_symbol);
        // The same layout serves every mode, so the title, labels, hints and minimum text are all
        // set per mode here.
        titleView.setText("Withdraw to Google Pay");

        final LinearLayout paytmlinear = paytmdialog.findViewById(R.id.paytmamountlayout);
        final LinearLayout bankLayout = paytmdialog.findViewById(R.id.banklayout);
        final Button button = paytmdialog.findViewById(R.id.request_paytm);
        final TextView phoneLabel = paytmdialog.findViewById(R.id.disp_phone);
        final TextView disp_amount = paytmdialog.findViewById(R.id.disp_amount);
        final TextInputEditText tez_registeredname = paytmdialog.findViewById(R.id.registered_name);
        final TextView registeredNameLabel = paytmdialog.findViewById(R.id.disp_registered_name);

        final TextView minimumwithdrawTextView = paytmdialog.findViewById(R.id.minimumwithdrawtext);

        // This text is separate from the numeric check of 200 in startTezProcess; changing the
        // minimum needs both to be edited.
        minimumwithdrawTextView.setText("Minimum Amount is 200");

        registeredNameLabel.setText("Google Pay Name");

        disp_amount.setVisibility(View.GONE);
        phoneLabel.setText("Google Pay Number");
        tez_registeredname.setHint("Google Pay Name");
        paytm_mobile.setHint("Google Pay Number");
        symbolView.setText(symbol);
        // The bank account fields are hidden, and the amount row with its label stays hidden until
        // the watcher below reveals it.
        bankLayout.setVisibility(View.GONE);
        paytmlinear.setVisibility(View.GONE);



        // The try wraps only the listener setup; code inside the listeners runs later, outside
        // this block.
        try {

            paytm_mobile.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the amount row only when the mobile text is exactly 10 characters
                    // long. A 9-character number hides it, the 10th character shows it, and an
                    // 11th hides it again; text already typed in the amount field is kept while it
                    // is hidden.
                    if (paytm_mobile.getText().toString().length() == 10)     //size as per your requirement
                    {
                        paytmlinear.setVisibility(View.VISIBLE);
                        disp_amount.setVisibility(View.VISIBLE);
                    } else {
                        paytmlinear.setVisibility(View.GONE);
                        disp_amount.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Ignores a tap while the previous spinner is still visible, so one tap starts
                    // at most one delayed check.
                    if (progressdialog != null && progressdialog.isShowing()) return;
                    // Built from getContext(), so this must run while the fragment is attached.
                    progressdialog = new SpotsDialog.Builder()
                            .setContext(getContext())
                            .setMessage("Please wait...")
                            .build();

                    progressdialog.show();


                    // Posts to the main looper so the check runs on the UI thread, where it can
                    // read the text fields and show toasts, 1000 ms after the tap.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                public void run() {
                                    // Only the amount and the mobile number are required; the
                                    // registered-name field may be empty and is still stored as
                                    // typed.
                                    if (!paytm_amount.getText().toString().isEmpty() && !paytm_mobile.getText().toString().isEmpty()) {
                                        startTezProcess(paytm_amount, paytm_mobile,paytmdialog,tez_registeredname);
                                    } else {
                                        if (getContext() != null) Toast.makeText(getContext(), "Fill all the details", Toast.LENGTH_SHORT).show();
                                    }
                                    // startTezProcess returns as soon as the wallet listener is
                                    // registered, so this dismiss runs before the balance read
                                    // comes back.
                                    progressdialog.dismiss();
                                }
                            }, 1000);
                }
            });




        } catch (Exception e) {
            e.printStackTrace();
        }



        // The close icon only dismisses the dialog; nothing is written.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                paytmdialog.dismiss();
            }
        });


        paytmdialog.show();

        // The full-screen width and height set above are applied once the dialog is showing.
        paytmdialog.getWindow().setAttributes(params);

    }

    /**
     * Reads the wallet once and, if the amount passes both checks, reads the player once and
     * writes the new balance plus one request record with type "Tez". It then closes the dialogs
     * and opens the success screen.
     */
    private void startTezProcess(final TextInputEditText paytm_amount, final TextInputEditText paytm_mobile, final Dialog paytmdialog, final TextInputEditText paytm_registeredname) {

        try {
            // A single-value listener fires once with the current snapshot and is then removed, so
            // later balance changes do not run this callback again.
            walletDb.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    Calendar calendar = Calendar.getInstance();
                    // The date is formatted as a two-digit day, an abbreviated month name and a
                    // four-digit year, and the time as 12-hour clock with seconds and an AM/PM
                    // marker. Both use the default locale and the moment this callback runs.
                    SimpleDateFormat mformat = new SimpleDateFormat("dd-MMM-yyyy");
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss aa");
                    String current_time = time.format(calendar.getTime());
                    String current_date = mformat.format(calendar.getTime());
                    // The withdrawable amount is stored as a string and parsed as an int, so it
                    // must hold a plain decimal integer within int range.
                    final int availablebalance = Integer.parseInt(dataSnapshot.getValue(Wallet_Class.class).getWithdrawableamount());
                    // The typed amount is parsed the same way; it is known to be non-empty because
                    // the click handler checked it first.
                    final int initialamount = Integer.parseInt(paytm_amount.getText().toString());

                    // Needs both an amount of at least 200 and enough balance. With balance 500
                    // and amount 250 the request goes ahead; with balance 150 and amount 300 the
                    // next branch reports too little balance; with balance 150 and amount 100 the
                    // last branch reports the minimum.
                    if (initialamount >= 200 && availablebalance >= initialamount) {

                        // The player record is read only after the checks pass, and the balance
                        // write happens inside this nested callback, after the name is known.
                        playerdb.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // requestNumber is the full random UUID used as the record key;
                                // orderId is a second UUID used only to build the short display
                                // id.
                                String requestNumber = UUID.randomUUID().toString();
                                String orderId = UUID.randomUUID().toString();
                                User users = dataSnapshot.getValue(User.class);

                                // Uses the balance captured by the earlier read, not a fresh one.
                                // For example, 500 minus 250 is stored back as the string "250" to
                                // match the stored format.
                                final int remamount = availablebalance - initialamount;
                                /*Update the withdrawableamount*/
                                walletDb.child("withdrawableamount").setValue(String.valueOf(remamount));

                                /*Add To WithdrawRequest history*/
                                BankTransfer_Class bankTransfer_class = new BankTransfer_Class();

                                // The amount and mobile are read again from the fields at this
                                // moment, so they reflect whatever the fields hold when the player
                                // read returns.
                                bankTransfer_class.setWithdrawamount(paytm_amount.getText().toString());
                                bankTransfer_class.setTypeofwithdraw("Tez");
                                bankTransfer_class.setMobilenumber(paytm_mobile.getText().toString());
                                bankTransfer_class.setUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
                                bankTransfer_class.setStatus("pending");
                                bankTransfer_class.setDate(current_date);
                                bankTransfer_class.setTime(current_time);
                                // The display name joins first and last name with one space.
                                bankTransfer_class.setUsername(users.getFirstname() + " " + users.getLastname());
                                // The order id is "DW" plus the first five characters of the UUID
                                // in upper case, e.g. a UUID starting "3f2a9c…" gives "DW3F2A9".
                                bankTransfer_class.setOrderid("DW" + orderId.substring(0, 5).toUpperCase());
                                bankTransfer_class.setReg_name(paytm_registeredname.getText().toString());

                                // The same object is written under the same key both here and in
                                // the user's history, so the two entries can be matched by
                                // requestNumber.
                                withdrawReq.child(requestNumber).setValue(bankTransfer_class);

                                walletDb.child("withdrawhistory").child(requestNumber).setValue(bankTransfer_class);
                                // Both writes have already been issued, so if the fragment has
                                // left its activity only the UI steps below are skipped.
                                if (getActivity() == null) return;


                                // Echoes the amount and number just submitted before switching to
                                // the success screen.
                                Toast.makeText(getContext(), "Amount: " + paytm_amount.getText().toString() + " Number: " + paytm_mobile.getText().toString(), Toast.LENGTH_SHORT).show();
                                paytmdialog.dismiss();
                                // Dismisses whatever spinner the field holds at this point; the
                                // delayed runnable has usually dismissed it already.
                                progressdialog.dismiss();
                                // The last argument is the message text the success screen shows
                                // for this mode.
                                showDialogPaytmSuccess(bankTransfer_class,"Google Pay","Within 2 to 7 days your money will be transfer");


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // The player read failed, so no balance or request write happened;
                                // only a toast is shown.
                                if (getContext() != null) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });


                    } else if (availablebalance < initialamount) {
                        // Reached when the balance is smaller than the amount, whether or not the
                        // amount meets the minimum: e.g. balance 100 and amount 150 lands here,
                        // not on the minimum message.
                        if (getContext() != null) Toast.makeText(getContext(), "Withdrawal amount is not sufficient", Toast.LENGTH_SHORT).show();

                    } else {
                        // Reached only when the balance covers the amount but the amount is below
                        // 200.
                        if (getContext() != null) Toast.makeText(getContext(), "Minimum Amount is 200", Toast.LENGTH_SHORT).show();
                    }

                    // Logged on every branch, including rejected requests.
                    Log.d("Amount:", paytm_amount.getText().toString());
                    Log.d("Number: ", paytm_mobile.getText().toString());

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // The wallet read failed, so nothing is checked or written.
                    if (getContext() != null) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the "Phonpe" dialog in the same way as showTezDialog, except for the window setup: it
     * edits the window's own attributes and sets the full-screen size before show(). The request
     * button hands off to startPhonepePayment after one second.
     */
    @SuppressLint("ResourceAsColor")
    private void showPhonepeDialog() {
        final  Dialog paytmdialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_DarkActionBar);

        paytmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        paytmdialog.setCancelable(true);
        paytmdialog.setContentView(R.layout.withdrawlayout);

        final Window dialogwindow = paytmdialog.getWindow();

        // Starts from the window's current attributes rather than a new LayoutParams, then centres
        // the dialog and clears the blur-behind flag before writing them back.
        final WindowManager.LayoutParams params = dialogwindow.getAttributes();

        params.gravity = Gravity.CENTER;

        params.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        dialogwindow.setAttributes(params);

        // The full-screen size is set on the window before show(), unlike the other dialogs, which
        // set it afterwards.
        paytmdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);



        final ImageView clearView = paytmdialog.findViewById(R.id.clearpaytm);
        final TextInputEditText paytm_amount = paytmdialog.findViewById(R.id.paytm_amount);
        final TextInputEditText paytm_mobile = paytmdialog.findViewById(R.id.paytm_mobilenumber);
        final TextView titleView = paytmdialog.findViewById(R.id.withdraw_title);

        titleView.setText("Withdraw to PhonPe");


        final LinearLayout paytmlinear = paytmdialog.findViewById(R.id.paytmamountlayout);
        final LinearLayout bankLayout = paytmdialog.findViewById(R.id.banklayout);
        final Button button = paytmdialog.findViewById(R.id.request_paytm);
        final TextView symbolView = paytmdialog.findViewById(R.id.rupee_symbol);
        final TextView phoneLabel = paytmdialog.findViewById(R.id.disp_phone);
        final TextView disp_amount = paytmdialog.findViewById(R.id.disp_amount);
        final TextInputEditText phonepe_registeredname = paytmdialog.findViewById(R.id.registered_name);
        final TextView registeredNameLabel = paytmdialog.findViewById(R.id.disp_registered_name);

        final TextView minimumamountTextView = paytmdialog.findViewById(R.id.minimumwithdrawtext);

        // As in the other flows, this text is separate from the numeric minimum of 200 checked in
        // startPhonepePayment.
        minimumamountTextView.setText("Minimum Amount is 200");


        registeredNameLabel.setText("PhonePe Name");

        paytm_mobile.setHint("PhonePe Number");

        disp_amount.setVisibility(View.GONE);
        phoneLabel.setText("PhonePe Number");
        phonepe_registeredname.setHint("PhonePe Name");


        symbolView.setText(symbol);

        // The bank section is hidden, and the amount row stays hidden until a 10-character number
        // is typed.
        bankLayout.setVisibility(View.GONE);
        paytmlinear.setVisibility(View.GONE);



        try {

            paytm_mobile.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The amount row and its label appear only at exactly 10 characters and hide
                    // again at any other length.
                    if (paytm_mobile.getText().toString().length() == 10)     //size as per your requirement
                    {
                        paytmlinear.setVisibility(View.VISIBLE);
                        disp_amount.setVisibility(View.VISIBLE);
                    } else {
                        disp_amount.setVisibility(View.GONE);
                        paytmlinear.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Repeat taps are ignored while the shared spinner is visible.
                    if (progressdialog != null && progressdialog.isShowing()) return;
                    progressdialog = new SpotsDialog.Builder()
                            .setContext(getContext())
                            .setMessage("Please wait...")
                            .build();

                    progressdialog.show();


                    // After 1000 ms on the UI thread, checks that the amount and number are
                    // filled, then starts the wallet read.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                public void run() {
                                    // The registered name is not required here either.
                                    if (!paytm_amount.getText().toString().isEmpty() && !paytm_mobile.getText().toString().isEmpty()) {
                                        startPhonepePayment(paytm_amount, paytm_mobile,paytmdialog,phonepe_registeredname);
                                    } else {
                                        if (getContext() != null) Toast.makeText(getContext(), "Fill all the details", Toast.LENGTH_SHORT).show();
                                    }
                                    // Runs right after startPhonepePayment has registered its
                                    // listener, before the balance read returns.
                                    progressdialog.dismiss();
                                }
                            }, 1000);
                }
            });




        } catch (Exception e) {
            e.printStackTrace();
        }



        // Closes the dialog without any database write.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                paytmdialog.dismiss();
            }
        });


        paytmdialog.show();

    }

    /**
     * Same read-check-write sequence as startTezProcess, with type "Phonpe" and no confirmation
     * toast: the wallet read checks a minimum of 200 and the balance, then the player read writes
     * the new balance and two copies of the request.
     */
    private void startPhonepePayment(final TextInputEditText paytm_amount, final TextInputEditText paytm_mobile, final Dialog paytmdialog, final TextInputEditText phonepe_registeredname) {
        try {
            walletDb.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    Calendar calendar = Calendar.getInstance();
                    // The date and time strings are taken when the wallet read returns and are
                    // shared by both stored copies.
                    SimpleDateFormat mformat = new SimpleDateFormat("dd-MMM-yyyy");
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss aa");
                    String current_time = time.format(calendar.getTime());
                    String current_date = mformat.format(calendar.getTime());
                    // Balance and amount must both parse as ints; the amount was checked as
                    // non-empty before this call.
                    final int availablebalance = Integer.parseInt(dataSnapshot.getValue(Wallet_Class.class).getWithdrawableamount());
                    final int initialamount = Integer.parseInt(paytm_amount.getText().toString());

                    // Same rule as the Tez flow: with balance 300 and amount 200 the request goes
                    // ahead and 100 is written back as the new balance.
                    if (initialamount >= 200 && availablebalance >= initialamount) {

                        playerdb.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The random request key is shared by the global request entry and
                                // the history entry; the second UUID only feeds the short order
                                // id.
                                String requestNumber = UUID.randomUUID().toString();
                                String orderId = UUID.randomUUID().toString();
                                User users = dataSnapshot.getValue(User.class);

                                // Computed from the balance captured by the outer read.
                                final int remamount = availablebalance - initialamount;
                                /*Update the withdrawableamount*/
                                walletDb.child("withdrawableamount").setValue(String.valueOf(remamount));

                                /*Add To WithdrawRequest history*/
                                BankTransfer_Class bankTransfer_class = new BankTransfer_Class();

                                bankTransfer_class.setStatus("pending");
                                bankTransfer_class.setTypeofwithdraw("Phonpe");
                                bankTransfer_class.setMobilenumber(paytm_mobile.getText().toString());
                                bankTransfer_class.setWithdrawamount(paytm_amount.getText().toString());
                                bankTransfer_class.setUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
                                bankTransfer_class.setDate(current_date);
                                bankTransfer_class.setTime(current_time);
                                bankTransfer_class.setUsername(users.getFirstname() + " " + users.getLastname());
                                // For example, a UUID starting "a1b2c…" gives the order id
                                // "DWA1B2C".
                                bankTransfer_class.setOrderid("DW" + orderId.substring(0, 5).toUpperCase());
                                bankTransfer_class.setReg_name(phonepe_registeredname.getText().toString());

                                // Global request list entry, keyed by requestNumber.
                                withdrawReq.child(requestNumber).setValue(bankTransfer_class);
                                walletDb.child("withdrawhistory").child(requestNumber).setValue(bankTransfer_class);
                                // If the fragment is detached, the writes still stand but the
                                // dialogs and the success screen are skipped.
                                if (getActivity() == null) return;

                                paytmdialog.dismiss();
                                progressdialog.dismiss();
                                // The success screen is opened after both dialogs are dismissed.
                                showDialogPaytmSuccess(bankTransfer_class,"Phonpe","Within 2 to 7 days your money will be transfer");


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // Player read failed: no wallet or request write has happened.
                                if (getContext() != null) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });


                    } else if (availablebalance < initialamount) {
                        // The balance is below the amount; this branch is checked before the
                        // minimum, so a large amount on a low balance always gets this message.
                        if (getContext() != null) Toast.makeText(getContext(), "Withdrawal amount is not sufficient", Toast.LENGTH_SHORT).show();

                    } else {
                        // Reached only when the balance covers the amount but the amount is under
                        // 200.
                        if (getContext() != null) Toast.makeText(getContext(), "Minimum Amount is 200", Toast.LENGTH_SHORT).show();
                    }

                    Log.d("Amount:", paytm_amount.getText().toString());
                    Log.d("Number: ", paytm_mobile.getText().toString());

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Wallet read failed; only a toast is shown.
                    if (getContext() != null) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bank-transfer dialog: the bank account section is shown, the registered-name
     * field and its label are hidden, and the request button requires the mobile number, amount,
     * account holder, account number and IFSC code before calling startBankDetails after one
     * second.
     */
    private void showBankDialog() {

        final Dialog paytmdialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_DarkActionBar);

        paytmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        paytmdialog.setCancelable(true);
        paytmdialog.setContentView(R.layout.withdrawlayout);

        // Full-screen width and height, applied to the window after show() at the end of this
        // method.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        final ImageView clearView = paytmdialog.findViewById(R.id.clearpaytm);
        final TextInputEditText paytm_amount = paytmdialog.findViewById(R.id.paytm_amount);
        final TextInputEditText paytm_mobile = paytmdialog.findViewById(R.id.paytm_mobilenumber);
        final TextInputEditText acc_holder_name = paytmdialog.findViewById(R.id.account_holder);
        final TextInputEditText acc_number = paytmdialog.findViewById(R.id.account_number);
        final TextInputEditText bank_name = paytmdialog.findViewById(R.id.bank_name);
        final TextInputEditText ifsc_code = paytmdialog.findViewById(R.id.ifsc_code);
        final TextInputEditText registeredNameBankText = paytmdialog.findViewById(R.id.registered_name);

        final TextView registeredNameLabelBankText = paytmdialog.findViewById(R.id.disp_registered_name);

        // The registered-name field is hidden for bank transfers, and startBankDetails does not
        // read it.
        registeredNameBankText.setVisibility(View.GONE);
        registeredNameLabelBankText.setVisibility(View.GONE);

        final TextView titleView = paytmdialog.findViewById(R.id.withdraw_title);



        titleView.setText("Transfer to bank Account");

        final LinearLayout paytmlinear = paytmdialog.findViewById(R.id.paytmamountlayout);
        final LinearLayout bankLayout = paytmdialog.findViewById(R.id.banklayout);
        final Button button = paytmdialog.findViewById(R.id.request_paytm);
        final TextView symbolView = paytmdialog.findViewById(R.id.rupee_symbol);
        final TextView minimumwithdraw = paytmdialog.findViewById(R.id.minimumwithdrawtext);
        // As elsewhere, this text is separate from the numeric check of 200 in startBankDetails.
        minimumwithdraw.setText("Minimum Amount is 200");

        symbolView.setText(symbol);

        // The account holder, number, bank name and IFSC fields live in this section, so it is
        // made visible here.
        bankLayout.setVisibility(View.VISIBLE);

        try {

            paytm_mobile.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (paytm_mobile.getText().toString().length() == 10)     //size as per your requirement
                    {
                        paytmlinear.setVisibility(View.VISIBLE);
                    } else {
                        paytmlinear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignores taps while the shared spinner is still showing.
                    if (progressdialog != null && progressdialog.isShowing()) return;
                    progressdialog = new SpotsDialog.Builder()
                            .setContext(getContext())
                            .setMessage("Please wait...")
                            .build();

                    progressdialog.show();

                    // The check runs on the UI thread 1000 ms after the tap.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                public void run() {
                                    // Five fields must be non-empty; the bank name is passed on
                                    // but not checked, so an empty bank name is still submitted.
                                    if (!paytm_mobile.getText().toString().isEmpty() && !paytm_amount.getText().toString().isEmpty() && !acc_holder_name.getText().toString().isEmpty() && !acc_number.getText().toString().isEmpty() && !ifsc_code.getText().toString().isEmpty()) {
                                        startBankDetails(acc_holder_name, acc_number, ifsc_code, paytm_amount, paytm_mobile,bank_name,paytmdialog);
                                    } else {

                                        if (getContext() != null) Toast.makeText(getContext(), "Fill all the details", Toast.LENGTH_SHORT).show();
                                    }

                                    // Dismissed as soon as startBankDetails has registered its
                                    // wallet listener.
                                    progressdialog.dismiss();
                                }
                            }
                            , 1000);

                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing the dialog discards the typed values without writing.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                paytmdialog.dismiss();
            }
        });
        paytmdialog.show();

        // The width and height set above are applied once the dialog is showing.
        paytmdialog.getWindow().setAttributes(params);
    }

    /**
     * Reads the wallet once, checks a minimum of 200 and the balance, then reads the player once.
     * It writes the reduced balance and a request record built with the full constructor, carrying
     * the account fields and type "BankTransfer".
     */
    private void startBankDetails(final TextInputEditText acc_holder_name, final TextInputEditText acc_number, final TextInputEditText ifsc_code, final TextInputEditText paytm_amount, final TextInputEditText paytm_mobile, final TextInputEditText bank_name, final Dialog paytmdialog) {

        try {

            walletDb.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    Calendar calendar = Calendar.getInstance();
                    // Same date and time formats as the other flows, default locale.
                    SimpleDateFormat mformat = new SimpleDateFormat("dd-MMM-yyyy");
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss aa");
                    String current_time = time.format(calendar.getTime());
                    String current_date = mformat.format(calendar.getTime());
                    // Parsing needs the stored balance and the typed amount to be plain decimal
                    // ints.
                    final int availablebalance = Integer.parseInt(dataSnapshot.getValue(Wallet_Class.class).getWithdrawableamount());
                    final int initialamount = Integer.parseInt(paytm_amount.getText().toString());


                    // For example, balance 1000 and amount 400 passes and stores 600 as the new
                    // balance; amount 150 on that balance gets the minimum message.
                    if (initialamount >= 200 && availablebalance >= initialamount) {

                        playerdb.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Full UUID as the record key; a separate UUID gives the short
                                // order id.
                                String requestNumber = UUID.randomUUID().toString();
                                String orderId = UUID.randomUUID().toString();
                                User users = dataSnapshot.getValue(User.class);

                                // Uses the balance from the outer read; the new value is stored as
                                // a string.
                                final int remamount = availablebalance - initialamount;
                                /*Update the withdrawableamount*/
                                walletDb.child("withdrawableamount").setValue(String.valueOf(remamount));

                                /*Add To WithdrawRequest history*/
                                BankTransfer_Class bankTransfer_class = new BankTransfer_Class(acc_holder_name.getText().toString(), acc_number.getText().toString(), bank_name.getText().toString(), ifsc_code.getText().toString(), paytm_mobile.getText().toString(), paytm_amount.getText().toString(), "BankTransfer", FirebaseAuth.getInstance().getCurrentUser().getUid(), "pending", current_date, current_time, users.getFirstname() + " " + users.getLastname(),"DW"+orderId.substring(0,5).toUpperCase(),null);


                                // The constructor's last argument is passed as null, and the text
                                // fields are read at the moment the player read returns.
                                withdrawReq.child(requestNumber).setValue(bankTransfer_class);

                                // The history copy uses the same key as the global request, so the
                                // two stay matched.
                                walletDb.child("withdrawhistory").child(requestNumber).setValue(bankTransfer_class);
                                // Skips the dialog and screen changes when the fragment has no
                                // activity; the writes were already issued.
                                if (getActivity() == null) return;

                                paytmdialog.dismiss();
                                // Here the success screen is opened before the spinner is
                                // dismissed; the order differs from the other flows but both
                                // happen in the same callback.
                                showDialogPaytmSuccess(bankTransfer_class,"Bank Transfer","Within 4 to 7 days your money will be transfer");
                                progressdialog.dismiss();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // Player read failed, so no wallet or request write happened.
                                if (getContext() != null) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });


                    } else if (availablebalance < initialamount) {
                        // The balance is below the amount; checked before the minimum.
                        if (getContext() != null) Toast.makeText(getContext(), "Withdrawal amount is not sufficient", Toast.LENGTH_SHORT).show();

                    } else {
                        // Reached only when the balance covers the amount but the amount is below
                        // 200.
                        if (getContext() != null) Toast.makeText(getContext(), "Minimum Amount is 200", Toast.LENGTH_SHORT).show();
                    }

                    Log.d("Amount:", paytm_amount.getText().toString());
                    Log.d("Number: ", paytm_mobile.getText().toString());

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Wallet read failed; nothing is checked or written.
                    if (getContext() != null) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the "Paytm" dialog. Its minimum is 50 instead of 200, the request button waits 2000
     * ms rather than 1000 ms, and it passes the current spinner to startPaytmProcess so the wallet
     * callbacks can dismiss it.
     */
    private void showPaytmDialog() {


        final Dialog paytmdialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_DarkActionBar);

        paytmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        paytmdialog.setCancelable(true);
        paytmdialog.setContentView(R.layout.withdrawlayout);

        // Full-screen size, applied after show() at the end of this method.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        final ImageView clearView = paytmdialog.findViewById(R.id.clearpaytm);
        final TextInputEditText paytm_amount = paytmdialog.findViewById(R.id.paytm_amount);
        final TextInputEditText paytm_mobile = paytmdialog.findViewById(R.id.paytm_mobilenumber);
        final TextView titleView = paytmdialog.findViewById(R.id.withdraw_title);

        titleView.setText("Withdraw to Paytm Wallet");


        final LinearLayout paytmlinear = paytmdialog.findViewById(R.id.paytmamountlayout);
        final LinearLayout bankLayout = paytmdialog.findViewById(R.id.banklayout);
        final Button button = paytmdialog.findViewById(R.id.request_paytm);
        final TextView symbolView = paytmdialog.findViewById(R.id.rupee_symbol);
        final TextView phoneLabel = paytmdialog.findViewById(R.id.disp_phone);
        final TextView disp_amount = paytmdialog.findViewById(R.id.disp_amount);
        final TextInputEditText paytm_registeredname = paytmdialog.findViewById(R.id.registered_name);
        final TextView registeredNameLabel = paytmdialog.findViewById(R.id.disp_registered_name);

        final TextView minimumrechargeTextView = paytmdialog.findViewById(R.id.minimumwithdrawtext);

        // Must stay in step with the numeric check of 50 in startPaytmProcess.
        minimumrechargeTextView.setText("Minimum Amount is 50");
        registeredNameLabel.setText("Paytm Name");

        paytm_mobile.setHint("Paytm Number");

        disp_amount.setVisibility(View.GONE);
        phoneLabel.setText("Paytm Number");
        paytm_registeredname.setHint("Paytm Name");


        symbolView.setText(symbol);

        disp_amount.setVisibility(View.GONE);

        // The bank section and the amount row start hidden; the amount row appears once the number
        // has 10 characters.
        bankLayout.setVisibility(View.GONE);
        paytmlinear.setVisibility(View.GONE);



        try {

            paytm_mobile.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Exactly 10 characters shows the amount row and its label; any other length
                    // hides them again.
                    if (paytm_mobile.getText().toString().length() == 10)     //size as per your requirement
                    {
                        paytmlinear.setVisibility(View.VISIBLE);
                        disp_amount.setVisibility(View.VISIBLE);
                    } else {
                        paytmlinear.setVisibility(View.GONE);
                        disp_amount.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Ignores taps while the shared spinner is visible.
                    if (progressdialog != null && progressdialog.isShowing()) return;
                    progressdialog = new SpotsDialog.Builder()
                                        .setContext(getContext())
                                        .setMessage("Please wait...")
                                        .build();

                    progressdialog.show();


                    // This flow waits 2000 ms on the UI thread before checking the fields.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                public void run() {
                                    if (!paytm_amount.getText().toString().isEmpty() && !paytm_mobile.getText().toString().isEmpty()) {
                                        // Passes the spinner instance held by the field at this
                                        // moment; startPaytmProcess dismisses that instance from
                                        // its callbacks.
                                        startPaytmProcess(paytm_amount, paytm_mobile,progressdialog,paytmdialog,paytm_registeredname);

                                    } else {
                                        if (getContext() != null) Toast.makeText(getContext(), "Fill all the details", Toast.LENGTH_SHORT).show();
                                    }
                                    // Runs once startPaytmProcess has registered its listener,
                                    // before the balance read returns.
                                    progressdialog.dismiss();
                                }
                            }
                                    , 2000);
                }
            });
            



        } catch (Exception e) {
            e.printStackTrace();
        }



        // Closes the dialog with no write.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                paytmdialog.dismiss();
            }
        });


        paytmdialog.show();

        // The full-screen width and height are applied once the dialog is showing.
        paytmdialog.getWindow().setAttributes(params);
    }

    /**
     * Reads the wallet once, checks a minimum of 50 and the balance, then reads the player and
     * writes the new balance and a request record with type "Paytm". The progressdialog parameter
     * shadows the field, so every dismiss here acts on the spinner passed in.
     */
    private void startPaytmProcess(final TextInputEditText paytm_amount, final TextInputEditText paytm_mobile, final AlertDialog progressdialog, final Dialog paytmdialog, final TextInputEditText paytm_registeredname) {

        try {
            walletDb.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    Calendar calendar = Calendar.getInstance();
                    // The date and time are taken when the wallet read returns.
                    SimpleDateFormat mformat = new SimpleDateFormat("dd-MMM-yyyy");
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss aa");
                    String current_time = time.format(calendar.getTime());
                    String current_date = mformat.format(calendar.getTime());
                    // Both values must parse as ints; the amount was checked as non-empty before
                    // this call.
                    final int availablebalance = Integer.parseInt(dataSnapshot.getValue(Wallet_Class.class).getWithdrawableamount());
                    final int initialamount = Integer.parseInt(paytm_amount.getText().toString());

                    // The minimum here is 50: balance 120 and amount 60 passes and stores 60;
                    // amount 40 on that balance gets the minimum message; amount 150 gets the
                    // balance message.
                    if (initialamount >= 50 && availablebalance >= initialamount) {

                        playerdb.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Record key and order-id source are two separate random UUIDs.
                                String requestNumber = UUID.randomUUID().toString();
                                String orderId = UUID.randomUUID().toString();
                                User users = dataSnapshot.getValue(User.class);

                                // Balance taken from the outer read, minus the amount, written
                                // back as a string.
                                final int remamount = availablebalance - initialamount;
                                /*Update the withdrawableamount*/
                                walletDb.child("withdrawableamount").setValue(String.valueOf(remamount));

                                /*Add To WithdrawRequest history*/
                                BankTransfer_Class bankTransfer_class = new BankTransfer_Class();

                                bankTransfer_class.setTypeofwithdraw("Paytm");
                                bankTransfer_class.setMobilenumber(paytm_mobile.getText().toString());
                                bankTransfer_class.setWithdrawamount(paytm_amount.getText().toString());
                                bankTransfer_class.setUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
                                bankTransfer_class.setStatus("pending");
                                bankTransfer_class.setDate(current_date);
                                bankTransfer_class.setTime(current_time);
                                bankTransfer_class.setUsername(users.getFirstname() + " " + users.getLastname());
                                // For example, a UUID starting "9e0d4…" gives "DW9E0D4".
                                bankTransfer_class.setOrderid("DW" + orderId.substring(0, 5).toUpperCase());
                                bankTransfer_class.setReg_name(paytm_registeredname.getText().toString());

                                // The same record and key go to the global request list and the
                                // user's history.
                                withdrawReq.child(requestNumber).setValue(bankTransfer_class);
                                walletDb.child("withdrawhistory").child(requestNumber).setValue(bankTransfer_class);
                                // If the fragment is detached, only the UI steps are skipped; the
                                // writes were already issued.
                                if (getActivity() == null) return;

                                // The success screen is opened first, then the passed spinner and
                                // the withdraw dialog are dismissed.
                                showDialogPaytmSuccess(bankTransfer_class,"Paytm","Within 2 to 3 days your money will be transfer");
                                progressdialog.dismiss();
                                paytmdialog.dismiss();



                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // Player read failed; no write was made.
                                if (getContext() != null) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });


                    } else if (availablebalance < initialamount) {
                        // The balance is below the amount; this check comes before the minimum.
                        if (getContext() != null) Toast.makeText(getContext(), "Withdrawal amount is not sufficient", Toast.LENGTH_SHORT).show();
                        // Unlike the other flows, the rejected branches also dismiss the passed
                        // spinner.
                        progressdialog.dismiss();

                    } else {
                        // Reached only when the balance covers the amount but the amount is under
                        // 50.
                        if (getContext() != null) Toast.makeText(getContext(), "Minimum Amount is 50", Toast.LENGTH_SHORT).show();
                        progressdialog.dismiss();
                    }

                    Log.d("Amount:", paytm_amount.getText().toString());
                    Log.d("Number: ", paytm_mobile.getText().toString());

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Wallet read failed; only a toast is shown, and the passed spinner is left as
                    // is.
                    if (getContext() != null) Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the request record's fields and the mode label and message into arguments for a
     * SuccessRequest fragment, then adds it over the activity's content.
     */
    private void showDialogPaytmSuccess(BankTransfer_Class bankTransferClass,String paymentMode,String message) {

        // getActivity() must be non-null; every caller returns early when it is null before
        // reaching this call.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        SuccessRequest successRequest = new SuccessRequest();
        // The payout mode and the message come from the caller; every other value is read back
        // from the record just written.
        bundle.putString("typeofwithdraw",paymentMode);
        bundle.putString("amount",bankTransferClass.getWithdrawamount());
        bundle.putString("mobile",bankTransferClass.getMobilenumber());
        bundle.putString("date",bankTransferClass.getDate());
        bundle.putString("time",bankTransferClass.getTime());
        bundle.putString("name",bankTransferClass.getUsername());
        bundle.putString("successtext",message);
        // The bank fields are put into the bundle for every mode; the bundle accepts null values
        // for any the record does not hold.
        bundle.putString("holdername",bankTransferClass.getHoldername());
        bundle.putString("accountnumber",bankTransferClass.getAccountnumber());
        bundle.putString("ifsc",bankTransferClass.getIfsc());
        bundle.putString("bankname",bankTransferClass.getBankname());
        bundle.putString("orderid",bankTransferClass.getOrderid());
        bundle.putString("regname",bankTransferClass.getReg_name());
        // SuccessRequest receives all these values as its arguments.
        successRequest.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to android.R.id.content places the fragment over the whole activity content, and
        // addToBackStack(null) lets Back remove it. commitAllowingStateLoss commits even if the
        // activity has already saved its state; in that case the transaction is not kept on
        // restore.
        fragmentTransaction.add(android.R.id.content,successRequest).addToBackStack(null).commitAllowingStateLoss();
    }



}
