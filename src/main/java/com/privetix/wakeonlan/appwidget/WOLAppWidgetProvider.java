package com.privetix.wakeonlan.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.widget.RemoteViews;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.database.AppDatabase;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.database.entity.Widget;
import com.privetix.wakeonlan.services.MagicPacketService;

/**
 * Widget Wake On Lan.
 */
public class WOLAppWidgetProvider extends AppWidgetProvider {


    /**
     * Update a single Widget.
     * @param wId Id of the Widget to be update
     * @param context Context
     */
    public static void updateWidget(final int wId, Context context) {

        // Create a single PendingIntent (start the Service which sends the Magic Packet)
        Intent magicServiceIntent = new Intent(context, MagicPacketService.class);
        // The request code below is the widget id, so each widget gets its own PendingIntent.
        // Intents that differ only in extras match, so with one shared request code every widget
        // would reuse the first PendingIntent and its widget id.
        magicServiceIntent.putExtra("com.privetix.wakeonlan.services.EXTRA_WIDGET_ID", wId);

        // MagicPacketService is reached with only the widget id here. The list screen passes a
        // whole Device instead, so the service has to accept either extra.
        PendingIntent magicServicePendingIntent;
        // From API 26 a background app cannot start a plain service. A foreground-service
        // PendingIntent is used there, and the service must then call startForeground soon after
        // it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            magicServicePendingIntent = PendingIntent.getForegroundService(
                    context.getApplicationContext(), wId, magicServiceIntent, 0
            );
        } else {
            magicServicePendingIntent = PendingIntent.getService(
                    context.getApplicationContext(), wId, magicServiceIntent, 0
            );
        }

        // Attach an on-click listener to the Widget background
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_wol);
        // The click intent is attached before the device lookup, so the widget stays clickable
        // even when no device or a deleted device is linked.
        remoteViews.setOnClickPendingIntent(R.id.appwidget_wol_layout, magicServicePendingIntent);

        // Recovery of the linked device
        Widget linkedWidget = AppDatabase.getInstance(context).widgetDao().findByWidgetId(wId);
        // With no Widget row for this id, the text and image are left as the layout defines them.
        // Only the click intent is pushed.
        if (linkedWidget != null) {
            // A Widget row can outlive its Device, because deleting a device only refreshes the
            // widgets.
            Device linkedDevice = AppDatabase.getInstance(context).deviceDao().findById(linkedWidget.deviceId);
            if (linkedDevice == null) {
                // device has been deleted : update the display
                remoteViews.setTextViewText(
                        R.id.appwidget_wol_text,
                        context.getString(R.string.appwidget_wol_deleted));
                remoteViews.setImageViewResource(
                        R.id.appwidget_wol_image,
                        R.drawable.img_device_connection);
            } else {
                // display the linked device name
                remoteViews.setTextViewText(
                        R.id.appwidget_wol_text,
                        linkedDevice.name);

                // display the image of the linked device
                int imageId = linkedDevice.imageId;
                // imageId indexes R.array.device_img. An index past the end of the array falls
                // back to the monitor image. For example, with 5 entries, imageId 7 shows
                // img_device_monitor.
                TypedArray deviceImagesArray = context.getResources().obtainTypedArray(R.array.device_img);
                remoteViews.setImageViewResource(
                        R.id.appwidget_wol_image,
                        imageId < deviceImagesArray.length() ?
                                deviceImagesArray.getResourceId(imageId, 0) : R.drawable.img_device_monitor);
                // A TypedArray must be recycled after use. It is recycled only after its resource
                // id has been read.
                deviceImagesArray.recycle();
            }
        }

        // Update the Widget
        AppWidgetManager.getInstance(context).updateAppWidget(wId, remoteViews);
    }

    /**
     * Update all the available Widget.
     * @param context Context
     */
    public static void updateAllWidgets(Context context) {
        // Retrieve all instances widget
        ComponentName wolAppWidget = new ComponentName(context, WOLAppWidgetProvider.class);
        // This holds every placed instance of this provider. It is empty when none exist, and then
        // nothing is updated.
        int[] allWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(wolAppWidget);

        // Update each one of them
        for (int appWidgetId : allWidgetIds) {
            updateWidget(appWidgetId, context);
        }
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // For each widget that needs an update, get the data and push the view
        for (int appWidgetId : appWidgetIds) {
            // Each id is rebuilt in full, including its own PendingIntent, from the current
            // database state.
            updateWidget(appWidgetId, context);
        }
    }
}
