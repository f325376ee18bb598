/*
 * Lists every match under Match/Duo ordered by position. Each card shows prizes and fees with the
 * INR symbol and a live participant count out of 100. onCreate builds the adapter, then attaches a
 * listener on the whole Duo node that only switches between the list, an empty-state panel and the
 * shimmer. Each bind attaches a live Participants listener for its card, tracked per holder so a
 * rebind or onDestroy can detach it. The join button opens Joining_Match with the match key, fee
 * and type, and a card tap opens MatchSingleView.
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

public class DuoActivity extends AppCompatActivity {
    Toolbar duoToolbar;
    FirebaseDatabase database;
    /**
     * Points at Match/Duo; each participant path in onBindViewHolder is built from the same two
     * segments plus a match key.
     */
    DatabaseReference duoDB;
    public RecyclerView duoRecycler;
    public LinearLayoutManager duoLinearLayout;
    FirebaseRecyclerAdapter<Match_Class, MatchView> matchAdapter;
    LinearLayout duoLinear;
    Currency currency;
    String symbol;
    /**
     * Overwritten on every bind, so it holds only the latest card's reference; listeners are
     * detached through participantListeners, not through this field.
     */
    DatabaseReference participantDB;
    /**
     * Kept so onDestroy can detach the same node listener that onCreate attached.
     */
    ValueEventListener duoListener;
    // Each card's Participants reference and listener, dropped when the card is bound again and
    // when the screen is destroyed.
    Map<MatchView, Pair<DatabaseReference, ValueEventListener>> participantListeners = new HashMap<>();
    LinearLayout no_matches_found;


    ShimmerFrameLayout shimmerFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duo);

        duoToolbar = findViewById(R.id.duotoolbar);
        currency = Currency.getInstance("INR");
        // Symbol of INR for the default locale, written with a space before each prize and fee
        // amount.
        symbol = currency.getSymbol();

        setSupportActionBar(duoToolbar);
        getSupportActionBar().setTitle("Duo Matches");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //firebase
        database = FirebaseDatabase.getInstance();
        duoDB = database.getReference("Match").child("Duo");
        // keepSynced keeps a local copy of the whole Duo node in sync, which also covers each
        // match's Participants child.
        duoDB.keepSynced(true);

        duoRecycler = findViewById(R.id.duoRecycler);
        duoRecycler.setHasFixedSize(true);
        duoLinearLayout = new LinearLayoutManager(this);

        duoRecycler.setLayoutManager(duoLinearLayout);

        duoLinear = findViewById(R.id.duo_layout);
        no_matches_found = findViewById(R.id.no_matches_found);

        // Building the adapter does not use the shimmer, so it can run before shimmerFrameLayout
        // is assigned; the node listener below does use it and is attached only after it.
        loadMatchDetails();

        //shimmer eFFECT
        shimmerFrameLayout = findViewById(R.id.parentShimmerLayout);
        shimmerFrameLayout.startShimmer();
        // This listener only switches panels; the cards themselves come from the adapter's own
        // query.
        duoDB.addValueEventListener(duoListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Any child under Duo shows the list, while an empty node or a failed read shows
                // the empty-state panel, and every path stops the shimmer.
                if (dataSnapshot.exists()) {
                    no_matches_found.setVisibility(View.GONE);
                    duoLinear.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);

                } else {
                    no_matches_found.setVisibility(View.VISIBLE);
                    duoLinear.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                no_matches_found.setVisibility(View.VISIBLE);
                duoLinear.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        });

    }

    private void loadMatchDetails() {
        try {
            // No limit is applied, so every Duo match is listed in ascending order of position.
            Query query = duoDB.orderByChild("position");
            FirebaseRecyclerOptions<Match_Class> matchDetails = new FirebaseRecyclerOptions.Builder<Match_Class>()
                    .setQuery(query, Match_Class.class)
                    .build();

            matchAdapter = new FirebaseRecyclerAdapter<Match_Class, MatchView>(matchDetails) {
                @Override
                @NonNull
                public MatchView onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.matchinfo_layout, viewGroup, false);
                    return new MatchView(view);
                }

                @Override
                protected void onBindViewHolder(@NonNull final MatchView holder, final int position, @NonNull final Match_Class model) {
                    // An exception anywhere in a bind is printed and leaves the card only partly
                    // filled instead of ending the list.
                    try {
                        holder.match_title.setText(model.getMatchtitle());
                        holder.match_time.setText("Time: " + model.getMatchdate() + " at " + model.getMatchtime());
                        holder.win_prize.setText(symbol + " " + model.getMatchwinprize());
                        holder.perkill.setText(symbol + " " + model.getMatchperkill());
                        holder.entryfee.setText(symbol + " " + model.getMatchentryfee());
                        holder.match_type.setText(model.getMatchtype());
                        holder.match_version.setText(model.getMatchversion());
                        holder.match_map.setText(model.getMatchmap());
                        Picasso.with(DuoActivity.this).load(model.getImage())
                                .placeholder(R.drawable.pubgback)
                                .into(holder.coverimage);

                        // The key is read at bind time, so a join sends the match this row shows
                        // even after the list has changed order.
                        final String matchKey = matchAdapter.getRef(position).getKey();
                        // A recycled row first drops the listener of the match it showed before.
                        Pair<DatabaseReference, ValueEventListener> old = participantListeners.get(holder);
                        // Without this step, the earlier match's callback would keep writing its
                        // counts and button state into this holder after it shows another match.
                        if (old != null) old.first.removeEventListener(old.second);
                        participantDB = FirebaseDatabase.getInstance().getReference("Match").child("Duo")
                                .child(matchKey).child("Participants");

                        ValueEventListener participantListener;
                        participantDB.addValueEventListener(participantListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Worked example: 37 children give "Only 63 spots left", "37/100"
                                // and progress 37. With 100 or more children, the spots text is
                                // replaced by "No Spots left!" and the button shows FULL.
                                int playercount = (int) dataSnapshot.getChildrenCount();
                                holder.spots.setText("Only " + String.valueOf(100 - playercount) + " spots left");
                                holder.spots.setTextColor(getResources().getColor(R.color.grey_60));
                                holder.playercount.setText(String.valueOf(playercount) + "/" + "100");
                                holder.playerProgress.setProgress(playercount);
                                // The full check comes before the joined check, so a full match
                                // shows FULL even to a user who has joined it.
                                if (playercount >= 100) {
                                    holder.join.setText("FULL");
                                    holder.join.setEnabled(false);
                                    holder.spots.setText("No Spots left!");
                                    holder.spots.setTextColor(getResources().getColor(R.color.red_400));
                                } else {
                                    // Joined means the signed-in user's uid appears as a child key
                                    // under Participants.
                                    if (dataSnapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                                        holder.join.setText("JOINED");
                                        holder.join.setEnabled(false);
                                    } else {
                                        holder.join.setText("JOIN");
                                        // Enabled is set in every branch because a recycled holder
                                        // may still carry the disabled state of the match it
                                        // showed before.
                                        holder.join.setEnabled(true);

                                        // The click handler is set only in the JOIN state; in FULL
                                        // and JOINED the button is disabled, so a handler left on
                                        // a recycled holder cannot fire.
                                        holder.join.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(DuoActivity.this, Joining_Match.class);
                                                intent.putExtra("ID", matchKey);
                                                intent.putExtra("EntryFee", model.getMatchentryfee());
                                                // MatchType is the fixed string "Duo" for every card
                                                // on this screen, sent next to the entry fee exactly
                                                // as the model returns it.
                                                intent.putExtra("MatchType", "Duo");
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                        // Stored against the holder so the next bind of that holder, or onDestroy,
                        // detaches exactly this reference and listener pair.
                        participantListeners.put(holder, Pair.create(participantDB, participantListener));
                        holder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onClick(View view, int position, boolean isLongClick) {
                                Intent matchSingle = new Intent(DuoActivity.this, MatchSingleView.class);
                                // Unlike the join extras, this key is looked up at click time from
                                // the position the holder reports; Database is the fixed string
                                // "Duo".
                                matchSingle.putExtra("CurrentMatch", matchAdapter.getRef(position).getKey());
                                matchSingle.putExtra("Database", "Duo");
                                startActivity(matchSingle);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            duoRecycler.setAdapter(matchAdapter);
            matchAdapter.startListening();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and any other item only shows its title as a toast; both cases
        // then fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        duoDB.removeEventListener(duoListener);
        matchAdapter.stopListening();
        // Detaches every Participants listener still tracked, one for each holder that has been
        // bound.
        for (Pair<DatabaseReference, ValueEventListener> p : participantListeners.values())
            p.first.removeEventListener(p.second);
    }
}
