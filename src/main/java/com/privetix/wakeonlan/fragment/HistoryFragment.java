/*
 * Shows the stored history in a RecyclerView and lets the user re-sort it from an options menu.
 * The view method creates the one adapter that both the menu handler and n() fill with a fresh
 * list from the history DAO. n() always loads date order, so a sort picked from the menu lasts
 * only until n() runs again. c(Bundle) calls l() right after its super call.
 */
package com.privetix.wakeonlan.fragment;

import android.os.Bundle;
import android.support.v4.app.f;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.adapter.HistoryListAdapter;
import com.privetix.wakeonlan.database.AppDatabase;

/**
 * Fragment which shows the history.
 */
public final class HistoryFragment extends f {

    /**
     * Adapter for the History List.
     */
    private HistoryListAdapter historyAdapter;

    /**
     * Create a new instance of {@link HistoryFragment}.
     * @return {@link HistoryFragment} instance.
     */
    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }


    /**
     * Builds the view and creates historyAdapter, which stays empty here. It is filled only by n()
     * or by a menu pick, and both of those dereference historyAdapter, so this method must run
     * before them.
     */
    @Override
    public final android.view.View a(LayoutInflater inflater, android.view.ViewGroup container) {
        // Inflate the fragment layout
        android.view.View view = inflater.inflate(R.layout.fragment_history, container, false);

        // Creation of the adapter
        historyAdapter = new HistoryListAdapter(j());
        RecyclerView recyclerView = view.findViewById(R.id.fragment_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(j()));
        // Specify an adapter
        recyclerView.setAdapter(historyAdapter);

        return view;
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        /// Inflate the option menu
        inflater.inflate(R.menu.history, menu);
    }
    
    @Override
    public final boolean a(MenuItem item) {
        // Each sort item replaces the whole adapter list with a new query result and returns true
        // to mark the item handled. Any other id is passed on to super.a(item).
        switch (item.getItemId()) {
            case R.id.action_sortbyname :
                historyAdapter.setHistory(
                        AppDatabase.getInstance(i()).historyDao().getAllOrderedByName()
                );
                return true;
            case R.id.action_sortbydate :
                historyAdapter.setHistory(
                        AppDatabase.getInstance(i()).historyDao().getAllOrderedByDate()
                );
                return true;
            case R.id.action_sortbyresult :
                historyAdapter.setHistory(
                        AppDatabase.getInstance(i()).historyDao().getAllOrderedByResult()
                );
                return true;
            default:
                return super.a(item);
        }
    }

    @Override
    public final void c(Bundle bundle) {
        super.c(bundle);
        // Add the options menu to the action bar
        l();
    }

    /**
     * onResume : Get database content and redraw the list.
     */
    @Override
    public final void n() {
        // The list is reloaded in date order on every call, which also drops any name or result
        // sort chosen earlier from the menu.
        super.n();
        historyAdapter.setHistory(
                AppDatabase.getInstance(i()).historyDao().getAllOrderedByDate()
        );
    }
}
