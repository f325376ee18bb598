/*
 * Holds the five text views of one statistics row in a RecyclerView and passes taps on the row to
 * an ItemClickListener, together with the row's adapter position and false.
 */
package org.talbenor.curinno.dreamhigh.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.R;

public class StatisticsViewHold extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView stat_title,stat_sno,stat_time,stat_paid,statwon;
    public ItemClickListener itemClickListener;

    public StatisticsViewHold(@NonNull View itemView) {
        super(itemView);
        stat_sno=itemView.findViewById(R.id.stat_sno);
        stat_time=itemView.findViewById(R.id.stat_time);
        stat_title=itemView.findViewById(R.id.stat_title);
        stat_paid=itemView.findViewById(R.id.statpaid);
        statwon=itemView.findViewById(R.id.stat_won);

        // onClick calls itemClickListener without a null check, so setItemClickListener must run
        // before the row is tapped.
        itemView.setOnClickListener(this);
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @Override
    public void onClick(View view) {
        itemClickListener.onClick(view,getAdapterPosition(),false);
    }
}
