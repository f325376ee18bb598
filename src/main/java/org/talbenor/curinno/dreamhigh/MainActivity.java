/*
 * Main screen shown after sign-in. When the device is online it binds the toolbar, builds a
 * three-tab bottom bar and swaps the contest, home and profile fragments into content_frame. It
 * badges the contest tab with the count of the user's upcoming matches and shows the combined
 * wallet balance in the toolbar. Offline, it binds only the toolbar and shows a blocking retry
 * dialog. Database listeners are detached in onDestroy, and the sign-out listener is registered in
 * onStart and removed in onStop.
 */
package org.talbenor.curinno.dreamhigh;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.balysv.materialripple.MaterialRippleLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;

import org.talbenor.curinno.dreamhigh.Activity.MyWallet;
import org.talbenor.curinno.dreamhigh.Common.Common;
import org.talbenor.curinno.dreamhigh.Fragment.ContestFragment;
import org.talbenor.curinno.dreamhigh.Fragment.HomeFragment;
import org.talbenor.curinno.dreamhigh.Fragment.ProfileFragment;
import org.talbenor.curinno.dreamhigh.Helper.BottomNavigationViewHelper;
import org.talbenor.curinno.dreamhigh.Model.Wallet_Class;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so the last back-press time is shared by every instance in the process. It starts at
     * 0, so the first press always shows the exit toast.
     */
    private static long back_pressed;

    //Bottom Navigation
    BottomNavigationView bottomNavigationView;
    BottomNavigationViewHelper bottomNavigationViewHelper;

    private ActionBar actionBar;
    AHBottomNavigation bottomNavigation;
    /**
     * The order of insertion fixes the tab indices that onTabSelected tests: 0 is contest, 1 is
     * home and 2 is profile.
     */
    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();

    //Dialog
    Dialog dialog;
    RelativeLayout mainLayout;

    //Toolbar
    Toolbar toolbar;
    TextView toolwallet;
    ImageView tool_logo;
    TextView tool_name;
    MaterialRippleLayout mybalanceripple;
    CardView toolbalance;

    //Firebase
    DatabaseReference tokendb,solodb,duodb,squaddb,resultdb,livedb,myContestDB;
    String convertCount;
    FirebaseAuth mAuth;
    FirebaseAuth.AuthStateListener mAuthListener;

    Currency currency;
    String symbol;

    /**
     * DecimalFormat groups by the interval after the last separator, so this groups in threes:
     * 1750 prints as 1,750 and 150000 as 150,000.
     */
    DecimalFormat myFormatter = new DecimalFormat("#,##,###");

    ShimmerFrameLayout mainbalanceshimmer;

    DatabaseReference walletDB;
    /**
     * Kept so the same listener objects can be removed later. Both stay null until the online path
     * attaches them.
     */
    ValueEventListener walletListener, countListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // May return null before the messaging service has issued a token. Null is handled on the
        // write below.
        String Token = FirebaseInstanceId.getInstance().getToken();
        currency = Currency.getInstance("INR");
        // Currency.getSymbol() renders the symbol for the default display locale, so the text
        // shown can differ by device locale.
        symbol = currency.getSymbol();

        // The current user is dereferenced directly, so this screen assumes a user is already
        // signed in when it is created.
        myContestDB = FirebaseDatabase.getInstance().getReference().child("MyMatches").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // keepSynced keeps the local cache of this user's match list refreshed even while no
        // listener is attached.
        myContestDB.keepSynced(true);

        tokendb = FirebaseDatabase.getInstance().getReference().child("Token");
        tokendb.keepSynced(true);
        // Stores this device's messaging token under Token/token/<uid>/id, overwriting any
        // previous token for the same user; before a token exists, the stored one is kept.
        if (Token != null) tokendb.child("token").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("id").setValue(Token);

        mainLayout = findViewById(R.id.mainLayout);
        // The dialog cannot be cancelled, so the only way out is the try-again button. That button
        // starts a fresh copy of this activity with the same intent, and this instance is not
        // finished.
        dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.nointernet_dialog);
        dialog.setCancelable(false);

        Button tryagain = dialog.findViewById(R.id.enablewifi);
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(getIntent());
            }
        });

        if (Common.isConnectedToINternet(MainActivity.this)) {
            // This must run before homeFragment, which reads walletDB, toolwallet, toolbalance and
            // the logo and name views that loadMainfile assigns.
            loadMainfile();

            try {
                mainbalanceshimmer = findViewById(R.id.mainbalanceshimmer);
                // The shimmer acts as a placeholder until the wallet callback in homeFragment
                // hides it and reveals the balance card.
                mainbalanceshimmer.startShimmer();

                bottomNavigation = findViewById(R.id.bottom_navigation);
                bottomNavigation.setCurrentItem(1);
                homeFragment();

                // Badge the contest tab with the number of upcoming matches
                myContestDB.orderByChild("status").equalTo("upcoming").addValueEventListener(countListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // The query matches only MyMatches children whose status equals
                        // "upcoming", so the badge counts just those. The listener stays attached
                        // until onDestroy and recounts on every change.
                        int number = (int) dataSnapshot.getChildrenCount();
                        convertCount = String.valueOf(number);

                        // For a count of 0, a notification with null text clears the badge on tab
                        // 0 instead of showing "0".
                        if (number < 1) {
                            final AHNotification notification = new AHNotification.Builder()
                                    .setText(null)
                                    .build();
                            bottomNavigation.setNotification(notification, 0);
                        } else {

                            final AHNotification notification = new AHNotification.Builder()
                                    .setText(convertCount)
                                    .setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_notification_back))
                                    .setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_notification_text))
                                    .build();

                            // The badge goes on index 0, the contest tab, which matches item1
                            // added below.
                            bottomNavigation.setNotification(notification, 0);
                            bottomNavigation.setNotificationAnimationDuration(200);
                        }


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            } catch (Exception e) {
                // Any failure in the shimmer or badge setup is only logged. Building the tab items
                // still proceeds.
                e.printStackTrace();
            }
            //Bottom Navigation
            AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.tab_1, R.drawable.ic_trophy, R.color.colorPrimary);
            AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab_2, R.drawable.ic_home, R.color.colorPrimary);
            AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_3, R.drawable.ic_me, R.color.colorPrimary);
            bottomNavigationItems.add(item1);
            bottomNavigationItems.add(item2);
            bottomNavigationItems.add(item3);
            bottomNavigation.addItems(bottomNavigationItems);
            bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));
            bottomNavigation.setBehaviorTranslationEnabled(false);
            bottomNavigation.setAccentColor(Color.parseColor("#F63D2B"));
            bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
            bottomNavigation.setForceTint(true);
            bottomNavigation.setTranslucentNavigationEnabled(true);
            bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
            bottomNavigation.setColored(true);
            // Re-selects home now that the items exist. The tab listener is registered only
            // afterwards, so this does not call homeFragment a second time.
            bottomNavigation.setCurrentItem(1);
            bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

            // Set listeners
            bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                @Override
                public boolean onTabSelected(int index, boolean fromUser) {
                    // Each selection builds a new fragment instance and replaces whatever is in
                    // content_frame.
                    if (index == 0) {
                        contestFragment();
                    }
                    else if (index == 1) {
                        // Returning to home also re-attaches the wallet listener. homeFragment
                        // removes the previous one first, so only one listener is ever attached.
                        homeFragment();

                    }
                    else if (index == 2) {
                        profileFragment();

                    }
                    return true;
                }
            });

            bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
                @Override
                public void onPositionChange(int y) {

                }
            });

            // Closes the no-internet dialog in case it was shown before this point.
            dialog.dismiss();

        }
        else {
            // Runs on the offline path too, because onStop calls mAuth.removeAuthStateListener
            // unconditionally and mAuth is assigned only in loadMainfile.
            loadMainfile();
            dialog.show();
        }
    }

    /**
     * Prepares the shared state used by the rest of the activity: the wallet reference, the
     * toolbar views and their tap handler, and the auth listener. The listener is only built here;
     * onStart registers it.
     */
    private void loadMainfile() {
        dialog.dismiss();
        //Fetch wallet balance
        walletDB = FirebaseDatabase.getInstance().getReference().child("Wallet").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        walletDB.keepSynced(true);

        //toolbar
        toolbar = findViewById(R.id.my_wallet_appbar);
        setSupportActionBar(toolbar);
        toolwallet = toolbar.findViewById(R.id.toolwallet);
        tool_logo = toolbar.findViewById(R.id.tool_logo);
        toolbalance = toolbar.findViewById(R.id.toolbalance);
        tool_name = toolbar.findViewById(R.id.tool_name);
        mybalanceripple = toolbar.findViewById(R.id.mybalanceripple);
        // Tapping the balance area opens the wallet screen on top of this one.
        mybalanceripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyWallet.class);
                startActivity(intent);
            }
        });

        //Auth state listener
        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // Fires whenever the auth state changes while the listener is registered. Sign-out
                // opens the login screen without finishing this activity.
                if (firebaseAuth.getCurrentUser() == null) {
                    startActivity(new Intent(MainActivity.this, Login.class));
                }
            }
        };
    }

    /**
     * Attaches the wallet balance listener and then replaces the content with a new HomeFragment.
     * Any exception, such as from views that are not yet bound, is caught and logged, leaving the
     * current content as it was.
     */
    private void homeFragment() {

        try {
            //Fetch wallet balance
            if (walletListener != null) walletDB.removeEventListener(walletListener);
            walletDB.addValueEventListener(walletListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // A missing wallet node leaves the shimmer showing and the balance card
                    // unchanged.
                    if (dataSnapshot.exists()) {
                        try {
                        Wallet_Class user = dataSnapshot.getValue(Wallet_Class.class);
                        // The balance and the withdrawable amount are stored as strings. A missing
                        // or non-numeric value makes parseInt throw; it is caught below and the
                        // shimmer stays. Example: balance "1500" plus withdrawable "250"
                        // shows as the symbol, a space, then 1,750.
                        int depositeamount = Integer.parseInt(user.getBalance());
                        int refer = Integer.parseInt(user.getWithdrawableamount());
                        int totasset = depositeamount + refer;

                        toolwallet.setText(symbol + " " + myFormatter.format(totasset));
                        mainbalanceshimmer.startShimmer();
                        // The placeholder is removed and the real balance card revealed only after
                        // a successful parse, so a bad value never shows a partial amount.
                        mainbalanceshimmer.setVisibility(View.GONE);
                        toolbalance.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

            // Logo and name are made visible again, since profileFragment hides them.
            tool_logo.setVisibility(View.VISIBLE);
            tool_name.setVisibility(View.VISIBLE);

            HomeFragment homeFragment = new HomeFragment(); //giving your fragment's reference
            FragmentManager m = getSupportFragmentManager(); //you need fragment manager to perform fragment transactions
            FragmentTransaction t = m.beginTransaction(); //starting fragment transaction
            t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            t.replace(R.id.content_frame, homeFragment, "Home"); //shows the fragment in the content frame
            t.commit(); //commit the transaction
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Contest Fragment
    private void contestFragment() {

        try {
            tool_logo.setVisibility(View.VISIBLE);
            tool_name.setVisibility(View.VISIBLE);
            toolbalance.setVisibility(View.VISIBLE);


            ContestFragment contestFragment = new ContestFragment(); //giving your fragment's reference
            FragmentManager m = getSupportFragmentManager(); //you need fragment manager to perform fragment transactions
            FragmentTransaction t = m.beginTransaction(); //starting fragment transaction
            t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            t.replace(R.id.content_frame, contestFragment, "Contest"); //shows the fragment in the content frame
            t.commit(); //commit the transaction
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // profile Fragment
    private void profileFragment() {
        try {
            tool_logo.setVisibility(View.INVISIBLE);
            tool_name.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the toolbar layout the same size while these items
            // are hidden.
            toolbalance.setVisibility(View.INVISIBLE);

            ProfileFragment profileFragment = new ProfileFragment(); //giving your fragment's reference
            FragmentManager m = getSupportFragmentManager(); //you need fragment manager to perform fragment transactions
            FragmentTransaction t = m.beginTransaction(); //starting fragment transaction
            t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            t.replace(R.id.content_frame, profileFragment, "Profile"); //shows the fragment in the content frame
            t.commit(); //commit the transaction
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        if (Common.isConnectedToINternet(MainActivity.this)) {
            // Registers sign-out detection only when online, so going offline skips the redirect
            // to login.
            mAuth.addAuthStateListener(mAuthListener);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        mAuth.removeAuthStateListener(mAuthListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Null checks cover the offline path, where neither database listener was ever attached.
        if (walletListener != null) walletDB.removeEventListener(walletListener);
        if (countListener != null) myContestDB.removeEventListener(countListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Exit needs two presses within 2000 ms. For example, a press at 10,000 ms stores that
        // time, and a second press at 11,500 ms passes because 12,000 is greater than 11,500. A
        // second press at 12,500 ms fails, shows the toast again and resets the timer.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();

            finish(); // finish activity
            // finishAffinity closes every activity of this task below this one, and System.exit
            // then ends the process.
            ActivityCompat.finishAffinity(this);
            System.exit(0);
        } else {
            Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();
            back_pressed = System.currentTimeMillis();
        }
    }
}
