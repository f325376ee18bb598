/*
 * Shows up to 20 entries from the database node "Result" as match cards, an empty-state panel, or
 * a no-internet dialog when offline. onCreateView checks connectivity first. When online it sets
 * up the list, starts a shimmer placeholder, attaches a persistent listener on "Result" and builds
 * the adapter. Each time that listener sees data, it rebuilds the adapter through loadMatchDetails
 * and swaps the placeholder for the list. Each bound card reads its match's Participants once to
 * label the current user as joined or not, and a tap opens ResultSingleView with the match key;
 * onDestroyView detaches both listeners.
 */
package org.talbenor.curinno.dreamhigh.HomFragement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;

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
import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.R;
import org.talbenor.curinno.dreamhigh.ViewHolder.MatchView;

public class ResultsFragment extends Fragment {
    Currency currency;

    FirebaseDatabase database;
    /**
     * Only resultDB is assigned in this class, and only on the online path, so it stays null when
     * the fragment starts offline.
     */
    DatabaseReference resultDB, duodb, solodb, squaddb;
    Dialog dialog;

    /**
     * Resolved once on the online path from the INR Currency for the default locale, and prefixed
     * with no space to every prize and fee on a card.
     */
    String symbol;

    View mView;

    FirebaseRecyclerAdapter<Match_Class, MatchView> resultAdapter;

    public LinearLayoutManager resultLinearLayout;
    public RecyclerView resultRecycler;
    LinearLayout resultLayout, no_result_found;
    DatabaseReference participantDB;
    /**
     * Kept so onDestroyView can detach the same listener instance that checkResultFound attached.
     */
    ValueEventListener resultListener;

    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Factory with an empty arguments bundle; nothing in this class reads arguments back.
     */
    public static ResultsFragment newInstance() {
        Bundle args = new Bundle();
        ResultsFragment fragment = new ResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_results, container, false);

        database = FirebaseDatabase.getInstance();

        // Everything in this branch depends on the network check: offline, none of the list views,
        // references or listeners are created, and the view is returned with only the dialog over
        // it.
        if (Common.isConnectedToINternet(getContext())) {
            currency = Currency.getInstance("INR");
            symbol = currency.getSymbol();

            resultDB = database.getReference("Result");
            // keepSynced keeps a local copy of the whole Result node in sync, so both the
            // existence check and the list query can be answered from cache.
            resultDB.keepSynced(true);

            resultLayout = mView.findViewById(R.id.resultLayout);

            resultRecycler = mView.findViewById(R.id.resultRecycler);
            resultRecycler.setHasFixedSize(true);
            resultLinearLayout = new LinearLayoutManager(getContext());
            // Reverse layout with stack-from-end draws the last adapter item at the top. The query
            // returns the highest positions in ascending order, so for positions 1 to 25 the list
            // shows 25 at the top down to 6.
            resultLinearLayout.setReverseLayout(true);
            resultLinearLayout.setStackFromEnd(true);
            resultLinearLayout.setSmoothScrollbarEnabled(true);
            resultRecycler.setLayoutManager(resultLinearLayout);

            no_result_found = mView.findViewById(R.id.no_result_found);

            shimmerFrameLayout = mView.findViewById(R.id.parentShimmerLayout);
            // The shimmer keeps running until the first data callback or the first bound card
            // stops and hides it.
            shimmerFrameLayout.startShimmer();
            LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation
                    (
                            resultRecycler.getContext(),
                            R.anim.layout_fall_downl
                    );

            resultRecycler.setLayoutAnimation(animationController);
            // The existence listener is attached first; its first callback with data then builds a
            // fresh adapter again through loadMatchDetails.
            checkResultFound();
            loadMatchDetails();
        } else {
            //Create a dialog
            dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.nointernet_dialog);
            dialog.setCancelable(false);

            //button
            Button enableNetwork = dialog.findViewById(R.id.enablewifi);
            enableNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Restarts the host activity from its own launch intent, so the connectivity
                    // check runs again; the dialog cannot be cancelled, so this button is the only
                    // way to close it.
                    startActivity(getActivity().getIntent());
                }
            });
            dialog.show();
        }

        return mView;
    }

    private void checkResultFound() {
        // This listener is removed in onDestroyView; until then it fires for each change under
        // "Result".
        resultDB.addValueEventListener(resultListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Any child under Result counts as data: the list panel is shown and the adapter
                // rebuilt, otherwise the empty-state panel replaces it, and both paths end the
                // shimmer.
                if (dataSnapshot.exists()) {
                    no_result_found.setVisibility(View.GONE);
                    loadMatchDetails();
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                } else {
                    no_result_found.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed read, such as a denied permission, is shown the same way as an empty
                // node.
                no_result_found.setVisibility(View.VISIBLE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadMatchDetails() {
        // The previous adapter is stopped before it is replaced, so it stops receiving updates for
        // a list it no longer drives.
        if (resultAdapter != null) resultAdapter.stopListening();
        // orderByChild plus limitToLast(20) keeps the 20 children with the greatest position
        // value, delivered in ascending order of position.
        Query query = resultDB.orderByChild("position").limitToLast(20);
        FirebaseRecyclerOptions<Match_Class> optionsResults = new FirebaseRecyclerOptions.Builder<Match_Class>()
                .setQuery(query, Match_Class.class)
                .build();

        resultAdapter = new FirebaseRecyclerAdapter<Match_Class, MatchView>(optionsResults) {
            @Override
            @NonNull
            public MatchView onCreateViewHolder(@NonNull ViewGroup viewGroup, final int position) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.matchinfo_layout, viewGroup, false);
                return new MatchView(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull final MatchView holder, final int i, @NonNull final Match_Class model) {
                holder.match_title.setText(model.getMatchtitle());
                holder.match_time.setText("Time: " + model.getMatchdate() + " at " + model.getMatchtime());
                holder.win_prize.setText(symbol + model.getMatchwinprize());
                holder.perkill.setText(symbol + model.getMatchperkill());
                holder.entryfee.setText(symbol + model.getMatchentryfee());
                holder.match_type.setText(model.getMatchtype());
                holder.match_version.setText(model.getMatchversion());
                holder.match_map.setText(model.getMatchmap());
                Picasso.with(getContext()).load(model.getImage())
                        .placeholder(R.drawable.pubgback)
                        .into(holder.coverimage);
                // Stopping the shimmer here as well covers a card that is bound before the
                // existence listener's first callback arrives.
                holder.linearprogress.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);

                // A one-time read of this match's Participants node, found through the ref at bind
                // index i; no listener stays attached afterwards.
                resultDB.child(resultAdapter.getRef(i).getKey()).child("Participants").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The holder may show another row by now; its own read sets its label.
                        if (holder.getAdapterPosition() != i) return;
                        try {
                            // getCurrentUser returns null when nobody is signed in; the exception
                            // from getUid is then caught and printed, and the label keeps whatever
                            // text it had.
                            if (dataSnapshot.hasChild(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                                holder.join.setText("JOINED");

                            } else {
                                holder.join.setText("NOT JOINED");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position, boolean isLongClick) {
                        Intent intent = new Intent(getContext(), ResultSingleView.class);
                        // The key is looked up from the adapter at click time, using the position
                        // the holder reports.
                        intent.putExtra("CurrentMatch", resultAdapter.getRef(position).getKey());
                        startActivity(intent);
                    }
                });
            }
        };
        resultRecycler.setAdapter(resultAdapter);
        resultAdapter.startListening();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both null checks matter on the offline path, where neither the listener nor the adapter
        // was ever created.
        if (resultListener != null) resultDB.removeEventListener(resultListener);
        if (resultAdapter != null) resultAdapter.stopListening();
    }
}
