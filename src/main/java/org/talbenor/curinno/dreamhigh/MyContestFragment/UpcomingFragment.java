/*
 * Lists the signed-in user's matches whose status is upcoming, read from that user's node under
 * MyMatches. When Common reports no connection, it shows a non-cancellable dialog whose button
 * launches the host activity again. When connected, a shimmer runs for one second; a main-thread
 * Handler then hides it, attaches a value listener that toggles between the list and an
 * empty-state layout, and calls loadMyContest to build a FirebaseRecyclerAdapter on the same
 * query. Each row's status picks its label and click action: upcoming rows check Live for whether
 * the match is ongoing, and completed rows check Result for whether a result can be opened.
 * onDestroyView cancels the pending task and detaches both listeners.
 */
package org.talbenor.curinno.dreamhigh.MyContestFragment;

import android.app.Dialog;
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
import android.widget.Button;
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

import org.talbenor.curinno.dreamhigh.Activity.ResultSingleView;
import org.talbenor.curinno.dreamhigh.Common.Common;
import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.MatchSingleView;
import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.R;
import org.talbenor.curinno.dreamhigh.ViewHolder.MatchView;

public class UpcomingFragment extends Fragment {

    public RecyclerView contestRecycler;
    View upcomingView;
    Currency currency;
    public LinearLayoutManager contestLinearlayout;
    String symbol;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Set on every view creation, before the connectivity check, so they exist even on the offline
     * path.
     */
    public DatabaseReference myContestDB,resultdb,livedb;
    LinearLayout no_contest;
    /**
     * Null on the offline path and until the delayed task runs; onDestroyView uses it to decide
     * whether to detach listeners.
     */
    FirebaseRecyclerAdapter<Match_Class,MatchView> matchAdapter;
    /**
     * Only built when offline; being non-cancellable, it closes only through its button.
     */
    Dialog dialog;
    /**
     * Held so onDestroyView can remove the exact instance; assigned just before loadMyContest
     * runs.
     */
    ValueEventListener statusListener;
    /**
     * Posts to the main thread, where view changes must happen; cleared in onDestroyView.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    public static UpcomingFragment newInstance(){
        Bundle args = new Bundle();
        UpcomingFragment fragment = new UpcomingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        upcomingView = inflater.inflate(R.layout.fragment_upcoming, container, false);

        // Needs a signed-in user: getCurrentUser returns null otherwise, and the uid picks the
        // node that all queries below read.
        myContestDB = FirebaseDatabase.getInstance().getReference("MyMatches").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        resultdb = FirebaseDatabase.getInstance().getReference("Result");
        livedb = FirebaseDatabase.getInstance().getReference("Live");
        //RecyclerView
        contestRecycler = upcomingView.findViewById(R.id.mycontestRecycler);
        // The recycler fills its parent, so its size does not change with the rows.
        contestRecycler.setHasFixedSize(true);
        contestLinearlayout = new LinearLayoutManager(getContext());
        contestRecycler.setLayoutManager(contestLinearlayout);

        no_contest = upcomingView.findViewById(R.id.no_matches_found);
        // Offline, no delayed task is posted, so matchAdapter stays null and onDestroyView skips
        // listener removal.
        if (Common.isConnectedToINternet(getContext())){
            try{

                // symbol is set only on this online path, which is also the only path that binds
                // rows.
                currency = Currency.getInstance("INR");
                symbol = currency.getSymbol();

                shimmerFrameLayout = upcomingView.findViewById(R.id.parentShimmerLayout);
                shimmerFrameLayout.startShimmer();

                // Show the shimmer placeholder for a second before loading the list
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);

                        // This only toggles between the list and the empty-state layout. It stays
                        // attached until the view is destroyed and re-fires whenever the upcoming set
                        // changes.
                        myContestDB.orderByChild("status").equalTo("upcoming").addValueEventListener(statusListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // exists() is false when the user has no match with status
                                // upcoming, so the empty-state layout replaces the list.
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

                        loadMyContest();
                    }
                },1000);

            }
            catch (Exception e){
                // Only exceptions from the currency and shimmer setup land here; the delayed
                // Runnable runs outside this try.
                e.printStackTrace();
            }

        }

        else {
            dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.nointernet_dialog);
            // The back key and outside taps cannot dismiss it, leaving the button as the way out.
            dialog.setCancelable(false);
            Button enablewifi = dialog.findViewById(R.id.enablewifi);
            enablewifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Starts a new launch with the Intent that started the host activity; the
                    // current activity is not finished here.
                    startActivity(getActivity().getIntent());
                }
            });
            dialog.show();
        }



        return upcomingView;
    }

    private void loadMyContest() {
        // Same filter as statusListener, so the list and the empty-state switch agree; with one
        // status value, rows come in key order.
        Query query = myContestDB.orderByChild("status").equalTo("upcoming");
        // The adapter maps each matching child to Match_Class and keeps its snapshot, which
        // getRef(position) later turns into the child's key.
        FirebaseRecyclerOptions<Match_Class> options = new FirebaseRecyclerOptions.Builder<Match_Class>().setQuery(query, Match_Class.class)
                .build();
        matchAdapter = new FirebaseRecyclerAdapter<Match_Class, MatchView>(options) {
            @Override
            protected void onBindViewHolder(@NonNull final MatchView holder, final int position, @NonNull final Match_Class model) {
                holder.match_title.setText(model.getMatchtitle());
                // With date D and time T the text is Time: D at T; money fields read S 500 for
                // symbol S and value 500.
                holder.match_time.setText("Time: " + model.getMatchdate() + " at " + model.getMatchtime());
                holder.win_prize.setText(symbol + " " + model.getMatchwinprize());
                holder.perkill.setText(symbol + " " + model.getMatchperkill());
                holder.entryfee.setText(symbol + " " + model.getMatchentryfee());
                holder.match_type.setText(model.getMatchtype());
                holder.match_version.setText(model.getMatchversion());
                holder.match_map.setText(model.getMatchmap());
                holder.linearprogress.setVisibility(View.GONE);
                // join starts hidden on every bind; each status branch shows it again, and only a
                // live match keeps it hidden.
                holder.join.setVisibility(View.GONE);

                // Picasso shows pubgback until the image loads and cancels any earlier request
                // into this recycled ImageView.
                Picasso.with(getContext()).load(model.getImage())
                        .placeholder(R.drawable.pubgback)
                        .into(holder.coverimage);

                try {
                    // equals on the model's status throws when it is missing, and the outer catch
                    // then leaves the row as filled above.
                    if (model.getStatus().equals("upcoming")) {
                        // The single read from Live completes after this bind returns, so its
                        // result overrides the default "Upcoming" listener set just below, unless
                        // the holder shows another row by then.
                        livedb.child(matchAdapter.getRef(position).getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Drops the result if the captured holder has since been rebound
                                // to another position.
                                if (holder.getAdapterPosition() != position) return;
                                // No Live entry for this key makes this null; the getIsLive call
                                // then throws into the catch below, keeping the default set after
                                // this read was started.
                                Match_Class match_class = dataSnapshot.getValue(Match_Class.class);
                                try {
                                    // Live state is a string field; only the exact text true marks
                                    // the match as ongoing.
                                    if (match_class.getIsLive().equals("true")) {
                                        holder.ongoingShimmer.setVisibility(View.VISIBLE);
                                        holder.ongoingbutton.setText("GOING ON");
                                        holder.ongoingbutton.setBackgroundColor(getResources().getColor(R.color.red_400));
                                        holder.ongoingbutton.setTextColor(getResources().getColor(R.color.grey_3));
                                        holder.ongoingShimmer.startShimmer();
                                        holder.join.setVisibility(View.GONE);
                                        // Overrides the bind-time click action with a toast, so an
                                        // ongoing match cannot be opened from this list.
                                        holder.setItemClickListener(new ItemClickListener() {
                                            @Override
                                            public void onClick(View view, int position, boolean isLongClick) {
                                                Toast.makeText(getContext(), "Match is Going on Please wait...", Toast.LENGTH_SHORT).show();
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
                                                // MatchSingleView gets the row's database key as
                                                // CurrentMatch and its match type as Database.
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

                        // Opening a row needs no Live data: this action works even if the read
                        // fails or never returns.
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
                        // Completed rows show their label at once, but their click action waits
                        // for the Result read below.
                        holder.join.setVisibility(View.VISIBLE);
                        holder.ongoingShimmer.setVisibility(View.GONE);
                        holder.join.setText("Completed");
                        // A node under Result with this row's key means the result is published.
                        resultdb.child(matchAdapter.getRef(position).getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Same stale-result guard as the Live read: a holder now showing
                                // another row ignores this answer.
                                if (holder.getAdapterPosition() != position) return;
                                if (dataSnapshot.exists()){
                                    holder.setItemClickListener(new ItemClickListener() {
                                        @Override
                                        public void onClick(View view, int position, boolean isLongClick) {

                                            Intent intent = new Intent(getContext(), ResultSingleView.class);
                                            intent.putExtra("CurrentMatch", matchAdapter.getRef(position).getKey());
                                            startActivity(intent);


                                        }
                                    });
                                }
                                else {
                                    // Without a Result node the row still responds to taps, with a
                                    // toast instead of opening a screen.
                                    holder.setItemClickListener(new ItemClickListener() {
                                        @Override
                                        public void onClick(View view, int position, boolean isLongClick) {

                                            Toast.makeText(getContext(), "Result not published!", Toast.LENGTH_SHORT).show();


                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    }

                    else{
                        // Other statuses show join with its previous text and get an empty click
                        // action that replaces any earlier one.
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
                // Each holder inflates matchinfo_layout against the parent without attaching it,
                // as RecyclerView attaches rows itself.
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
        // Cancels the delayed task if the view goes before the second passes, so no listener is
        // attached afterwards.
        handler.removeCallbacksAndMessages(null);
        // A set matchAdapter implies statusListener was attached first; on the offline path both
        // are null and nothing is removed.
        if (matchAdapter != null) {
            myContestDB.removeEventListener(statusListener);
            matchAdapter.stopListening();
        }
    }


}
