/*
 * Holds the four text views of one result row in a RecyclerView, with an onClick that forwards to
 * an ItemClickListener along with the adapter position and false.
 */
package org.talbenor.curinno.dreamhigh.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.R;

public class WinnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView resultsno,resultplayername,resultkill,resultwinning;
    public ItemClickListener itemClickListener;

    public WinnerViewHolder(@NonNull View itemView) {
        super(itemView);
        resultsno=itemView.findViewById(R.id.result_sno);
        resultplayername=itemView.findViewById(R.id.result_playername);
        resultkill=itemView.findViewById(R.id.result_kill);
        // No click listener is registered on itemView in this constructor, so onClick runs only if
        // other code attaches this holder as a listener.
        resultwinning=itemView.findViewById(R.id.result_winning);
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @Override
    public void onClick(View view) {
        itemClickListener.onClick(view,getAdapterPosition(),false);
    }
}
