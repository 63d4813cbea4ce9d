/*
 * Holds the views of one history list row (date, name, result text and an image). They are looked
 * up once in the constructor so an adapter can fill them when rows are reused.
 */
package com.privetix.wakeonlan.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.wakeonlan.R;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public and final, so binding code sets their contents directly without further lookups.
     */
    public final TextView date;
    public final TextView name;
    public final TextView result;
    public final ImageView image;

    /**
     * Constructor for a {@link HistoryViewHolder}.
     *
     * @param itemView View holding the items
     */
    public HistoryViewHolder(final View itemView) {
        super(itemView);
        date = (TextView) itemView.findViewById(R.id.view_history_item_date);
        name = (TextView) itemView.findViewById(R.id.view_history_item_name);
        result = (TextView) itemView.findViewById(R.id.view_history_item_result);
        image = (ImageView) itemView.findViewById(R.id.view_history_item_img);
    }

}
