/*
 * Lets the user create or edit a saved device through a form, then writes it to the database.
 * onCreate wires the views and fills the form from a Device passed in the launching intent. When
 * no device is given, it starts a fresh Device with defaults instead. A tap on the floating button
 * runs onClick, which checks each field and copies each accepted value onto that same device
 * object. Only when every field passes does it insert the device, refresh all widgets and close
 * the screen. The device field is shared state between onCreate and onClick and is non-null once
 * onCreate has run.
 */
package com.privetix.wakeonlan.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.privetix.wakeonlan.MacAddressWatcher;
import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.adapter.IconPagerAdapter;
import com.privetix.wakeonlan.appwidget.WOLAppWidgetProvider;
import com.privetix.wakeonlan.database.AppDatabase;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.utils.InputUtils;
import com.privetix.wakeonlan.utils.PrefsUtils;
import com.privetix.wakeonlan.utils.ToastUtils;


/**
 * The activity for editing an item from the list.
 */
public class EditionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Choices for the packet spinner. Value n sits at index n - 1, which onCreate relies on when
     * it selects a stored count (10 is at index 9).
     */
    private static final Integer[] packetNumbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46,
            47, 48, 49, 50};

    /**
     * The layout's view pager.
     */
    private ViewPager gallery;

    /**
     * The history switch layout.
     */
    private CheckBox historySwitch;

    /**
     * The repeater switch layout.
     */
    private CheckBox repeaterSwitch;

    /**
     * The text view representing the item's name.
     */
    private EditText nameInput;

    /**
     * The text view representing the item's link.
     */
    private EditText linkInput;

    /**
     * The text view representing the item's port.
     */
    private EditText portInput;

    /**
     * The spinner representing the item's packet number.
     */
    private Spinner packetSpinner;

    /**
     * The text view representing the item's mac address.
     */
    private EditText macInput;

    /**
     * The device associated with the item.
     */
    private Device device;

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.fab) {
            // Every field is checked even after one fails, so all errors show at once. Values that
            // pass are written onto device as they are checked.
            boolean valid = true;
            /* The name of the device */
            final String givenName = nameInput.getText().toString();
            // A name needs at least two characters. Shorter input shows an error and leaves
            // device.name unchanged.
            if (givenName.length() < 2) {
                nameInput.setError(getString(R.string.fragment_edititem_error_name));
                valid = false;
            } else {
                device.name = givenName;
            }
            /* The hostname of the device */
            final String givenHostname = linkInput.getText().toString();
            // Hostnames shorter than two characters or containing a space are rejected. No other
            // format check is made here.
            if (givenHostname.length() < 2 || givenHostname.contains(" ")) {
                linkInput.setError(getString(R.string.fragment_edititem_error_hostname));
                valid = false;
            } else {
                device.hostname = givenHostname;
            }
            /* The port on which to send packets to */
            final String givenPort = portInput.getText().toString();
            // An empty port field means the default port from preferences, the same value shown as
            // the field's hint.
            if (givenPort.length() == 0) {
                device.port = PrefsUtils.getPort(this);
            } else {
                final int port = InputUtils.parsePort(givenPort);
                // parsePort signals invalid input with -1. In that case the field shows an error
                // and the save is blocked.
                if (port == -1) {
                    portInput.setError(getString(R.string.fragment_edititem_error_port));
                    valid = false;
                } else {
                    device.port = port;
                }
            }
            /* The number of packets to send */
            final String givenPacketNumbers = packetSpinner.getSelectedItem().toString();
            if (givenPacketNumbers.length() == 0) {
                device.packetNumber = PrefsUtils.getPacketNumber(this);
            } else {
                // The selected item is one of packetNumbers as text, such as "10", which
                // parsePacketNumber turns back into an int. A -1 result is reported by a toast,
                // because a Spinner has no error field of its own.
                final int packetNumber = InputUtils.parsePacketNumber(givenPacketNumbers);
                if (packetNumber == -1) {
                    ToastUtils.showToast(this, R.string.fragment_edititem_error_packet_number,
                            R.drawable.toast_background_grey);
                    valid = false;
                } else {
                    device.packetNumber = packetNumber;
                }
            }
            /* The mac address of the device */
            final String givenMac = MacAddressWatcher.stripNonHex(macInput.getText().toString());
            // The address must be exactly 12 characters after stripNonHex, that is six bytes
            // written as two hex digits each. Any other length shows an error.
            if (givenMac.length() != 12) {
                macInput.setError(getString(R.string.fragment_edititem_error_mac));
                valid = false;
            } else {
                boolean hex = true;
                // Each character is checked against the hex digits in both cases. The first
                // non-hex character stops the loop and marks the address invalid.
                for (final char c : givenMac.toCharArray()) {
                    if (!"0123456789ABCDEFabcdef".contains(String.valueOf(c))) {
                        hex = false;
                        break;
                    }
                }
                if (!hex) {
                    macInput.setError(getString(R.string.fragment_edititem_error_mac));
                    valid = false;
                } else {
                    // Stored in upper case, so "001a2b3c4d5e" is saved as "001A2B3C4D5E".
                    device.mac = givenMac.toUpperCase();
                }
            }
            /* The access to the web service */
            device.webservice = repeaterSwitch.isChecked() ? 1 : 0;
            /* The access to the history */
            device.history = historySwitch.isChecked() ? 1 : 0;
            /* The associated image's id */
            device.imageId = gallery.getCurrentItem();
            // The checkboxes and gallery page are copied onto device unconditionally above. Even
            // so, nothing reaches the database unless every checked field passed; otherwise the
            // screen stays open showing the errors.
            if (valid) {
                //insert the device into the database
                AppDatabase.getInstance(this).deviceDao().insert(device);
                //update the widgets
                WOLAppWidgetProvider.updateAllWidgets(this);
                //close activity
                finish();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edition);
        //The toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //Button implementation
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        historySwitch = (CheckBox) findViewById(R.id.fragment_edititem_switch_history);
        repeaterSwitch = (CheckBox) findViewById(R.id.fragment_edititem_switch_repeater);
        nameInput = (EditText) findViewById(R.id.fragment_edititem_name);
        linkInput = (EditText) findViewById(R.id.fragment_edititem_link);
        macInput = (EditText) findViewById(R.id.fragment_edititem_mac);
        macInput.addTextChangedListener(new MacAddressWatcher(macInput));
        portInput = (EditText) findViewById(R.id.fragment_edititem_port);
        packetSpinner = (Spinner) findViewById(R.id.fragment_edititem_packetnumber);
        // The adapter shows packetNumbers in the spinner, which ties spinner position to packet
        // count as value minus one.
        final ArrayAdapter<Integer> numbersAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, packetNumbers);
        packetSpinner.setAdapter(numbersAdapter);
        //set default value for port edit text
        portInput.setHint(getString(R.string.fragment_edititem_default, PrefsUtils.getPort(this)));
        gallery = (ViewPager) findViewById(R.id.fragment_edititem_gallery);
        // Keeps two icon pages on each side of the current one alive, so nearby icons are not
        // rebuilt while swiping.
        gallery.setOffscreenPageLimit(2);
        final IconPagerAdapter adapter = new IconPagerAdapter(this);
        gallery.setAdapter(adapter);
        gallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Asks the parent views not to intercept this touch, so horizontal swipes reach
                // the icon gallery. Returning false lets the ViewPager still handle the event
                // itself.
                gallery.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        //intercept swipe
        final ViewPager.OnPageChangeListener swipeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
                // Repeats the request at each scroll state change, so the parent keeps leaving the
                // drag to the gallery for the whole swipe.
                gallery.getParent().requestDisallowInterceptTouchEvent(true);
            }
        };
        gallery.addOnPageChangeListener(swipeListener);
        //the device given to display
        device = (Device) getIntent().getSerializableExtra("com.privetix.wakeonlan.ui.activity.EXTRA_DEVICE_ID");
        // A Device passed as a serializable extra means edit mode. onClick later fills in and
        // inserts this same object.
        if (device != null) {
            //name
            nameInput.setText(device.name);
            //port
            portInput.setText(String.valueOf(device.port));
            //repeat packet number
            final int packetNumber = device.packetNumber;
            // Only counts from 1 to 50 have a spinner entry. Any other stored value leaves the
            // spinner on its initial first item.
            if (packetNumber > 0 && packetNumber <= 50) {
                packetSpinner.setSelection(packetNumber - 1);
            }
            //link
            linkInput.setText(device.hostname);
            //image
            final int imageId = device.imageId;
            // imageId is the gallery page index, the same value onClick stores from
            // getCurrentItem.
            gallery.setCurrentItem(imageId);
            //save history
            if (device.history == 1) {
                historySwitch.setChecked(true);
            }
            //repeat wake-on-lan to device
            if (device.webservice == 1) {
                repeaterSwitch.setChecked(true);
            }
            //mac address
            final String mac = device.mac;
            macInput.setText(mac);
        } else {
            // Defaults for a new device: history on, repeater off, and spinner index 9, which is
            // 10 packets.
            device = new Device();
            historySwitch.setChecked(true);
            repeaterSwitch.setChecked(false);
            packetSpinner.setSelection(9);
        }
    }

}
