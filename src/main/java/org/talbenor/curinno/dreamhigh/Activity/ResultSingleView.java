/*
 * Shows the result of one match, identified by the "CurrentMatch" intent extra, from the Firebase
 * node Result/<match>. Four live sources feed the screen: a notice board listener, a winners list
 * adapter, a full participants list adapter, and a listener on the match node for title, fees,
 * prize and date. onCreate wires the views and then starts all four. A shimmer placeholder shows
 * until the first participant row is bound. onDestroy removes the two listeners and stops both
 * adapters, which is why the listeners are kept in fields.
 */
package org.talbenor.curinno.dreamhigh.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Currency;

import org.talbenor.curinno.dreamhigh.Model.Match_Class;
import org.talbenor.curinno.dreamhigh.Model.NoticeClass;
import org.talbenor.curinno.dreamhigh.Model.Participants_Class;
import org.talbenor.curinno.dreamhigh.Model.Winner_Class;
import org.talbenor.curinno.dreamhigh.R;
import org.talbenor.curinno.dreamhigh.ViewHolder.WinnerViewHolder;

public class ResultSingleView extends AppCompatActivity {
    TextView result_entryfee,result_perkill,result_time,result_title,result_winprize,noticetext;
    FirebaseRecyclerAdapter<Winner_Class, WinnerViewHolder> winnerAdapter;
    LinearLayout fullresultLayout,noticeLayout;
    Toolbar resulttoolbar;
    LinearLayoutManager winnerLinearlayout,fullResultLinearlayout;
    RecyclerView winnerRecy,fullResultRecy;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * symbol holds the locale-dependent symbol of the Indian rupee and is prefixed to every money
     * value shown.
     */
    String currentMatch="",symbol;
    FirebaseRecyclerAdapter<Participants_Class, WinnerViewHolder> participantsAdapter;

    Currency currency;
    DatabaseReference resultDB;
    /**
     * Kept so onDestroy can remove exactly the listener instances that were added.
     */
    ValueEventListener noticeListener,matchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_single_view);
        resulttoolbar= findViewById(R.id.resulttoolbar);
        setSupportActionBar(resulttoolbar);
        getSupportActionBar().setTitle("Results");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currency=Currency.getInstance("INR");
        symbol=currency.getSymbol();
        fullresultLayout= findViewById(R.id.fullresultLayout);
        // resultDB and every view and adapter are assigned only inside this branch; onDestroy
        // checks resultDB before touching them.
        if (getIntent()!=null)
        {
            currentMatch=getIntent().getStringExtra("CurrentMatch");
            resultDB= FirebaseDatabase.getInstance().getReference("Result").child(currentMatch);
            result_title= findViewById(R.id.result_title);
            result_time= findViewById(R.id.result_time);
            result_winprize= findViewById(R.id.result_winprize);
            result_perkill= findViewById(R.id.result_perkill);
            result_entryfee= findViewById(R.id.result_entryfee);
            winnerRecy= findViewById(R.id.winner_Recycler);
            fullResultRecy= findViewById(R.id.result_Recycler);
            noticetext= findViewById(R.id.notice_message);
            noticeLayout= findViewById(R.id.noticelayout);
            winnerLinearlayout=new LinearLayoutManager(this);
            fullResultLinearlayout=new LinearLayoutManager(this);
            winnerRecy.setLayoutManager(winnerLinearlayout);
            // With stackFromEnd and reverse layout together, the last item in query order is drawn
            // at the top, so the winners list appears in descending order of the "winning" field.
            winnerLinearlayout.setStackFromEnd(true);
            winnerLinearlayout.setReverseLayout(true);
            fullResultRecy.setLayoutManager(fullResultLinearlayout);
            shimmerFrameLayout= findViewById(R.id.parentShimmerLayout);
            shimmerFrameLayout.startShimmer();
            fullresultLayout.setVisibility(View.VISIBLE);
            LayoutAnimationController controller=AnimationUtils.loadLayoutAnimation(fullResultRecy.getContext(),R.anim.layout_fall_downl);
            fullResultRecy.setLayoutAnimation(controller);
            checknotice();
            loadWinner();
            loadFullResult();
            loadMatchDetails();
        }
    }

    private void checknotice() {
        // The listener is assigned inline so the same instance can be passed to
        // removeEventListener in onDestroy.
        resultDB.child("Notice").child("Board").addValueEventListener(noticeListener=new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    // A missing Board node hides the notice layout, so deleting the notice removes
                    // it from the screen live.
                    if (snapshot.exists()){
                        noticeLayout.setVisibility(View.VISIBLE);
                        NoticeClass model=snapshot.getValue(NoticeClass.class);
                        noticetext.setText(model.getNoticemessage());
                    }
                    else
                        noticeLayout.setVisibility(View.GONE);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void loadFullResult() {
        // Participants are ordered ascending by their "position" child.
        Query query=resultDB.child("Participants").orderByChild("position");
        FirebaseRecyclerOptions options=new FirebaseRecyclerOptions.Builder<Participants_Class>().setQuery(query,Participants_Class.class).build();
        participantsAdapter=new FirebaseRecyclerAdapter<Participants_Class, WinnerViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull WinnerViewHolder winnerViewHolder, int i, @NonNull Participants_Class model) {
                // The shimmer stops on the first bind, so it keeps running while there are no
                // participant rows.
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                // The row number is the adapter position plus one, so the first participant by
                // position is numbered 1.
                winnerViewHolder.resultsno.setText(String.valueOf(i+1));
                winnerViewHolder.resultplayername.setText(model.getPlayer_id());
                winnerViewHolder.resultwinning.setText(symbol+model.getAmountwon());
                winnerViewHolder.resultkill.setText(model.getKill());
            }

            @NonNull
            @Override
            public WinnerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.winner_view,viewGroup,false);
                return new WinnerViewHolder(view);
            }
        };
        fullResultRecy.setAdapter(participantsAdapter);
        participantsAdapter.startListening();
    }

    private void loadWinner()
    {
        try {
            // The query orders ascending by "winning"; the reversed layout manager flips it so the
            // highest value is on top.
            Query query=resultDB.child("Winner").orderByChild("winning");
            FirebaseRecyclerOptions options=new FirebaseRecyclerOptions.Builder<Winner_Class>().setQuery(query,Winner_Class.class).build();
            winnerAdapter=new FirebaseRecyclerAdapter<Winner_Class, WinnerViewHolder>(options) {
                @Override
                protected void onBindViewHolder(@NonNull WinnerViewHolder winnerViewHolder, int i, @NonNull Winner_Class model) {
                    // The rank counts down from the item count to match the reversed display, for
                    // example with 3 winners the last item (position 2) is drawn on top and shows
                    // 3-2 = 1.
                    winnerViewHolder.resultsno.setText(String.valueOf(getItemCount()-i));
                    winnerViewHolder.resultplayername.setText(model.getPlayername());
                    winnerViewHolder.resultwinning.setText(symbol+model.getWinning());
                    winnerViewHolder.resultkill.setText(model.getKills());
                }

                @NonNull
                @Override
                public WinnerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                    View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.winner_view,viewGroup,false);
                    return new WinnerViewHolder(view);
                }
            };
            winnerRecy.setAdapter(winnerAdapter);
            winnerAdapter.startListening();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void loadMatchDetails()
    {
        // The listener sits on the whole match result node, so it also fires when the Notice,
        // Winner or Participants children change.
        resultDB.addValueEventListener(matchListener=new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    Match_Class model=snapshot.getValue(Match_Class.class);
                    result_title.setText(model.getMatchtitle());
                    result_entryfee.setText(symbol+model.getMatchentryfee());
                    result_perkill.setText(symbol+model.getMatchperkill());
                    // For example, date "12-Jan" and time "5 PM" give "Organized on 12-Jan at 5
                    // PM".
                    result_time.setText("Organized on "+model.getMatchdate()+" at "+model.getMatchtime());
                    result_winprize.setText(symbol+model.getMatchwinprize());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners and adapters exist only when the intent branch in onCreate ran, which is when
        // resultDB is non-null.
        if (resultDB!=null)
        {
            resultDB.child("Notice").child("Board").removeEventListener(noticeListener);
            resultDB.removeEventListener(matchListener);
            participantsAdapter.stopListening();
            // winnerAdapter stays null if building it threw inside loadWinner's try, hence the
            // separate check.
            if (winnerAdapter!=null)
                winnerAdapter.stopListening();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; any other item only shows its title in a
        // toast, and every item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }else
            Toast.makeText(getApplicationContext(),item.getTitle(),Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }
}
