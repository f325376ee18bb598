/*
 * Holds the views of one match row in a RecyclerView list and forwards taps on the whole row to an
 * ItemClickListener. The constructor looks up each view once, so the adapter can fill them cheaply
 * on every bind. setItemClickListener must be called before the row can be tapped, because onClick
 * calls the listener without a null check.
 */
package org.talbenor.curinno.dreamhigh.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.R;

public class MatchView extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView match_title,match_time,win_prize,perkill,entryfee,match_type,match_version,match_map,playercount,spots;
    public Button join,ongoingbutton;
    public LinearLayout linearLayout,linearprogress;
    public ProgressBar playerProgress;
    public ShimmerFrameLayout ongoingShimmer;
    public ImageView coverimage;

    /**
     * Stays null until the adapter calls setItemClickListener.
     */
    public ItemClickListener itemClickListener;

    public MatchView(@NonNull View itemView) {
        super(itemView);
        match_title=itemView.findViewById(R.id.match_title);
        match_time=itemView.findViewById(R.id.match_time);
        win_prize=itemView.findViewById(R.id.win_prize);
        perkill=itemView.findViewById(R.id.per_kill);
        entryfee=itemView.findViewById(R.id.entry_fee);
        match_type=itemView.findViewById(R.id.type);
        match_version=itemView.findViewById(R.id.version);
        match_map=itemView.findViewById(R.id.map);
        linearLayout=itemView.findViewById(R.id.match_linear);
        join=itemView.findViewById(R.id.join_button);
        playercount=itemView.findViewById(R.id.playercount);
        playerProgress=itemView.findViewById(R.id.playerprogress);
        spots=itemView.findViewById(R.id.spots);
        linearprogress=itemView.findViewById(R.id.linearprogress);
        ongoingShimmer=itemView.findViewById(R.id.ongoingShimmer);
        ongoingbutton=itemView.findViewById(R.id.ongoing_button);
        coverimage=itemView.findViewById(R.id.coverimage);

        // Only the row's root view is registered here; the join and ongoing buttons get no
        // listener from this class.
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Reports the row's current adapter position, which can differ from the position it was
        // bound at after items move, and passes false as the third argument.
        itemClickListener.onClick(view,getAdapterPosition(),false);
    }
}
