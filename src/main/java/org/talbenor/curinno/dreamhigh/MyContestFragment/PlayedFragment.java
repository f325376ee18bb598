/*
 * Lists the signed-in user's matches whose status is completed, read from that user's node under
 * MyMatches in Firebase Realtime Database. When the view is created a shimmer placeholder runs for
 * one second. A main-thread Handler then hides it, attaches a value listener that switches between
 * the list and an empty-state layout, and calls loadMyContest to build a FirebaseRecyclerAdapter
 * over the same status query. Each bound row is filled from Match_Class, and its status picks the
 * button label and click action; a one-off read from Live decides whether an upcoming row shows as
 * ongoing. onDestroyView drops the pending delayed task and detaches both database listeners.
 */
package org.talbenor.curinno.dreamhigh.MyContestFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.MatchSingleView;
import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.R;
import org.talbenor.curinno.dreamhigh.ViewHolder.MatchView;

public class PlayedFragment extends Fragment {

    public RecyclerView contestRecycler;
    View playedView;
    Currency currency;
    public LinearLayoutManager contestLinearlayout;
    String symbol;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Set once in onCreateView: the user's node under MyMatches, and the Result and Live roots.
     */
    public DatabaseReference myContestDB,resultdb,livedb;
    LinearLayout no_contest;
    /**
     * Stays null until the delayed task calls loadMyContest; onDestroyView tests it to learn
     * whether the database listeners were attached.
     */
    FirebaseRecyclerAdapter<Match_Class,MatchView> matchAdapter;
    /**
     * Kept so onDestroyView can detach the same instance; it is assigned in the delayed task just
     * before loadMyContest, so it is non-null whenever matchAdapter is.
     */
    ValueEventListener statusListener;
    /**
     * Bound to the main looper so the delayed task can touch views, and emptied in onDestroyView.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Returns a fragment with an empty argument Bundle; nothing in this class reads the arguments.
     */
    public static PlayedFragment newInstance(){
        Bundle args = new Bundle();
        PlayedFragment fragment = new PlayedFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playedView = inflater.inflate(R.layout.fragment_played, container, false);

        // Every query is scoped to the current user's uid, so a signed-in user is needed here, as
        // getCurrentUser returns null when nobody is signed in.
        myContestDB = FirebaseDatabase.getInstance().getReference("MyMatches").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        resultdb = FirebaseDatabase.getInstance().getReference("Result");
        livedb = FirebaseDatabase.getInstance().getReference("Live");

        //RecyclerView
        contestRecycler = playedView.findViewById(R.id.mycontestRecycler);
        // The recycler fills its parent, so its size does not change with the rows.
        contestRecycler.setHasFixedSize(true);
        contestLinearlayout = new LinearLayoutManager(getContext());
        contestRecycler.setLayoutManager(contestLinearlayout);

        no_contest = playedView.findViewById(R.id.no_matches_found);

        // getSymbol uses the default display locale and falls back to the code INR when that
        // locale has none; onBindViewHolder puts it before each money value.
        currency = Currency.getInstance("INR");
        symbol = currency.getSymbol();



        // The try guards only finding and starting the shimmer; the Runnable runs a second later
        // outside it, so its exceptions are not caught here.
        try{
            shimmerFrameLayout = playedView.findViewById(R.id.parentShimmerLayout);
            shimmerFrameLayout.startShimmer();

            // Show the shimmer placeholder for a second before loading the list
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);

                    // This listener only switches between the list and the empty-state layout; the
                    // rows come from the adapter query below. It stays attached until the view is
                    // destroyed and re-fires on every change to the completed set.
                    myContestDB.orderByChild("status").equalTo("completed").addValueEventListener(statusListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // exists() is false when no child of the user's node has status
                            // completed, which is the case where the adapter would show no rows.
                            if (dataSnapshot.exists()){
                                contestRecycler.setVisibility(View.VISIBLE);
                                no_contest.setVisibility(View.GONE);
                            }
                            else {
                                no_contest.setVisibility(View.VISIBLE);
                                contestRecycler.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                    // Called after statusListener is assigned; onDestroyView relies on that order
                    // when it uses matchAdapter as the sign that both listeners exist.
                    loadMyContest();
                }
            },1000);

        }
        catch (Exception e){
            e.printStackTrace();
        }

        return playedView;
    }

    private void loadMyContest() {
        // Same filter as the visibility listener; since every matching child has the same status
        // value, Firebase orders the rows by key.
        Query query = myContestDB.orderByChild("status").equalTo("completed");
        FirebaseRecyclerOptions<Match_Class> options = new FirebaseRecyclerOptions.Builder<Match_Class>().setQuery(query, Match_Class.class)
                .build();
        // onBindViewHolder receives each matching child already mapped to Match_Class;
        // getRef(position) gives that child's database key, which links the row to its Live entry.
        matchAdapter = new FirebaseRecyclerAdapter<Match_Class, MatchView>(options) {
            @Override
            protected void onBindViewHolder(@NonNull final MatchView holder, final int position, @NonNull final Match_Class model) {
                holder.match_title.setText(model.getMatchtitle());
                // With date D and time T the line reads Time: D at T.
                holder.match_time.setText("Time: " + model.getMatchdate() + " at " + model.getMatchtime());
                // A prize of 500 with symbol S shows as S 500; per-kill and entry fee use the same
                // format.
                holder.win_prize.setText(symbol + " " + model.getMatchwinprize());
                holder.perkill.setText(symbol + " " + model.getMatchperkill());
                holder.entryfee.setText(symbol + " " + model.getMatchentryfee());
                holder.match_type.setText(model.getMatchtype());
                holder.match_version.setText(model.getMatchversion());
                holder.match_map.setText(model.getMatchmap());
                holder.linearprogress.setVisibility(View.GONE);

                // Picasso shows pubgback until the image loads and cancels an earlier request into
                // the same recycled ImageView.
                Picasso.with(getContext()).load(model.getImage())
                        .placeholder(R.drawable.pubgback)
                        .into(holder.coverimage);

                try {
                    // Status is compared with equals on the model value, so a row without a status
                    // throws and the catch below leaves only the fields set above.
                    if (model.getStatus().equals("upcoming")) {
                        // The single read from Live completes after this bind returns, so it can
                        // overwrite the click listener and labels set just below, unless the holder
                        // shows another row by then.
                        livedb.child(matchAdapter.getRef(position).getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // position and holder are captured at bind time; if the holder now
                                // shows another row, this late result is dropped.
                                if (holder.getAdapterPosition() != position) return;
                                // When Live has no entry for the key this is null, the getIsLive
                                // call throws, and the catch keeps the Upcoming state set during
                                // bind.
                                Match_Class match_class = dataSnapshot.getValue(Match_Class.class);
                                try {
                                    // The live flag is compared as a string; any value other than
                                    // true takes the else branch.
                                    if (match_class.getIsLive().equals("true")) {
                                        holder.ongoingShimmer.setVisibility(View.VISIBLE);
                                        holder.ongoingbutton.setText("On Going");
                                        holder.ongoingbutton.setBackgroundColor(getResources().getColor(R.color.red_400));
                                        holder.ongoingbutton.setTextColor(getResources().getColor(R.color.grey_3));
                                        holder.ongoingShimmer.startShimmer();
                                        holder.join.setVisibility(View.GONE);
                                        // Replaces the click action set during bind, so tapping an
                                        // ongoing match only shows a toast.
                                        holder.setItemClickListener(new ItemClickListener() {
                                            @Override
                                            public void onClick(View view, int position, boolean isLongClick) {
                                                Toast.makeText(getContext(), "Match is OnGoing Please wait...", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        holder.join.setVisibility(View.VISIBLE);
                                        holder.ongoingShimmer.setVisibility(View.GONE);
                                        holder.join.setText("Upcoming");
                                        holder.setItemClickListener(new ItemClickListener() {
                                            @Override
                                            public void onClick(View view, int position, boolean isLongClick) {

                                                Intent intent = new Intent(getContext(), MatchSingleView.class);
                                                // The clicked row's key and its match type are the
                                                // extras MatchSingleView receives.
                                                intent.putExtra("CurrentMatch", matchAdapter.getRef(position).getKey());
                                                intent.putExtra("Database", model.getMatchtype());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) { }
                        });

                        // This default is applied before the Live read returns and stays when that
                        // read finds the match not live, fails or is dropped.
                        holder.join.setVisibility(View.VISIBLE);
                        holder.ongoingShimmer.setVisibility(View.GONE);
                        holder.join.setText("Upcoming");
                        holder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onClick(View view, int position, boolean isLongClick) {

                                Intent intent = new Intent(getContext(), MatchSingleView.class);
                                intent.putExtra("CurrentMatch", matchAdapter.getRef(position).getKey());
                                intent.putExtra("Database", model.getMatchtype());
                                startActivity(intent);
                            }
                        });
                    }

                    else if (model.getStatus().equals("completed")){
                        // Completed rows get an empty click action so a recycled holder does not
                        // keep the one from the row it showed before.
                        holder.join.setVisibility(View.VISIBLE);
                        holder.ongoingShimmer.setVisibility(View.GONE);
                        holder.join.setText("Completed");
                        holder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onClick(View view, int position, boolean isLongClick) {

                            }
                        });
                    }

                    else{
                        // Any other status only shows join and clears the click action; the label
                        // and shimmer keep what the holder last had.
                        holder.join.setVisibility(View.VISIBLE);
                        holder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onClick(View view, int position, boolean isLongClick) {

                            }
                        });
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }

            }
            @NonNull
            @Override
            public MatchView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View inflatedview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.matchinfo_layout, viewGroup, false);
                return new MatchView(inflatedview);
            }
        };
        contestRecycler.setAdapter(matchAdapter);
        // The adapter begins reading only here and is stopped when the view is destroyed.
        matchAdapter.startListening();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message, so the delayed task cannot run against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        // matchAdapter is set only after the delayed task attached statusListener, so both
        // listeners are removed together; if the task never ran, neither exists.
        if (matchAdapter != null) {
            myContestDB.removeEventListener(statusListener);
            matchAdapter.stopListening();
        }
    }


}
