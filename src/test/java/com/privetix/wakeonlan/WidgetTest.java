/*
 * Exercises the home-screen widget under Robolectric, against a shadow AppWidgetManager and the
 * database from Fixtures. A widget is linked either through the picker activity's configure intent
 * or directly by placeLinked. Tests then read the widget's drawn views, or tap it and run the
 * service intent it starts through MagicPacketServiceTest.run. The database is closed after every
 * test.
 */
package com.privetix.wakeonlan;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.privetix.wakeonlan.activity.AppWidgetActivity;
import com.privetix.wakeonlan.activity.HomeActivity;
import com.privetix.wakeonlan.appwidget.WOLAppWidgetProvider;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.database.entity.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.net.DatagramSocket;
import java.net.InetAddress;

import static com.privetix.wakeonlan.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Fixtures.context()));

    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    /**
     * Stores the device and places a widget linked to it.
     */
    private int placeLinked(Device device) {
        Fixtures.database().deviceDao().insert(device);
        int widgetId = widgets.createWidget(WOLAppWidgetProvider.class, R.layout.appwidget_wol);
        // getAll().get(0) links the first stored device, so this helper relies on the device just
        // inserted being the only one in the table.
        Fixtures.database().widgetDao().insert(new Widget(Fixtures.database().deviceDao().getAll().get(0), widgetId));
        // Redraws every widget so the linked device's name and image are in the widget's views
        // before a test reads or taps them.
        WOLAppWidgetProvider.updateAllWidgets(Fixtures.context());
        return widgetId;
    }

    /**
     * Returns the next service intent the application started, which is the one the widget's click
     * launched.
     */
    private Intent tap(int widgetId) {
        widgets.getViewFor(widgetId).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void pickingADeviceLinksAndDrawsTheWidget() {
        Fixtures.database().deviceDao().insert(Fixtures.device("Desktop", "desktop.lan", "0011AABBCCDD", 9));
        int widgetId = widgets.createWidget(WOLAppWidgetProvider.class, R.layout.appwidget_wol);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        AppWidgetActivity picker = Robolectric.buildActivity(AppWidgetActivity.class, configure).setup().get();

        // Clicking row 0 picks the only stored device, and the picker should then link it, redraw
        // the widget and finish with RESULT_OK and the same widget id.
        Fixtures.rows((RecyclerView) picker.findViewById(R.id.fragment_home_list))[0].performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(widgetId, shadowOf(picker).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("Desktop", text(widgets.getViewFor(widgetId), R.id.appwidget_wol_text));
        ImageView image = widgets.getViewFor(widgetId).findViewById(R.id.appwidget_wol_image);
        assertEquals(R.drawable.img_device_laptop, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingTheWidgetWakesTheLinkedDevice() throws Exception {
        try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // A receive that gets nothing fails after 5000 ms instead of hanging the test.
            receiver.setSoTimeout(5000);
            int widgetId = placeLinked(Fixtures.device("Desktop", "127.0.0.1", "0011AABBCCDD", receiver.getLocalPort()));
            MagicPacketServiceTest.run(tap(widgetId));
            MagicPacketServiceTest.assertMagicPackets(receiver, 3);
            assertEquals("Magic packet sent", Fixtures.lastToast());
        }
    }

    @Test
    public void aDeletedDeviceShowsDeletedAndItsTapOnlyToasts() {
        int widgetId = placeLinked(Fixtures.device("Desktop", "desktop.lan", "0011AABBCCDD", 9));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fixtures.rows((RecyclerView) home.findViewById(R.id.fragment_home_list))[0].performLongClick();
        // Item 1 of the long-click dialog is taken as the delete choice; deleting must redraw the
        // linked widget as "Deleted".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals("Deleted", text(widgets.getViewFor(widgetId), R.id.appwidget_wol_text));
        MagicPacketServiceTest.run(tap(widgetId));
        assertEquals("This device has been deleted", Fixtures.lastToast());
        // A tap on a deleted device's widget must leave the history empty as well as showing the
        // toast.
        assertTrue(Fixtures.database().historyDao().getAllOrderedByDate().isEmpty());
    }

    @Test
    public void withoutAValidWidgetIdThePickerFinishesCancelled() {
        // Built without a configure intent, the picker gets no widget id and must finish
        // cancelled.
        AppWidgetActivity picker = Robolectric.buildActivity(AppWidgetActivity.class).setup().get();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
