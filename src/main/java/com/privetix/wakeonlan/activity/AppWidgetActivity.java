/*
 * Lets the user configure a newly placed home-screen widget by picking one saved device. onCreate
 * reads the widget id from the launching intent, builds the device list and presets a cancelled
 * result. onResume refills the list from the database. When a device is chosen, onDeviceSaved
 * stores the link between the widget and the device, refreshes that widget and returns RESULT_OK
 * with the same id.
 */
package com.privetix.wakeonlan.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.adapter.DeviceAdapter;
import com.privetix.wakeonlan.appwidget.WOLAppWidgetProvider;
import com.privetix.wakeonlan.database.AppDatabase;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.database.entity.Widget;
import com.privetix.wakeonlan.listener.DeviceListener;

/**
 * The Activity to create a widget.
 */
public class AppWidgetActivity extends AppCompatActivity implements DeviceListener {

    /**
     * The {@link DeviceAdapter} instance.
     */
    private DeviceAdapter adapter;

    /**
     * The widget's id.
     */
    private int widgetId;

    @Override
    public final void onDeviceSaved(final Device device) {
        // Pairs the chosen device with the widget id read in onCreate, so this widget stays tied
        // to that device.
        final Widget widget = new Widget(device, widgetId);
        AppDatabase.getInstance(this).widgetDao().insert(widget);
        //call the update method
        WOLAppWidgetProvider.updateWidget(widgetId, this);
        // The result intent must carry the widget id. Together with RESULT_OK it tells the widget
        // host that configuration succeeded and the widget should be kept.
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    public final void onDeviceDeleted(final Device device) {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widget);
        //The toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //get the widget from which the activity is started
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Falls back to INVALID_APPWIDGET_ID when the extra is absent, so a missing id and a
            // missing bundle both end in the same check below.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        } else {
            widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        // The activity is passed both as the context and as the DeviceListener that receives
        // device choices from the list.
        adapter = new DeviceAdapter(this, this);
        final RecyclerView listDevices = (RecyclerView) findViewById(R.id.fragment_home_list);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        listDevices.setLayoutManager(layoutManager);
        listDevices.setAdapter(adapter);
        //when the widget is started, it must assume the cancelled effect
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume rather than once in onCreate, so devices added or
        // changed while this screen was in the background appear.
        adapter.setDevices(AppDatabase.getInstance(this).deviceDao().getAll());
    }

}
