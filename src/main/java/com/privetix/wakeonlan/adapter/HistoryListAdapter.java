/*
 * Lists past wake attempts from HistoryEntry records. Each bind shows the entry name, its
 * timestamp as a localized date-time, a message chosen from the numeric result code, and a check
 * or cancel icon. setHistory replaces the list and triggers a full rebind.
 */
package com.privetix.wakeonlan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.holder.HistoryViewHolder;
import com.privetix.wakeonlan.database.entity.HistoryEntry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public final class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<HistoryEntry> entries = new ArrayList<>();

    public HistoryListAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public final int getItemCount() {
        return entries.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;

        Context context = this.context;
        HistoryEntry historyEntry = entries.get(position);

        // populate the view holder with the data of the history entry
        if (historyEntry != null) {
            holder.name.setText(historyEntry.name);
            // The stored date is in seconds and the L suffix keeps the multiply in long
            // arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 ms. DateFormat.format accepts
            // the boxed Long as milliseconds.
            Long dateInMs = historyEntry.date * 1000L;
            // Uses a long date and a medium time in the default locale.
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
            holder.date.setText(dateFormat.format(dateInMs));
            String error;
            // Codes 0, 1, 3 and 4 map to success, hostname, port and MAC messages; any other
            // value, including 2, shows the unknown-error text.
            switch (historyEntry.result) {
                case 0:
                    error = context.getString(R.string.history_success);
                    break;
                case 3:
                    error = context.getString(R.string.history_error_port);
                    break;
                case 1:
                    error = context.getString(R.string.history_error_hostname);
                    break;
                case 4:
                    error = context.getString(R.string.history_error_mac);
                    break;
                default:
                    error = context.getString(R.string.history_error_unknown);
                    break;
            }
            holder.result.setText(error);
            // The icon depends only on whether the code is 0, not on which error occurred.
            if (historyEntry.result == 0) {
                holder.image.setImageResource(R.drawable.ic_checked);
            } else {
                holder.image.setImageResource(R.drawable.ic_cancel);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public final void setHistory(List<HistoryEntry> list) {
        entries.clear();
        entries.addAll(list);
        // Every row is rebound because no per-item change is reported.
        notifyDataSetChanged();
    }
}
