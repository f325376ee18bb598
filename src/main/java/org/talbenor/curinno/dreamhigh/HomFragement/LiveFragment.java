/*
 * Shows matches from the Live database node whose isLive child equals the string "true", in a
 * Firebase-backed list with a shimmer placeholder until data arrives. When connected, onCreateView
 * builds the list and calls loadLiveMatches, then checkFound. When offline, it shows a
 * non-cancelable dialog whose button relaunches the hosting activity. checkFound's value listener
 * switches between the list, an empty-state layout and the shimmer. loadLiveMatches stops any
 * previous adapter before replacing it, and onDestroyView detaches both the listener and the
 * current adapter.
 */
package org.talbenor.curinno.dreamhigh.HomFragement;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.Currency;

import org.talbenor.curinno.dreamhigh.Common.Common;
import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.R;
import org.talbenor.curinno.dreamhigh.ViewHolder.MatchView;

public class LiveFragment extends Fragment {


    /**
     * Attaches an empty argument bundle; no code here reads arguments back.
     */
    public static LiveFragment newInstance() {
        Bundle args = new Bundle();

        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }
    View liveView;
    Dialog dialog;
    /**
     * Currency symbol for INR, put in front of the prize, per-kill and entry-fee amounts in every
     * row; it is set only on the connected path.
     */
    String symbol;
    Currency currency;
    public FirebaseDatabase database;
    DatabaseReference liveDB;
    RecyclerView liveRecycler;
    LinearLayoutManager liveLinearLayout;
    FirebaseRecyclerAdapter<Match_Class,MatchView> liveAdapter;
    private static int SPLASH_TIME_OUT = 700;
    ShimmerFrameLayout shimmerFrameLayout;
    DatabaseReference duodb,solodb,squaddb;
    LinearLayout no_live_matches;
    /**
     * Kept so onDestroyView can detach the listener that checkFound registers; it stays null
     * offline, or if setup throws before checkFound runs.
     */
    ValueEventListener liveListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        liveView = inflater.inflate(R.layout.fragment_live,container,false);
        if(Common.isConnectedToINternet(getContext())) {
            currency = Currency.getInstance("INR");
            symbol = currency.getSymbol();

            try{
                liveDB = FirebaseDatabase.getInstance().getReference("Live");
                // Keeps the Live node synced in the Firebase client's local copy, so both queries
                // on it can be served from cached data.
                liveDB.keepSynced(true);

                liveRecycler = liveView.findViewById(R.id.live_recycler);
                liveRecycler.setHasFixedSize(true);
                liveLinearLayout = new LinearLayoutManager(getContext());
                liveRecycler.setLayoutManager(liveLinearLayout);
                no_live_matches = liveView.findViewById(R.id.no_livematches_found);
                shimmerFrameLayout= liveView.findViewById(R.id.parentShimmerLayout);
                shimmerFrameLayout.startShimmer();
                // The list stays hidden behind the shimmer until either checkFound's listener or
                // the first row bind reveals it.
                liveRecycler.setVisibility(View.GONE);
                // The adapter is built here, and checkFound builds it again on every non-empty
                // change; each time the old one stops listening and a new one replaces it.
                loadLiveMatches();
                checkFound();

            }catch(Exception e){
                e.printStackTrace();
            }
        } else{
            // Offline: no references, list or listeners are set up, so the inflated layout shows
            // as it is, behind a dialog that only its button can close.
            dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.nointernet_dialog);
            dialog.setCancelable(false);
            Button enableinternet = dialog.findViewById(R.id.enablewifi);
            enableinternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Relaunches the hosting activity with the intent it was started with, so the
                    // connectivity check can run again.
                    startActivity(getActivity().getIntent());
                }
            });
            dialog.show();
        }




        return liveView;
    }

    private void checkFound() {

        // The query matches isLive stored as the string "true"; a boolean true is a different type
        // and does not match. The listener fires once with the current data and again after every
        // change.
        liveDB.orderByChild("isLive").equalTo("true").addValueEventListener(liveListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // exists() is false when no child matches, which leads to the empty-state layout.
                if(dataSnapshot.exists()){

                    loadLiveMatches();
                    no_live_matches.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    liveRecycler.setVisibility(View.VISIBLE);
                }
                else {
                    no_live_matches.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    liveRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled listener, for example on denied read access, shows the same empty
                // state as a query with no matches.
                no_live_matches.setVisibility(View.VISIBLE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                liveRecycler.setVisibility(View.GONE);
            }
        });
    }


    private void loadLiveMatches() {
        // Stops the previous adapter first, so only one adapter at a time keeps a listener on the
        // query.
        if (liveAdapter != null) liveAdapter.stopListening();
        Query query = liveDB.orderByChild("isLive").equalTo("true");
        // Firebase maps each matching child to Match_Class, and each row is bound from that
        // object.
        FirebaseRecyclerOptions<Match_Class> ongoing = new FirebaseRecyclerOptions.Builder<Match_Class>().setQuery(query,Match_Class.class).build();
        liveAdapter = new FirebaseRecyclerAdapter<Match_Class, MatchView>(ongoing) {
            @Override
            protected void onBindViewHolder(@NonNull MatchView viewHolder, int position, @NonNull final Match_Class model) {


                viewHolder.match_title.setText(model.getMatchtitle());
                viewHolder.match_time.setText("Time: " + model.getMatchdate() + " at " + model.getMatchtime());
                // Amounts are the symbol followed by the stored value, with no formatting; a
                // stored prize of 50 shows as the symbol then 50.
                viewHolder.win_prize.setText(symbol + model.getMatchwinprize());
                viewHolder.perkill.setText(symbol + model.getMatchperkill());
                viewHolder.entryfee.setText(symbol + model.getMatchentryfee());
                viewHolder.match_type.setText(model.getMatchtype());
                viewHolder.match_version.setText(model.getMatchversion());
                viewHolder.match_map.setText(model.getMatchmap());
                // Join controls, spot counts and player progress are hidden for these live rows;
                // each row instead shows its own running shimmer and a red GOING ON label.
                viewHolder.playercount.setVisibility(View.GONE);
                viewHolder.spots.setVisibility(View.GONE);
                viewHolder.join.setVisibility(View.GONE);

                viewHolder.playerProgress.setVisibility(View.GONE);
                viewHolder.ongoingShimmer.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(model.getImage()).placeholder(R.drawable.pubgback).into(viewHolder.coverimage);
                viewHolder.ongoingbutton.setText("GOING ON");
                viewHolder.ongoingbutton.setBackgroundColor(getResources().getColor(R.color.red_400));
                viewHolder.ongoingbutton.setTextColor(getResources().getColor(R.color.grey_3));
                viewHolder.ongoingShimmer.startShimmer();
                // Binding any row also hides the fragment-wide shimmer and shows the list, so the
                // list appears even if rows bind before checkFound's listener has fired.
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                liveRecycler.setVisibility(View.VISIBLE);

                viewHolder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position, boolean isLongClick) {

                    }
                });
            }

            @NonNull
            @Override
            public MatchView onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.matchinfo_layout,viewGroup,false);

                return new MatchView(view);
            }
        };
        liveRecycler.setAdapter(liveAdapter);
        // The adapter gets data only after startListening. It stays attached until stopListening
        // is called, either in the next loadLiveMatches call or in onDestroyView.
        liveAdapter.startListening();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both null checks cover the offline path and a failed setup, where the listener or the
        // adapter was never created.
        if (liveListener != null) liveDB.removeEventListener(liveListener);
        if (liveAdapter != null) liveAdapter.stopListening();
    }




}
