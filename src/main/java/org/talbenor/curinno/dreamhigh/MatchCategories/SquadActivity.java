/*
 * Shows the matches stored under Match/Squad as a list of cards, each with rupee amounts, a live
 * player count and a join button. onCreate builds the views and adds a listener on the whole Squad
 * node; that listener only chooses between the list and an empty message. loadMatchDetails builds
 * the Firebase adapter that fills the cards. Each bound card adds its own listener on that match's
 * Participants child, and participantListeners owns these so onStop can remove them. Tapping a
 * card opens MatchSingleView and tapping JOIN opens Joining_Match, both given the match key.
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

public class SquadActivity extends AppCompatActivity {

    Toolbar squadtoolbar;

    FirebaseDatabase database;
    /**
     * participantDB only holds the reference of the card bound last; the reference for each card
     * is kept in participantListeners.
     */
    DatabaseReference databaseReference,participantDB;
    /**
     * Kept so onDestroy can remove the same listener that onCreate added; it stays active across
     * onStop and onStart.
     */
    ValueEventListener squadListener;
    // Each card's Participants reference and listener, dropped when the card is bound again and
    // when the screen stops.
    Map<MatchView, Pair<DatabaseReference, ValueEventListener>> participantListeners = new HashMap<>();
    FirebaseRecyclerAdapter<Match_Class, MatchView> matchAdapter;

    LinearLayout squadlayout,no_matches_found;

    Currency currency;
    /**
     * The sign comes from the INR currency and is put before the win prize, per-kill and entry fee
     * strings; Currency.getSymbol() picks the form for the device's default locale.
     */
    String symbol;

    public RecyclerView squadRecycler;
    public LinearLayoutManager squadLinearLayout;

    ShimmerFrameLayout shimmerFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squad);

        //Toolbar
        squadtoolbar = findViewById(R.id.squadtoolbar);
        setSupportActionBar(squadtoolbar);
        getSupportActionBar().setTitle("Squad Matches");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Firebase
        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference("Match").child("Squad");
        // keepSynced(true) keeps the Squad node synced locally even while no listener is attached.
        databaseReference.keepSynced(true);

        squadlayout = findViewById(R.id.squad_layout);
        no_matches_found = findViewById(R.id.no_matches_found);

        currency = Currency.getInstance("INR");
        symbol = currency.getSymbol();


        //RecyclerView
        squadRecycler = findViewById(R.id.squadRecycler);
        // Tells RecyclerView that changes in its items don't change its own size, so it can skip a
        // full layout on updates.
        squadRecycler.setHasFixedSize(true);
        squadLinearLayout = new LinearLayoutManager(this);
        squadRecycler.setLayoutManager(squadLinearLayout);

        // The adapter is created here and again in onStart, so each time the screen starts a new
        // adapter and a new set of listeners replace the old ones, which are stopped.
        loadMatchDetails();

        shimmerFrameLayout = findViewById(R.id.parentShimmerLayout);
        // The shimmer runs until squadListener's first callback, success or error, stops and hides
        // it.
        shimmerFrameLayout.startShimmer();

        // Any child at all under Squad shows the list; no children shows the empty message.
        databaseReference.addValueEventListener(squadListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    squadlayout.setVisibility(View.VISIBLE);
                    no_matches_found.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }else {
                    squadlayout.setVisibility(View.GONE);
                    no_matches_found.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed or denied read falls back to the empty message, not the list.
                squadlayout.setVisibility(View.GONE);
                no_matches_found.setVisibility(View.VISIBLE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the adapter over the Squad matches, sorted by each child's "position" value, and
     * starts listening at once. The adapter it replaces stops listening.
     */
    private void loadMatchDetails() {

        // Any exception while building or attaching the adapter is only printed.
        try{
            if (matchAdapter != null) matchAdapter.stopListening();

            //Getting matches from FirebaseDB
            Query query = databaseReference.orderByChild("position");
            FirebaseRecyclerOptions<Match_Class> match_details = new FirebaseRecyclerOptions.Builder<Match_Class>()
                    .setQuery(query, Match_Class.class).build();

            matchAdapter = new FirebaseRecyclerAdapter<Match_Class, MatchView>(match_details) {

                @Override
                protected void onBindViewHolder(@NonNull final MatchView holder, final int position, @NonNull final Match_Class model) {
                    try{
                        holder.match_title.setText(model.getMatchtitle());
                        // Joins the stored date and time strings as they are, with " at " between
                        // them.
                        holder.match_time.setText("Time: "+model.getMatchdate() + " at " + model.getMatchtime());
                        // Amounts are strings and are shown unparsed after the currency symbol,
                        // for example the symbol followed by "50".
                        holder.win_prize.setText(symbol+model.getMatchwinprize());
                        holder.perkill.setText(symbol+model.getMatchperkill());
                        holder.entryfee.setText(symbol+model.getMatchentryfee());
                        holder.match_type.setText(model.getMatchtype());
                        holder.match_version.setText(model.getMatchversion());
                        holder.match_map.setText(model.getMatchmap());
                        // Picasso shows the placeholder drawable until the image from getImage()
                        // loads into the cover view.
                        Picasso.with(SquadActivity.this)
                                .load(model.getImage())
                                .placeholder(R.drawable.pubgback)
                                .into(holder.coverimage);

                        // A listener is added each time a card is bound; a recycled card first drops
                        // the one of the match it showed before. The key is read at bind time, so a
                        // join sends the match this card shows even after the list changes order.
                        final String matchKey = matchAdapter.getRef(position).getKey();
                        Pair<DatabaseReference, ValueEventListener> old = participantListeners.get(holder);
                        if (old != null) old.first.removeEventListener(old.second);
                        participantDB = FirebaseDatabase.getInstance().getReference("Match").child("Squad")
                                .child(matchKey).child("Participants");
                        ValueEventListener participantListener;
                        participantDB.addValueEventListener(participantListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                // Each child of Participants counts as one player against a fixed
                                // 100 places. With 37 children the card shows "Only 63 spots
                                // left", "37/100" and progress 37.
                                int countChildren = (int) dataSnapshot.getChildrenCount();
                                holder.spots.setText("Only " + String.valueOf(100 - countChildren) + " spots left");
                                // The colour is reset on every update because a recycled card may
                                // still show red from a full match.
                                holder.spots.setTextColor(getResources().getColor(R.color.grey_60));
                                holder.playercount.setText(String.valueOf(countChildren) + "/100");
                                holder.playerProgress.setProgress(countChildren);
                                // The full check comes first, so a user inside a full match sees
                                // FULL, not JOINED.
                                if (countChildren >= 100) {
                                    holder.join.setText("FULL");
                                    holder.join.setEnabled(false);
                                    holder.spots.setText("No Spots left!");
                                    holder.spots.setTextColor(getResources().getColor(R.color.red_400));
                                }else if (dataSnapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                                    holder.join.setText("JOINED");
                                    holder.join.setEnabled(false);
                                } else {
                                    holder.join.setText("JOIN");
                                    holder.join.setEnabled(true);
                                    // The click listener is set only in this branch; the other
                                    // branches disable the button instead.
                                    holder.join.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent join_match = new Intent(SquadActivity.this, Joining_Match.class);
                                            join_match.putExtra("ID", matchKey);
                                            // Sends the entry fee string from the model given to
                                            // this bind.
                                            join_match.putExtra("EntryFee", model.getMatchentryfee());
                                            join_match.putExtra("MatchType", "Squad");
                                            startActivity(join_match);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                        // Stored after the add, so the next bind of this holder, or onStop,
                        // removes exactly this reference and listener.
                        participantListeners.put(holder, Pair.create(participantDB, participantListener));

                        holder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onClick(View view, int position, boolean isLongClick) {
                                Intent matchSingle = new Intent(SquadActivity.this, MatchSingleView.class);
                                // Uses the position passed to the click, not the one from the
                                // bind, to read the key of the tapped card.
                                matchSingle.putExtra("CurrentMatch",matchAdapter.getRef(position).getKey());
                                matchSingle.putExtra("Database","Squad");
                                startActivity(matchSingle);
                            }
                        });

                    }catch(Exception e){
                        // An exception stops binding this card partway; it is only printed.
                        e.printStackTrace();
                    }
                }

                @NonNull
                @Override
                public MatchView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                    // Inflates matchinfo_layout without attaching it, because RecyclerView
                    // attaches each card itself.
                    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.matchinfo_layout,viewGroup,false);
                    return new MatchView(itemView);
                }
            };

            squadRecycler.setAdapter(matchAdapter);
            // Cards appear as the query's data arrives after startListening.
            matchAdapter.startListening();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen, and any other item only shows its title in a
        // toast. Either way the result is super's.
        if(item.getItemId() == android.R.id.home){
            finish();
        }else {
            Toast.makeText(getApplicationContext(),item.getTitle(),Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate on the first start and after each onStop, so every start gets a new
        // adapter and new card listeners.
        loadMatchDetails();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes everything tied to cards: the adapter's query and every Participants listener.
        // The map is then emptied so the next start begins with no old pairs.
        matchAdapter.stopListening();
        for (Pair<DatabaseReference, ValueEventListener> p : participantListeners.values())
            p.first.removeEventListener(p.second);
        participantListeners.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the Squad listener added in onCreate; it stays active while the screen is
        // stopped.
        databaseReference.removeEventListener(squadListener);
    }
}
