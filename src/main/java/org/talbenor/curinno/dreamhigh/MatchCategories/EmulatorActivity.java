/*
 * Lists the matches stored under Match/Emulator as cards that show live player counts and a join
 * button. A value listener on the Emulator node switches between the list and the "no matches"
 * layout, and each time the node has data it rebuilds the FirebaseRecyclerAdapter through
 * loadMatchDetails. Each bound card adds its own listener on its match's Participants child and
 * records it in participantListeners, keyed by view holder, so it can be removed on rebind, on
 * adapter replacement and in onDestroy. JOIN opens Joining_Match with the match key, entry fee and
 * type, and tapping the card opens MatchSingleView.
 */
package org.talbenor.curinno.dreamhigh.MatchCategories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.Joining_Match;
import org.talbenor.curinno.dreamhigh.MatchSingleView;
import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.R;
import org.talbenor.curinno.dreamhigh.ViewHolder.MatchView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EmulatorActivity extends AppCompatActivity {
    public RecyclerView emulatorRecycler;
    public LinearLayoutManager emulatorLinearLayout;

    Toolbar emulatortoolbar;
    LinearLayout no_matches_found,emulatorlayout;
    Currency currency;
    /**
     * Currency symbol for INR, taken once in onCreate and put before the prize, per-kill and
     * entry-fee amounts with a space.
     */
    String symbol;
    //Firebase
    FirebaseDatabase database;
    /**
     * participantDB is overwritten on every bind, so it holds only the most recently bound card's
     * reference; per-card references live in participantListeners.
     */
    DatabaseReference emulatorDB,participantDB;
    /**
     * Kept so onDestroy can detach the same listener instance it added.
     */
    ValueEventListener emulatorListener;
    // Each card's Participants reference and listener, dropped when the card is bound again, when
    // the adapter is replaced and when the screen is destroyed.
    Map<MatchView, Pair<DatabaseReference, ValueEventListener>> participantListeners = new HashMap<>();

    //Adapter
    FirebaseRecyclerAdapter<Match_Class,MatchView> matchAdapter;

    /**
     * Wraps the base context with Calligraphy so the default font set in onCreate is applied to
     * views inflated by this screen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font before setContentView so the views inflated next pick it up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/contm.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setContentView(R.layout.activity_emulator);
        emulatortoolbar = findViewById(R.id.emulatortoolbar);
        setSupportActionBar(emulatortoolbar);
        // getSupportActionBar returns the toolbar set just above, so it is not null here.
        getSupportActionBar().setTitle("Emulator Matches");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Firebase
        database = FirebaseDatabase.getInstance();
        // The adapter queries this reference with no orderBy, so the cards follow Firebase's
        // default order by child key.
        emulatorDB = database.getReference("Match").child("Emulator");

        emulatorRecycler = findViewById(R.id.emulatorRecycler);
        // Tells RecyclerView that adapter changes do not change its own size, so it skips a full
        // relayout on item updates.
        emulatorRecycler.setHasFixedSize(true);
        emulatorLinearLayout = new LinearLayoutManager(this);
        emulatorRecycler.setLayoutManager(emulatorLinearLayout);
        currency = Currency.getInstance("INR");
        emulatorlayout = findViewById(R.id.emulator_layout);
        //layouts
        no_matches_found = findViewById(R.id.no_matches_found);
        symbol = currency.getSymbol();

        //listeners
        emulatorDB.addValueEventListener(emulatorListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // exists() is false when the node is missing or has no children, which shows the
                // "no matches" layout instead.
                if(dataSnapshot.exists())
                {
                    // Each change that leaves the node non-empty builds a new adapter and
                    // replaces the one set on the recycler; the old one stops listening.
                    loadMatchDetails();
                    no_matches_found.setVisibility(View.GONE);
                    emulatorlayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    no_matches_found.setVisibility(View.VISIBLE);
                    emulatorlayout.setVisibility(View.GONE);
                }
            }

            // On a read error the layouts keep whatever visibility they had.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    //match details loader
    private void loadMatchDetails() {
     try{
         // Detaches the previous adapter and all of its cards' participant listeners before a new
         // adapter replaces it. Without this, each rebuild would leave the earlier listeners
         // running.
         stopMatchList();
         Query query = emulatorDB;
         FirebaseRecyclerOptions<Match_Class> options =
                 new FirebaseRecyclerOptions.Builder<Match_Class>()
                         .setQuery(query, Match_Class.class)
                         .build();
         // Maps each child of the Emulator node to Match_Class and binds it to a MatchView card.
         matchAdapter = new FirebaseRecyclerAdapter<Match_Class,MatchView>(options) {

             @Override
             protected void onBindViewHolder(@NonNull final MatchView holder, final int position, @NonNull final Match_Class model) {
                 // Any exception while binding is printed and the card keeps whatever fields were
                 // set before the failure.
                 try{
                     holder.match_title.setText(model.getMatchtitle());
                     holder.match_time.setText("Time: " +model.getMatchdate()+ " at "+model.getMatchtime());
                     // With the symbol ₹ and a prize of 500, the text reads "₹ 500"; the same
                     // pattern is used for per-kill and entry fee.
                     holder.win_prize.setText(symbol+" "+model.getMatchwinprize());
                     holder.perkill.setText(symbol+" "+model.getMatchperkill());
                     holder.entryfee.setText(symbol+" "+model.getMatchentryfee());
                     holder.match_type.setText(model.getMatchtype());
                     holder.match_version.setText(model.getMatchversion());
                     holder.match_map.setText(model.getMatchmap());
                     //LOAD Image
                     Picasso.with(EmulatorActivity.this).load(model.getImage()).placeholder(R.drawable.pubgback).into(holder.coverimage);

                     //join option
                     // The key is read at bind time, so a join sends the match this card shows
                     // even after the list has changed.
                     final String matchKey = matchAdapter.getRef(position).getKey();
                     // A recycled card first drops the listener of the match it showed before.
                     Pair<DatabaseReference, ValueEventListener> old = participantListeners.get(holder);
                     if (old != null) old.first.removeEventListener(old.second);
                     // Path is Match/Emulator/<matchKey>/Participants. Each child there is one
                     // participant, keyed by user id.
                     participantDB = FirebaseDatabase.getInstance().getReference("Match").child("Emulator").child(matchKey).child("Participants");
                     ValueEventListener participantListener;
                     // Fires right away with the current participants and again on each change,
                     // and updates this holder only.
                     participantDB.addValueEventListener(participantListener = new ValueEventListener() {
                         @Override
                         public void onDataChange(@NonNull DataSnapshot snapshot) {
                             // The player count is the number of Participants children. For
                             // example, with 37 children the card shows "Only 63 spots left",
                             // "37/100" and progress 37.
                             int count = (int)snapshot.getChildrenCount();
                             holder.spots.setText("Only "+ String.valueOf(100-count)+ " spots left");
                             holder.playercount.setText(String.valueOf(count)+"/100");
                             holder.playerProgress.setProgress(count);
                             // Capacity is fixed at 100, and only a count of exactly 100 shows
                             // FULL. A full match shows FULL even to a user who has joined,
                             // because the JOINED check runs only in the else branch.
                             if (count == 100){
                                 holder.join.setText("FULL");
                                 holder.join.setEnabled(false);
                             }
                             else
                                 if (snapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid()))
                                 {
                                     holder.join.setText("JOINED");
                                     holder.join.setEnabled(false);
                                 }
                                 else
                                 {
                                     holder.join.setText("JOIN");
                                     holder.join.setEnabled(true);
                                     // The click listener is set only in the JOIN branch. FULL and
                                     // JOINED disable the button, so a listener left from an
                                     // earlier state cannot fire.
                                     holder.join.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             Intent intent = new Intent(EmulatorActivity.this,Joining_Match.class);
                                             intent.putExtra("ID",matchKey);
                                             intent.putExtra("EntryFee",model.getMatchentryfee());
                                             // Tells Joining_Match which category node the match
                                             // key belongs to.
                                             intent.putExtra("MatchType","Emulator");
                                             startActivity(intent);
                                         }
                                     });
                                 }
                         }

                         // On a read error the card keeps its previous counts and button state.
                         @Override
                         public void onCancelled(@NonNull DatabaseError error) {

                         }
                     });
                     // Recorded so the next bind of this holder, or stopMatchList, can remove it.
                     participantListeners.put(holder, Pair.create(participantDB, participantListener));
                     //join option

                     holder.setItemClickListener(new ItemClickListener() {
                         @Override
                         public void onClick(View view, int position, boolean isLongClick) {
                             Intent matchSingle = new Intent(EmulatorActivity.this, MatchSingleView.class);
                             matchSingle.putExtra("CurrentMatch",matchAdapter.getRef(position).getKey());
                             matchSingle.putExtra("Database","Emulator");
                             startActivity(matchSingle);
                         }
                     });

                 }
                 catch (Exception e){
                     e.printStackTrace();
                 }
             }

             @NonNull
             @Override
             public MatchView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                 // Inflated without attaching to the parent, because RecyclerView adds the view
                 // itself.
                 View itemView = LayoutInflater.from(parent.getContext())
                         .inflate(R.layout.matchinfo_layout, parent, false);
                 return new MatchView(itemView);
             }
         };
         emulatorRecycler.setAdapter(matchAdapter);
         // The adapter loads no data and binds nothing until startListening is called.
         matchAdapter.startListening();

     }
     catch (Exception e){
         e.printStackTrace();
     }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; any other item shows its title in a toast. super is
        // called in both cases.
        if(item.getItemId() == android.R.id.home )
            finish();
        else
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the node listener first so it cannot rebuild an adapter after the screen is
        // gone.
        emulatorDB.removeEventListener(emulatorListener);
        stopMatchList();
    }

    /** Stops the adapter and drops every card's Participants listener. */
    private void stopMatchList() {
        // While matchAdapter is null nothing has been bound, so the map is empty and there is
        // nothing to detach.
        if (matchAdapter != null) {
            matchAdapter.stopListening();
            for (Pair<DatabaseReference, ValueEventListener> p : participantListeners.values())
                p.first.removeEventListener(p.second);
            // Clearing stops later calls from removing the same listeners again and releases the
            // old holders.
            participantListeners.clear();
        }
    }
}
