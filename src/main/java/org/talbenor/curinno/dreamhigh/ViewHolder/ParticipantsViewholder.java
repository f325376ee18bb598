/*
 * Finds the pubgid and sl_no text views once per row and registers itself as the row's click
 * listener. Each tap passes the view, the holder's current adapter position and false to the
 * ItemClickListener that was set.
 */
package org.talbenor.curinno.dreamhigh.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.talbenor.curinno.dreamhigh.Interface.ItemClickListener;
import org.talbenor.curinno.dreamhigh.R;

/**
 * Holds the views of one participant row and forwards row taps to itemClickListener.
 */
public class ParticipantsViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView pubgid,sl_no;
    public ItemClickListener itemClickListener;

    public ParticipantsViewholder(@NonNull View itemView) {
        super(itemView);
        pubgid=itemView.findViewById(R.id.pubgid);
        sl_no=itemView.findViewById(R.id.sl_no);

        itemView.setOnClickListener(this);
    }
    /**
     * Call this during binding, before any tap can reach onClick, because onClick calls the
     * listener directly.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @Override
    public void onClick(View view) {
        // getAdapterPosition gives the row's current place in the adapter, which can differ from
        // the position it was bound at if items move.
        itemClickListener.onClick(view,getAdapterPosition(),false);
    }
}
