/*
 * Robolectric tests of the settings and history tabs of HomeActivity: saving the default port and
 * packet count through dialogs, refusing out-of-range values, clearing history, the contact and
 * share intents, and the history list's order, labels and icons. openTab builds the activity and
 * switches the bottom navigation, answer drives one settings dialog, and entry writes history rows
 * straight to the database. prefs opens the same preferences file the app writes, so the tests can
 * check which keys were or were not stored.
 */
package com.privetix.wakeonlan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privetix.wakeonlan.activity.EditionActivity;
import com.privetix.wakeonlan.activity.HomeActivity;
import com.privetix.wakeonlan.database.entity.HistoryEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.privetix.wakeonlan.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest {

    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    /**
     * setup runs the whole create-to-resume path before the tab is chosen; idling the main looper
     * then lets the fragment switch complete.
     */
    private static ActivityController<HomeActivity> openTab(int tab) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /**
     * Clicks a settings row, types into its dialog and answers yes.
     */
    private static void answer(HomeActivity home, int row, String value) {
        home.findViewById(row).performClick();
        // The dialog's view is cast straight to EditText, so these dialogs must use a bare
        // EditText as their view.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save and its toast are posted to the main looper, so it is idled before the caller
        // checks them.
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return Fixtures.context().getSharedPreferences("com.example.wakeonlan.utils.PREFS_NAME", 0);
    }

    private static HistoryEntry entry(String name, int date, int result) {
        // The row takes its name from a Fixtures device, and its date is overwritten after
        // construction so the order is fixed by the test.
        HistoryEntry entry = new HistoryEntry(Fixtures.device(name, "host.lan", "0011AABBCCDD", 9), result);
        entry.date = date;
        Fixtures.database().historyDao().insert(entry);
        return entry;
    }

    private static String names(HomeActivity home) {
        StringBuilder names = new StringBuilder();
        // Names are joined with single spaces and the trailing space trimmed, so three rows give,
        // for example, Gamma Beta Alpha.
        for (View row : Fixtures.rows((RecyclerView) home.findViewById(R.id.fragment_history_list))) {
            names.append(text(row, R.id.view_history_item_name)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void savedDefaultsShowAfterResumeAndThePortReachesANewDevice() {
        ActivityController<HomeActivity> home = openTab(R.id.bottom_navigation_settings);
        // 4000 and 20 lie inside the ranges the next test's toasts name.
        answer(home.get(), R.id.fragment_settings_port, "4000");
        answer(home.get(), R.id.fragment_settings_packet_number, "20");

        // Pause and resume make the settings tab read the saved values again.
        home.pause().resume();
        // android.R.id.content is the root of the activity's content, so the value views are found
        // wherever the fragment puts them.
        assertEquals("4000", text(home.get().findViewById(android.R.id.content), R.id.port_value));
        assertEquals("20", text(home.get().findViewById(android.R.id.content), R.id.packet_number_value));
        EditionActivity edition = Robolectric.buildActivity(EditionActivity.class).setup().get();
        // A new device's port hint shows the saved default.
        assertEquals("Default: 4000", ((EditText) edition.findViewById(R.id.fragment_edititem_port)).getHint().toString());
        ((EditText) edition.findViewById(R.id.fragment_edititem_name)).setText("Desktop");
        ((EditText) edition.findViewById(R.id.fragment_edititem_link)).setText("desktop.lan");
        ((EditText) edition.findViewById(R.id.fragment_edititem_mac)).setText("0011AABBCCDD");
        // The port field is left empty, so the saved default 4000 is what gets stored.
        edition.findViewById(R.id.fab).performClick();
        assertEquals(Integer.valueOf(4000), Fixtures.database().deviceDao().getAll().get(0).port);
    }

    @Test
    public void invalidDialogInputStoresNothing() {
        HomeActivity home = openTab(R.id.bottom_navigation_settings).get();
        // 65535 is one above the top of the range the toast names, 1 to 65534.
        answer(home, R.id.fragment_settings_port, "65535");
        assertEquals("The port must be between 1 and 65534", Fixtures.lastToast());
        // 51 is one above the packet limit of 50.
        answer(home, R.id.fragment_settings_packet_number, "51");
        assertEquals("The number of packets must be between 1 and 50", Fixtures.lastToast());
        // Neither key was written, and the port view still shows 9, its value when nothing is
        // saved.
        assertFalse(prefs().contains("com.example.wakeonlan.utils.PORT_DEF"));
        assertFalse(prefs().contains("com.example.wakeonlan.utils.PACKET_NUMBER"));
        assertEquals("9", text(home.findViewById(android.R.id.content), R.id.port_value));
    }

    @Test
    public void clearHistoryContactShareAndVersion() {
        // One history row, so clearing has something to remove.
        entry("Desktop", 1700000000, 0);
        HomeActivity home = openTab(R.id.bottom_navigation_settings).get();
        assertEquals("1.0", text(home.findViewById(android.R.id.content), R.id.fragment_settings_version));

        // A single click clears without any confirmation dialog.
        home.findViewById(R.id.fragment_settings_history).performClick();
        assertEquals("History cleared", Fixtures.lastToast());
        assertTrue(Fixtures.database().historyDao().getAllOrderedByDate().isEmpty());

        home.findViewById(R.id.fragment_settings_contact).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contact@wakeonlan.example", mail.getData().getSchemeSpecificPart());
        // The share item is clicked through the activity's options menu.
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        // With checkActivities on, Robolectric refuses to start an Intent that no activity can
        // handle, so the same contact click now takes the error path and shows the error toast.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.fragment_settings_contact).performClick();
        shadowOf(getMainLooper()).idle();
        // This toast is read as plain text, unlike Fixtures.lastToast, which reads the toast_text
        // view of a custom layout.
        assertEquals("Impossible: no application can do this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyOpensNewestFirstAndTheMenuSorts() {
        // Inserted out of order, with distinct names, dates and results, so each sort gives a
        // different sequence.
        entry("Beta", 1700000200, 0);
        entry("Alpha", 1700000100, 4);
        entry("Gamma", 1700000300, 1);
        ActivityController<HomeActivity> home = openTab(R.id.bottom_navigation_history);
        // Dates differ by 100, so newest first gives Gamma, Beta, Alpha.
        assertEquals("Gamma Beta Alpha", names(home.get()));

        shadowOf(home.get()).clickMenuItem(R.id.action_sortbyname);
        assertEquals("Alpha Beta Gamma", names(home.get()));
        shadowOf(home.get()).clickMenuItem(R.id.action_sortbyresult);
        // By result ascending: Beta 0, Gamma 1, Alpha 4.
        assertEquals("Beta Gamma Alpha", names(home.get()));
        shadowOf(home.get()).clickMenuItem(R.id.action_sortbydate);
        assertEquals("Gamma Beta Alpha", names(home.get()));
    }

    @Test
    public void eachResultCodeShowsItsTextAndIcon() {
        // Result codes 0 to 4 index this array; only 0 is a success text.
        String[] texts = {"Sent", "Error: unknown host", "Error: unknown error", "Error: invalid port",
                "Error: invalid MAC address"};
        for (int result = 0; result < texts.length; result++) {
            // Each higher code gets an earlier date, so newest-first order lists the rows in code
            // order and rows[result] lines up with texts[result].
            entry("Device", 1700000000 - result, result);
        }
        HomeActivity home = openTab(R.id.bottom_navigation_history).get();
        View[] rows = Fixtures.rows((RecyclerView) home.findViewById(R.id.fragment_history_list));
        for (int result = 0; result < texts.length; result++) {
            assertEquals(texts[result], text(rows[result], R.id.view_history_item_result));
            assertTrue(text(rows[result], R.id.view_history_item_date).contains("2023"));
            ImageView icon = rows[result].findViewById(R.id.view_history_item_img);
            // Code 0 shows ic_checked; every other code shows ic_cancel.
            assertEquals(result == 0 ? R.drawable.ic_checked : R.drawable.ic_cancel,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
