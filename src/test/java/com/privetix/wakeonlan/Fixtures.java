package com.privetix.wakeonlan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.wakeonlan.database.AppDatabase;
import com.privetix.wakeonlan.database.entity.Device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers the tests share: the app's context and database, a device, the rows of a list and the
 * text of the last toast.
 */
final class Fixtures {

    private Fixtures() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static AppDatabase database() {
        return AppDatabase.getInstance(context());
    }

    /**
     * Robolectric keeps statics between tests but gives each a new data folder: the cached
     * database is closed and dropped.
     */
    static void closeDatabase() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabase database = (AppDatabase) instance.get(null);
        if (database != null) {
            database.close();
        }
        instance.set(null, null);
    }

    static Device device(String name, String hostname, String mac, int port) {
        Device device = new Device();
        device.name = name;
        device.hostname = hostname;
        device.mac = mac;
        device.port = port;
        device.webservice = 0;
        device.history = 1;
        device.packetNumber = 3;
        device.imageId = 2;
        return device;
    }

    /**
     * Lays the list out and returns its rows.
     */
    static View[] rows(RecyclerView list) {
        shadowOf(getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        shadowOf(getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.toast_text);
    }
}
