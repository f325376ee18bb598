/*
 * Lists the matches under Match/Solo, sorted by each match's position child, as cards with live
 * player counts and a join button. The adapter is built once in onCreate. A shimmer placeholder
 * shows until either the node's value listener reports or a card binds, and that listener also
 * switches between the list and the "no matches" layout. Each bound card adds a listener on its
 * match's Participants child and records it in participantListeners, keyed by view holder, so it
 * can be removed when the holder is rebound or the screen is destroyed. JOIN opens Joining_Match
 * and tapping the card opens MatchSingleView.
 */
package org.talbenor.curinno.dreamhigh.MatchCategories;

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

import com.facebook.shimmer.ShimmerFrameLayout;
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

public class SoloActivity extends AppCompatActivity {

    public RecyclerView soloRecycler;
    Toolbar solotoolbar;
    Currency currency;
    /**
     * INR currency symbol, joined directly to the amounts with no space, e.g. "₹500".
     */
    String symbol;
    public LinearLayoutManager soloLinearLayout;
    LinearLayout soloLayout, no_matches_found;
    ShimmerFrameLayout shimmerFrameLayout;
    //Firebase
    FirebaseDatabase database;
    /**
     * participantDB is overwritten on every bind; per-card references are kept in
     * participantListeners.
     */
    DatabaseReference soloDB,participantDB;
    /**
     * Kept so onDestroy can detach the same listener instance it added.
     */
    ValueEventListener soloListener;
    // Each card's Participants reference and listener, dropped when the card is bound again and
    // when the screen is destroyed.
    Map<MatchView, Pair<DatabaseReference, ValueEventListener>> participantListeners = new HashMap<>();

    //Adapter
    FirebaseRecyclerAdapter<Match_Class, MatchView> matchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solo);
        solotoolbar = findViewById(R.id.solotoolbar);
        currency = Currency.getInstance("INR");
        symbol = currency.getSymbol();
        setSupportActionBar(solotoolbar);
        getSupportActionBar().setTitle("Solo Matches");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Firebase
        database = FirebaseDatabase.getInstance();
        soloDB = database.getReference("Match").child("Solo");
        // Makes the Firebase client keep this location synced in its local cache even while no
        // listener is attached.
        soloDB.keepSynced(true);

        //layout initialisation
        soloRecycler = findViewById(R.id.soloRecycler);
        soloLayout = findViewById(R.id.soloLayout);
        soloRecycler.setHasFixedSize(true);
        soloLinearLayout = new LinearLayoutManager(this);
        no_matches_found = findViewById(R.id.no_matches_found);
        soloRecycler.setLayoutManager(soloLinearLayout);

        // Binds arrive later through Firebase callbacks on the main thread, so shimmerFrameLayout,
        // assigned just below, is set before onBindViewHolder uses it.
        loadMatchDetails();
        shimmerFrameLayout = findViewById(R.id.parentShimmerLayout);
        shimmerFrameLayout.startShimmer();
        // The list stays hidden until the first data event or the first bound card reveals it.
        soloLayout.setVisibility(View.GONE);
        // This listener only switches visibility; the adapter updates its cards from its own
        // query.
        soloDB.addValueEventListener(soloListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // exists() is false when the node is missing or empty; both branches end the
                // shimmer.
                if (dataSnapshot.exists()){
                    soloLayout.setVisibility(View.VISIBLE);
                    no_matches_found.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
                else {
                    soloLayout.setVisibility(View.GONE);
                    no_matches_found.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            }

            // A read error shows the "no matches" layout and ends the shimmer, the same as an
            // empty node.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                soloLayout.setVisibility(View.GONE);
                no_matches_found.setVisibility(View.VISIBLE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        });


    }
    private void loadMatchDetails() {
       try {
           // Cards are sorted by each match's position child, and children without that child come
           // first in Firebase's ordering.
           Query query = soloDB.orderByChild("position");
           FirebaseRecyclerOptions<Match_Class> options =
                   new FirebaseRecyclerOptions.Builder<Match_Class>()
                           .setQuery(query, Match_Class.class)
                           .build();
           matchAdapter = new FirebaseRecyclerAdapter<Match_Class, MatchView>(options) {

               @Override
               protected void onBindViewHolder(@NonNull final MatchView holder, final int position, @NonNull final Match_Class model) {
                   try {
                       // Each bind also reveals the list and stops the shimmer, so cards show as
                       // soon as one binds, even before the value listener reports.
                       soloLayout.setVisibility(View.VISIBLE);
                       holder.match_title.setText(model.getMatchtitle());
                       holder.match_time.setText("Time: "+model.getMatchdate()+ " at "+ model.getMatchtime());
                       holder.win_prize.setText(symbol + model.getMatchwinprize());
                       holder.perkill.setText(symbol + model.getMatchperkill());
                       holder.entryfee.setText(symbol + model.getMatchentryfee());
                       holder.match_type.setText(model.getMatchtype());
                       holder.match_version.setText(model.getMatchversion());
                       holder.match_map.setText(model.getMatchmap());
                       //LOAD Image
                       Picasso.with(SoloActivity.this).load(model.getImage()).placeholder(R.drawable.pubgback).into(holder.coverimage);
                       shimmerFrameLayout.stopShimmer();
                       shimmerFrameLayout.setVisibility(View.GONE);
                       //join option
                       // The key is read at bind time, so a join sends the match this card shows
                       // even after the list has changed order.
                       final String matchKey = matchAdapter.getRef(position).getKey();
                       // A recycled card first drops the listener of the match it showed before.
                       Pair<DatabaseReference, ValueEventListener> old = participantListeners.get(holder);
                       if (old != null) old.first.removeEventListener(old.second);
                       // Path is Match/Solo/<matchKey>/Participants. Each child is one
                       // participant, keyed by user id.
                       participantDB = FirebaseDatabase.getInstance().getReference("Match").child("Solo").child(matchKey).child("Participants");
                       ValueEventListener participantListener;
                       participantDB.addValueEventListener(participantListener = new ValueEventListener() {
                           @Override
                           public void onDataChange(@NonNull DataSnapshot snapshot) {
                               // For example, 37 children give "Only 63 spots left", "37/100" and
                               // progress 37.
                               int count = (int) snapshot.getChildrenCount();
                               holder.spots.setText("Only " + String.valueOf(100 - count) + " spots left");
                               // Colours are reset on every update because a recycled holder may
                               // still carry the red styling from a full match.
                               holder.spots.setTextColor(getResources().getColor(R.color.grey_60));
                               holder.playercount.setText(String.valueOf(count) + "/100");
                               holder.playerProgress.setProgress(count);
                               // Any count of 100 or more shows FULL and replaces the spots text
                               // with "No Spots left!". JOINED is checked only below that, so a
                               // full match shows FULL even to a user who has joined.
                               if (count >= 100) {
                                   holder.join.setText("FULL");
                                   holder.join.setTextColor(getResources().getColor(R.color.red_400));
                                   holder.join.setEnabled(false);
                                   holder.spots.setText("No Spots left!");
                                   holder.spots.setTextColor(getResources().getColor(R.color.red_400));
                               } else
                               if (snapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                                   holder.join.setText("JOINED");
                                   holder.join.setTextColor(getResources().getColor(R.color.grey_60));
                                   holder.join.setEnabled(false);

                               } else {
                                   holder.join.setText("JOIN");
                                   holder.join.setTextColor(getResources().getColor(R.color.grey_3));
                                   holder.join.setEnabled(true);
                                   // Set only when the button is enabled; FULL and JOINED disable
                                   // it, so an earlier listener cannot fire.
                                   holder.join.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           Intent intent = new Intent(SoloActivity.this, Joining_Match.class);
                                           intent.putExtra("ID", matchKey);
                                           intent.putExtra("EntryFee", model.getMatchentryfee());
                                           // Tells Joining_Match that the match key belongs to the
                                           // Solo node.
                                           intent.putExtra("MatchType","Solo");
                                           startActivity(intent);
                                       }
                                   });
                               }
                           }

                           // On a read error the card keeps its previous counts, colours and
                           // button state.
                           @Override
                           public void onCancelled(@NonNull DatabaseError error) {

                           }
                       });
                       // Recorded so the next bind of this holder or onDestroy can remove this
                       // listener.
                       participantListeners.put(holder, Pair.create(participantDB, participantListener));
                       //join option

                       holder.setItemClickListener(new ItemClickListener() {
                           // Looks up the key from the click-time position passed by MatchView,
                           // not from the bind-time matchKey.
                           @Override
                           public void onClick(View view, int position, boolean isLongClick) {
                               Intent matchSingle = new Intent(SoloActivity.this, MatchSingleView.class);
                               matchSingle.putExtra("CurrentMatch", matchAdapter.getRef(position).getKey());
                               matchSingle.putExtra("Database", "Solo");
                               startActivity(matchSingle);
                           }
                       });
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

               @NonNull
               @Override
               public MatchView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                   View itemView = LayoutInflater.from(parent.getContext())
                           .inflate(R.layout.matchinfo_layout, parent, false);
                   return new MatchView(itemView);
               }
           };
           soloRecycler.setAdapter(matchAdapter);
           // Nothing is loaded or bound until startListening is called.
           matchAdapter.startListening();

       } catch (Exception e)
       {
           e.printStackTrace();
       }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; other items show their title in a toast, and super runs
        // either way.
        if(item.getItemId() == android.R.id.home )
            finish();
        else
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the visibility listener, stops the adapter's query and then detaches every
        // card's Participants listener.
        soloDB.removeEventListener(soloListener);
        matchAdapter.stopListening();
        for (Pair<DatabaseReference, ValueEventListener> p : participantListeners.values())
            p.first.removeEventListener(p.second);
    }
}
