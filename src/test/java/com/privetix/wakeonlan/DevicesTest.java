/*
 * Robolectric tests of the device list and the edit screen working together: adding through the
 * list's floating button, editing and deleting from a row's long-press dialog, the field checks on
 * save, and the watcher that formats MAC addresses as they are typed. Each flow starts
 * HomeActivity, takes the Intent it starts, builds an EditionActivity from it, saves, then pauses
 * and resumes the home activity before reading the rows again. Rows are read through
 * Fixtures.rows, and the database is closed and dropped after every test.
 */
package com.privetix.wakeonlan;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.privetix.wakeonlan.activity.EditionActivity;
import com.privetix.wakeonlan.activity.HomeActivity;
import com.privetix.wakeonlan.database.entity.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.privetix.wakeonlan.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    /**
     * Lays the home list out first; rows a RecyclerView has not laid out are not yet its children.
     */
    private static View[] rows(HomeActivity home) {
        return Fixtures.rows((RecyclerView) home.findViewById(R.id.fragment_home_list));
    }

    private static void type(EditionActivity edition, int id, String text) {
        ((EditText) edition.findViewById(id)).setText(text);
    }

    private static String field(EditionActivity edition, int id) {
        return ((EditText) edition.findViewById(id)).getText().toString();
    }

    /**
     * Long-presses the first row and picks an entry of the dialog: 0 edit, 1 delete, 2 wake up.
     */
    private static void longPressFirstRow(HomeActivity home, int choice) {
        // Only the first row is used, so the list must hold at least one device or the index
        // throws ArrayIndexOutOfBoundsException.
        rows(home)[0].performLongClick();
        // The dialog is found as the latest AlertDialog shown, so no other dialog may open between
        // the long press and this click.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    @Test
    public void addsADeviceFromTheListButton() {
        // setup runs create, start and resume, so the list has already loaded from the empty
        // database.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.fab).performClick();
        // Robolectric records the started Intent without opening the screen; building
        // EditionActivity from it passes on any extras the button added.
        Intent add = shadowOf(home.get()).getNextStartedActivity();
        EditionActivity edition = Robolectric.buildActivity(EditionActivity.class, add).setup().get();

        assertEquals(10, ((Spinner) edition.findViewById(R.id.fragment_edititem_packetnumber)).getSelectedItem());
        type(edition, R.id.fragment_edititem_name, "Desktop");
        type(edition, R.id.fragment_edititem_link, "desktop.lan");
        // Lowercase and without separators; it is stored below as AABBCCDDEEFF and shown as
        // AA:BB:CC:DD:EE:FF.
        type(edition, R.id.fragment_edititem_mac, "aabbccddeeff");
        ((ViewPager) edition.findViewById(R.id.fragment_edititem_gallery)).setCurrentItem(2);
        // Saving finishes the edit screen only when every field is valid.
        edition.findViewById(R.id.fab).performClick();
        assertTrue(edition.isFinishing());

        // Pausing and resuming the home activity is what brings the saved row into the list.
        home.pause().resume();
        View[] rows = rows(home.get());
        assertEquals(1, rows.length);
        assertEquals("Desktop", text(rows[0], R.id.view_homelist_item_name));
        assertEquals("desktop.lan", text(rows[0], R.id.view_homelist_item_link));
        assertEquals("AA:BB:CC:DD:EE:FF", text(rows[0], R.id.view_homelist_item_mac));
        // The port field was left empty, so the default 9 is used.
        assertEquals("Port: 9", text(rows[0], R.id.view_homelist_item_options));
        ImageView image = rows[0].findViewById(R.id.view_homelist_item_image);
        // Gallery page 2 was chosen, and the row shows img_device_laptop for it.
        assertEquals(R.drawable.img_device_laptop, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, home.get().findViewById(R.id.emptylist_view).getVisibility());
        Device stored = Fixtures.database().deviceDao().getAll().get(0);
        assertEquals("AABBCCDDEEFF", stored.mac);
        assertEquals(Integer.valueOf(10), stored.packetNumber);
        // The packet spinner's initial 10 is stored, and history is 1 without touching its box.
        assertEquals(Integer.valueOf(1), stored.history);
    }

    @Test
    public void editOpensTheDeviceFilledInAndSavingReplacesItsRow() {
        // Fixtures.device sets packetNumber 3, imageId 2, history 1 and webservice 0, which the
        // edit screen must show back.
        Fixtures.database().deviceDao().insert(Fixtures.device("Desktop", "desktop.lan", "0011AABBCCDD", 4000));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        longPressFirstRow(home.get(), 0);
        Intent edit = shadowOf(home.get()).getNextStartedActivity();
        EditionActivity edition = Robolectric.buildActivity(EditionActivity.class, edit).setup().get();
        assertEquals("Desktop", field(edition, R.id.fragment_edititem_name));
        // The stored MAC has no separators; the edit field shows it regrouped with colons.
        assertEquals("00:11:AA:BB:CC:DD", field(edition, R.id.fragment_edititem_mac));
        assertEquals("4000", field(edition, R.id.fragment_edititem_port));
        // packetNumber 3 becomes the spinner choice, imageId 2 the gallery page, history 1 a
        // checked box and webservice 0 a clear repeater box.
        assertEquals(3, ((Spinner) edition.findViewById(R.id.fragment_edititem_packetnumber)).getSelectedItem());
        assertEquals(2, ((ViewPager) edition.findViewById(R.id.fragment_edititem_gallery)).getCurrentItem());
        assertTrue(((CheckBox) edition.findViewById(R.id.fragment_edititem_switch_history)).isChecked());
        assertFalse(((CheckBox) edition.findViewById(R.id.fragment_edititem_switch_repeater)).isChecked());

        type(edition, R.id.fragment_edititem_name, "Office");
        // Saving an existing device replaces its row instead of adding one, so the list still has
        // a single row.
        edition.findViewById(R.id.fab).performClick();
        home.pause().resume();
        View[] rows = rows(home.get());
        assertEquals(1, rows.length);
        assertEquals("Office", text(rows[0], R.id.view_homelist_item_name));
    }

    @Test
    public void deleteRemovesTheRowAndTheEmptyTextComesBack() {
        Fixtures.database().deviceDao().insert(Fixtures.device("Desktop", "desktop.lan", "0011AABBCCDD", 9));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.emptylist_view).getVisibility());

        // Entry 1 deletes; the row, the stored device and the hidden empty text all change at
        // once, without a pause and resume.
        longPressFirstRow(home, 1);
        assertEquals(0, rows(home).length);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptylist_view).getVisibility());
        assertTrue(Fixtures.database().deviceDao().getAll().isEmpty());
    }

    @Test
    public void saveShowsEachFieldsErrorAndStoresNothing() {
        // Built with no Intent, as for a new device.
        EditionActivity edition = Robolectric.buildActivity(EditionActivity.class).setup().get();
        // Each input fails its own check: a one-letter name, a host with a space, port 65535 and a
        // five-digit MAC.
        type(edition, R.id.fragment_edititem_name, "a");
        type(edition, R.id.fragment_edititem_link, "my host");
        type(edition, R.id.fragment_edititem_port, "65535");
        type(edition, R.id.fragment_edititem_mac, "12345");
        edition.findViewById(R.id.fab).performClick();

        for (int id : new int[]{R.id.fragment_edititem_name, R.id.fragment_edititem_link,
                R.id.fragment_edititem_port, R.id.fragment_edititem_mac}) {
            // Every field carries an error, so the checks do not stop at the first failure.
            assertNotNull(((EditText) edition.findViewById(id)).getError());
        }
        // Nothing is stored and the screen stays open for corrections.
        assertFalse(edition.isFinishing());
        assertTrue(Fixtures.database().deviceDao().getAll().isEmpty());
    }

    @Test
    public void macWatcherRegroupsTheTypedDigits() {
        // The watcher works on a plain EditText, without any activity.
        EditText mac = new EditText(Fixtures.context());
        mac.addTextChangedListener(new MacAddressWatcher(mac));
        // Five hex digits become two full groups and a partial one, in uppercase.
        mac.setText("aabbc");
        assertEquals("AA:BB:C", mac.getText().toString());
        mac.setText("aabbcc");
        // A full third group gets a trailing colon, ready for the next digits.
        assertEquals("AA:BB:CC:", mac.getText().toString());
        // Dashes are dropped and input past twelve digits is cut, so the trailing 99 is lost.
        mac.setText("aa-bb-cc-dd-ee-ff-99");
        assertEquals("AA:BB:CC:DD:EE:FF", mac.getText().toString());
    }
}
