package com.privetix.wakeonlan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.f;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.activity.EditionActivity;
import com.privetix.wakeonlan.adapter.DeviceAdapter;
import com.privetix.wakeonlan.appwidget.WOLAppWidgetProvider;
import com.privetix.wakeonlan.listener.DeviceListener;
import com.privetix.wakeonlan.database.AppDatabase;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.services.MagicPacketService;

import java.util.List;

/**
 * Fragment which contains the list of the {@link Device} items.
 */
public final class DeviceListFragment extends f implements android.view.View.OnClickListener, DeviceListener {

    /**
     * {@link DeviceAdapter} for inserting the list.
     */
    private DeviceAdapter adapter;

    /**
     * If the list is empty, this {@link TextView} will appear.
     */
    private TextView emptyView;

    /**
     * Initialize the adapter items.
     */
    private void refreshList() {
        // This reads the whole device table every time. The list is also refreshed on resume, so
        // edits made in EditionActivity appear on return.
        List<Device> list = AppDatabase.getInstance(i()).deviceDao().getAll();
        adapter.setDevices(list);
        // adapter and emptyView are only set once the view is inflated. This must not run before
        // that.
        emptyView.setVisibility(list.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * Create a {@link DeviceListFragment} instance.
     * @return {@link DeviceListFragment} instance
     */
    public static DeviceListFragment newInstance() {
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.e(new Bundle());
        return fragment;
    }


    @Override
    public final android.view.View a(LayoutInflater inflaters, android.view.ViewGroup container) {
        // Inflate the fragment layout
        android.view.View view = inflaters.inflate(R.layout.fragment_device_list, container, false);

        // Create the adapter used for filling the list
        adapter = new DeviceAdapter(j(), this);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_home_list);
        // The adapter gets this fragment as its DeviceListener. Item clicks then reach
        // onDeviceSaved and long clicks reach onDeviceDeleted.
        recyclerView.setLayoutManager(new LinearLayoutManager(j()));
        recyclerView.setAdapter(adapter);

        // Add a new device
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);

        // Empty view
        emptyView = view.findViewById(R.id.emptylist_view);

        // The view is inflated with attachToRoot false, because the container attaches it.
        return view;
    }

    /**
     * {@link DeviceListener} implementation.
     * On {@link Device} click : turn on it.
     * @param device The device we are trying to turn on.
     */
    @Override
    public final void onDeviceSaved(final Device device) {
        // Creation of the alert box and send the Magic Packet if the user click "YES"
        AlertDialog.Builder builder = new AlertDialog.Builder(j());
        // device is final so the button listener can capture it after the dialog is shown.
        builder.setTitle(device.name);
        builder.setMessage(a(R.string.dialog_wakeup));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Start the Magic Packet Service
                Activity activity = j();
                // The fragment may no longer have an activity when the button is pressed. In that
                // case no packet is sent and nothing is reported.
                if (activity != null) {
                    // create intent for MagicPacketService
                    Intent magicServiceIntent = new Intent(activity, MagicPacketService.class);
                    // This path sends the whole Device. The widget path sends only a widget id.
                    magicServiceIntent.putExtra("com.privetix.wakeonlan.services.EXTRA_DEVICE", device);

                    // start service
                    activity.startService(magicServiceIntent);
                }
            }
        });
        // A null listener makes "no" simply close the dialog.
        builder.setNegativeButton(R.string.no, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * {@link DeviceListener} implementation.
     * On {@link Device} long click : edit, delete, etc.
     * @param device The selected device.
     */
    @Override
    public final void onDeviceDeleted(final Device device) {
        // Creation of the alert box and update/delete the chosen device if the user select a button
        AlertDialog.Builder builder = new AlertDialog.Builder(j());
        builder.setTitle(device.name);
        builder.setItems(R.array.dialog_homelist_longclick, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The values of which follow the order of entries in
                // R.array.dialog_homelist_longclick. Reordering that array changes which action
                // each entry runs.
                switch (which) {
                    case 0:     // Edit
                        Intent editIntent = new Intent(j(), EditionActivity.class);
                        // The extra holds the whole Device object under this key.
                        editIntent.putExtra("com.privetix.wakeonlan.ui.activity.EXTRA_DEVICE_ID", device);
                        // The request code 8965 is shared with the add path in onClick. A result
                        // for 8965 cannot tell an edit from an add.
                        a(editIntent, 8965);
                        break;
                    case 1:     // Delete
                        // The row is deleted first, so the list refresh and the widget update both
                        // read the database without this device. Linked widgets then show the
                        // deleted text.
                        AppDatabase.getInstance(i()).deviceDao().delete(device);
                        refreshList();
                        WOLAppWidgetProvider.updateAllWidgets(j());
                        break;
                    case 2:     // Wake Up (send/broadcast the Magic Packet)
                        // Start the Magic Packet Service
                        Activity activity = j();
                        // This has the same null guard as the tap dialog. Without an activity the
                        // wake-up is silently skipped.
                        if (activity != null) {
                            // create intent for MagicPacketService
                            Intent magicServiceIntent = new Intent(activity, MagicPacketService.class);
                            magicServiceIntent.putExtra("com.privetix.wakeonlan.services.EXTRA_DEVICE", device);

                            // start service
                            activity.startService(magicServiceIntent);
                        }
                        break;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * OnClick on the FloatingActionButton : go to {@link EditionActivity} and add a new device.
     * @param view The pressed view.
     */
    @Override
    public final void onClick(android.view.View view) {
        // Only the floating button is registered with this listener. Other ids fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.fab:
                Intent editIntent = new Intent(j(), EditionActivity.class);
                a(editIntent, 8965); // adding a device
                break;
        }
    }

    /**
     * onResume : Get database content and redraw the list.
     */
    @Override
    public final void n() {
        // The list is reloaded on every resume, not only after a result, so it also picks up
        // deletions made elsewhere.
        super.n();
        // Update list (if an item has been added/removed) from the database
        refreshList();
    }
}
