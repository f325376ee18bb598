/*
 * Lets the signed-in user join one match by paying its entry fee from their wallet. It reads the
 * match id and type from the launching intent and then watches three database nodes through nested
 * listeners: the match, its participants, and the user's wallet. Each outer update re-registers
 * the listener below it, so the inner callback always sees the latest match and participant count.
 * That innermost callback sets the join button to one of four states: full, already joined, join,
 * or add money. A confirmed join writes the participant record, debits the wallet, copies the
 * match into the user's list and logs a debit entry.
 */
package org.talbenor.curinno.dreamhigh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.UUID;

import org.talbenor.curinno.dreamhigh.Activity.MyWallet;
import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.Model.Participants_Class;
import org.talbenor.curinno.dreamhigh.Model.TransactionHistory_Class;
import org.talbenor.curinno.dreamhigh.Model.Wallet_Class;

public class Joining_Match extends AppCompatActivity {
    /**
     * Database handles built in onCreate: the user's wallet, the selected match, and the user's
     * own match list. They stay null if onCreate skips setup.
     */
    DatabaseReference userWallet, matchDetails,mymatchDB;
    TextView slotsleft, available_balance, lowBalance, registrationtype, matchTitle, entryfee;
    Toolbar joiningtoolbar;
    Button join_now_final;
    /**
     * matchID and matchType come from the intent extras and form the path Match/<type>/<id>.
     * symbol is the currency sign put in front of each amount shown.
     */
    String matchID = "",matchFee="",matchType="",symbol;
    Currency currency;
    Dialog dialog;
    /**
     * The listener handles are kept so each one can be removed before it is re-registered, and
     * again in onDestroy.
     */
    ValueEventListener matchListener, participantsListener, walletListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joining__match);
        // Setup runs only when an intent is present. Otherwise the database handles and listeners
        // stay null, which the null checks in onDestroy depend on.
        if(getIntent()!=null)
        {
            joiningtoolbar = findViewById(R.id.joiningtoolbar);
            setSupportActionBar(joiningtoolbar);
            getSupportActionBar().setTitle("Joining Match");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Amounts are shown with the Indian rupee symbol, taken from the JDK Currency data.
            currency = Currency.getInstance("INR");
            symbol = currency.getSymbol();
            matchID = getIntent().getStringExtra("ID");
            matchFee = getIntent().getStringExtra("EntryFee");
            matchType = getIntent().getStringExtra("MatchType");
            // The wallet and MyMatches paths are keyed by the current user's uid, so this screen
            // expects a signed-in user.
            userWallet = FirebaseDatabase.getInstance().getReference("Wallet").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
            matchDetails = FirebaseDatabase.getInstance().getReference("Match").child(matchType).child(matchID);
            mymatchDB =FirebaseDatabase.getInstance().getReference("MyMatches").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
            matchTitle = findViewById(R.id.checkout_match_title);
            entryfee = findViewById(R.id.checkout_entry_fee);
            available_balance = findViewById(R.id.availablebalance);
            slotsleft = findViewById(R.id.slots_left);
            join_now_final = findViewById(R.id.checkout_join);
            lowBalance = findViewById(R.id.low_balance);
            // One Dialog is shared by every click on the join button. Each click replaces its
            // content view with a freshly inflated username form.
            dialog= new Dialog(this);
            checkmatchDetails();
        }else {
            Toast.makeText(this, "Match details is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the outermost listener on the match node. Each match update rebuilds the
     * participants listener, and each participants update rebuilds the wallet listener. The UI is
     * therefore refreshed whenever any of the three nodes changes.
     */
    private void checkmatchDetails() {
     matchDetails.addValueEventListener(matchListener = new ValueEventListener() {
         @Override
         public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
             try{
                 // match_class is captured by the inner listeners and click handlers, so they use
                 // the match data from the latest match update.
                 final Match_Class match_class = dataSnapshot.getValue(Match_Class.class);
                 // Without removing the old participants listener first, every change to the match
                 // would stack another listener and repeat the UI and click-handler setup once per
                 // stacked copy.
                 if (participantsListener != null) matchDetails.child("Participants").removeEventListener(participantsListener);
                 matchDetails.child("Participants").addValueEventListener(participantsListener = new ValueEventListener() {
                     @Override
                     public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                         try{
                             // The child count of Participants is the number of users who joined.
                             // Each user is keyed by uid, so one user counts once.
                             final  int  totalparticipants = (int) dataSnapshot.getChildrenCount();
                             final boolean joined = dataSnapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid());
                             // Capacity is fixed at 100. For example, 97 participants give "3
                             // Slots left".
                             final int slots = (100-totalparticipants);
                             slotsleft.setText(String.valueOf(slots) + " Slots left");
                             matchTitle.setText(match_class.getMatchtitle());
                             entryfee.setText(symbol+match_class.getMatchentryfee());
                             // This follows the same remove-then-add pattern for the wallet, so a
                             // participants change leaves exactly one wallet listener.
                             if (walletListener != null) userWallet.removeEventListener(walletListener);
                             userWallet.addValueEventListener(walletListener = new ValueEventListener() {
                                 @Override
                                 public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                     try{
                                         // Wallet fields are stored as strings and parsed here. A
                                         // missing or non-numeric value throws, and the outer
                                         // catch then shows the error toast.
                                         final Wallet_Class value = dataSnapshot.getValue(Wallet_Class.class);
                                         final int avail_bal = Integer.parseInt(value.getBalance());
                                         final int available_withdrawamount = Integer.parseInt(value.getWithdrawableamount());
                                         final int entry = Integer.parseInt(match_class.getMatchentryfee());
                                         // This is the running transaction total after this fee. A
                                         // stored 200 and an entry of 50 give 250, which is
                                         // written only if the user confirms.
                                         final int totaltransaction =(Integer.parseInt(value.getTransaction())+entry);
                                         // The displayed balance combines both wallet parts. A
                                         // balance of 30 and a withdrawable amount of 50 show as
                                         // 80.
                                         final int total_balance = avail_bal + available_withdrawamount;
                                         available_balance.setText(symbol+" "+String.valueOf(total_balance));
                                         // The button is re-enabled on every wallet update, so a
                                         // button disabled by an earlier full or joined state
                                         // becomes usable again if that state no longer holds.
                                         join_now_final.setEnabled(true);
                                         // Checking slots
                                         if (totalparticipants >= 100) {
                                             //Slots are booked ...
                                             try {
                                                 // This closes the username dialog if it was open
                                                 // when the last slot filled.
                                                 dialog.dismiss();
                                                 join_now_final.setText("SLOTS ARE FULL");
                                                 slotsleft.setText("Slots are full!");
                                                 join_now_final.setEnabled(false);
                                                 lowBalance.setVisibility(View.GONE);
                                             } catch (Exception e) {

                                                 e.printStackTrace();
                                             }

                                         }
                                         else if (joined) {
                                             join_now_final.setText("ALREADY JOINED");
                                             join_now_final.setEnabled(false);
                                             lowBalance.setVisibility(View.GONE);
                                         }
                                         else if (avail_bal >= entry && totalparticipants <= 100) {
                                             // if Available balance  greater than or equal to entrt fee

                                             lowBalance.setVisibility(View.GONE);
                                             join_now_final.setText("JOIN NOW");
                                             // Each wallet update calls setOnClickListener again,
                                             // which replaces the previous handler. The click
                                             // therefore always uses the latest parsed amounts.
                                             join_now_final.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     final View inflate = LayoutInflater.from(Joining_Match.this).inflate(R.layout.enter_pubg_id_layout, null);
                                                     WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                                     layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                     layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                     final TextInputEditText pubg_username = inflate.findViewById(R.id.pubg_username);
                                                     final Button cancel = inflate.findViewById(R.id.join_cancel);
                                                     final Button btn_next = inflate.findViewById(R.id.join_next);
                                                     dialog.setContentView(inflate);
                                                     // The full-width, wrap-content window attributes are
                                                     // applied after show(). Touching outside the dialog
                                                     // does not close it.
                                                     dialog.show();
                                                     dialog.getWindow().setAttributes(layoutParams);
                                                     dialog.setCanceledOnTouchOutside(false);
                                                     //cancel button;
                                                     cancel.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });
                                                     btn_next.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             // Only an empty string is rejected. A name made only
                                                             // of spaces passes.
                                                             if (pubg_username.getText().toString().isEmpty()) {
                                                                 Toast.makeText(Joining_Match.this, "Please enter PUBG Username", Toast.LENGTH_SHORT).show();
                                                             } else {
                                                                //Participant will join here
                                                                 startJoining(pubg_username,entry);
                                                                 // The fee comes straight off the balance. A balance
                                                                 // of 60 and an entry of 50 leave 10.
                                                                 int updatewallet =avail_bal-entry;
                                                                 //Update the Balance
                                                                 userWallet.child("balance").setValue(String.valueOf(updatewallet));
                                                                 // totaltransaction was computed when the listener
                                                                 // fired, so it reflects the transaction value read
                                                                 // in that update.
                                                                 userWallet.child("transaction").setValue(String.valueOf(totaltransaction));
                                                                 // Update the My match DB;
                                                                 updateMyMatches(match_class);
                                                                 updatemytransaction(entry);
                                                             }

                                                         }
                                                     });

                                                 }
                                             });


                                         } else if(total_balance >= entry && totalparticipants<=100){
                                             // Available bal + available withraw amount
                                             lowBalance.setVisibility(View.GONE);
                                             join_now_final.setText("JOIN NOW");
                                             // This handler mirrors the balance-only handler
                                             // above, but its confirm step splits the fee across
                                             // both wallet fields.
                                             join_now_final.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     final View inflate = LayoutInflater.from(Joining_Match.this).inflate(R.layout.enter_pubg_id_layout, null);
                                                     WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                                     layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                     layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                     final TextInputEditText pubg_username = inflate.findViewById(R.id.pubg_username);
                                                     final Button cancel = inflate.findViewById(R.id.join_cancel);
                                                     final Button btn_next = inflate.findViewById(R.id.join_next);
                                                     dialog.setContentView(inflate);
                                                     dialog.setCanceledOnTouchOutside(false);
                                                     dialog.show();
                                                     dialog.getWindow().setAttributes(layoutParams);
                                                     //cancel button;
                                                     cancel.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });
                                                     btn_next.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             //Participant will join here
                                                             if (pubg_username.getText().toString().isEmpty()) {
                                                                 Toast.makeText(Joining_Match.this, "Please enter PUBG Username", Toast.LENGTH_SHORT).show();
                                                             } else {
                                                                 // startJoining calls finish(), but finish() only
                                                                 // schedules the close, so the wallet writes below
                                                                 // still run in this click.
                                                                 startJoining(pubg_username,entry);
                                                                 // The part of the fee not covered by the balance comes from the withdrawable amount
                                                                 int diff = entry - avail_bal;
                                                                 int wallet_withdrawamount =available_withdrawamount - diff;
                                                                 int realsubstraction =entry -diff;
                                                                 int updatewallet = avail_bal -realsubstraction;
                                                                 // Remove entry fee from the wallet
                                                                 userWallet.child("balance").setValue(String.valueOf(updatewallet));
                                                                 // updating the withdraw amount //
                                                                 userWallet.child("withdrawableamount").setValue(String.valueOf(wallet_withdrawamount));
                                                                 // The transaction total grows by the whole fee,
                                                                 // regardless of how the fee was split.
                                                                 userWallet.child("transaction").setValue(String.valueOf(totaltransaction));
                                                                 updateMyMatches(match_class);
                                                                 //Update transaction history
                                                                 updatemytransaction(entry);

                                                             }

                                                         }
                                                     });

                                                 }
                                             });
                                         }
                                         else if (total_balance < entry) {

                                             // This last branch covers a fee larger than balance
                                             // plus withdrawable. It shows the low-balance notice
                                             // and sends the user to MyWallet, closing this screen
                                             // so it does not stay on the back stack.
                                             lowBalance.setVisibility(View.VISIBLE);
                                             join_now_final.setText("ADD MONEY");
                                             join_now_final.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     Intent intent = new Intent(Joining_Match.this,MyWallet.class);
                                                     startActivity(intent);
                                                     finish();
                                                 }
                                             });

                                         }else{
                                             Toast.makeText(Joining_Match.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                         }




                                     }catch (Exception e){

                                         e.printStackTrace();
                                         // One catch covers parse errors and null wallet or match
                                         // data. The button then keeps its previous state.
                                         Toast.makeText(Joining_Match.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                     }
                                 }

                                 @Override
                                 public void onCancelled(@NonNull DatabaseError databaseError) {

                                 }
                             });
                         }catch (Exception e){
                             e.printStackTrace();
                         }

                     }

                     @Override
                     public void onCancelled(@NonNull DatabaseError databaseError) {

                     }
                 });

             }catch (Exception e){
                 e.printStackTrace();
             }
         }

         @Override
         public void onCancelled(@NonNull DatabaseError databaseError) {

         }
     });
    }

    /**
     * Adds a debit record for the entry fee under the wallet's history, keyed by a generated id.
     * The date is formatted as day, abbreviated month and four-digit year, and the time as 12-hour
     * hh:mm:ss with an AM/PM marker, both in the device's default locale and zone.
     */
    private void updatemytransaction(final int amount) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat currentTime = new SimpleDateFormat("hh:mm:ss aa");
        String time = currentTime.format(calendar.getTime());
        String date = currentDate.format(calendar.getTime());
        // Now here we need a transaction id
        final String transactionId = "DW"+ UUID.randomUUID().toString().substring(0,5).toUpperCase();
        final TransactionHistory_Class transactionHistory_class = new TransactionHistory_Class();
        transactionHistory_class.setTransactionid(transactionId);
        transactionHistory_class.setTransactionStatus("debited");
        // The transaction name holds the user's email, not a display name.
        transactionHistory_class.setTransactionName(FirebaseAuth.getInstance().getCurrentUser().getEmail());
        transactionHistory_class.setTransactionDate(date);
        transactionHistory_class.setTransactionTime(time);
        transactionHistory_class.setTransactionamount(String.valueOf(amount));
        // Because the record is written under its own id, a debit never overwrites an earlier
        // history entry unless two ids happen to match.
        userWallet.child("history").child(transactionId).setValue(transactionHistory_class);

    }

    /**
     * Copies the match's fields into a new Match_Class under MyMatches/<uid>/<matchID>. Joining
     * the same match again overwrites that entry rather than adding a second one.
     */
    private void updateMyMatches(Match_Class match_class) {
        // The fixed values "upcoming" and "false" take the places of the two constructor arguments
        // after the map. The source match's own values for those positions are not copied.
        final Match_Class mymatch = new Match_Class(match_class.getMatchtitle(),
                match_class.getMatchdate(),
                match_class.getMatchtime(),
                match_class.getMatchwinprize(),
                match_class.getMatchperkill(),
                match_class.getMatchentryfee(),
                match_class.getMatchtype(),
                match_class.getMatchversion(),
                match_class.getMatchmap(),
                "upcoming",
                "false",
                match_class.getImage());
        mymatchDB.child(matchID).setValue(mymatch);
    }


    /**
     * Writes this user's participant record and then closes the screen with a custom success
     * toast. The username comes from the dialog field, and the amount is the entry fee stored as a
     * string.
     */
    private void startJoining(TextInputEditText pubg_username,int amount) {
        try{
            final Participants_Class participants_class = new Participants_Class(
                    pubg_username.getText().toString(),
                    String.valueOf(amount),
                    FirebaseAuth.getInstance().getCurrentUser().getUid(),
                    "0",
                    "0",
                    "90"
                    );
            // Keying the record by uid lets the participants listener detect the join with
            // hasChild. It also means a repeated join replaces the record instead of adding a new
            // one.
            matchDetails.child("Participants").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(participants_class);
            // Show Toast here
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            // inflate a custom view
            View toast_view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
            // set the text view;
            TextView toastTextview = toast_view.findViewById(R.id.message);
            toastTextview.setText("Successfully Joined!");
            // set the image view
            ImageView toastimageview = toast_view.findViewById(R.id.icon);
            toastimageview.setImageResource(R.drawable.ic_done_black_24dp);
            CardView toastcardview = toast_view.findViewById(R.id.parent_view);
            toastcardview.setCardBackgroundColor(getResources().getColor(R.color.green_500));
            // after set the view
            toast.setView(toast_view);
            toast.show();
            // The screen is closed right after the participant write is issued; the write is not
            // awaited.
            finish();

        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * The toolbar's up arrow closes the screen. Any other menu item shows its title in a toast.
     * Both paths still return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            finish();
        else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches all three listeners so no database callback touches this activity's views after it
     * is destroyed. The null checks also cover the case where setup never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (matchListener != null) matchDetails.removeEventListener(matchListener);
        if (participantsListener != null) matchDetails.child("Participants").removeEventListener(participantsListener);
        if (walletListener != null) userWallet.removeEventListener(walletListener);
    }
}
