/*
 * Shows a settings screen with these items: a default port and a packet count kept in
 * SharedPreferences, a row that clears all history, a contact mail intent, a share item in the
 * options menu and the installed version name. The view method sets every clickable row's listener
 * to this fragment, and onClick picks the action by view id. n() fills portValue and
 * packetNumberValue from PrefsUtils, so the view method must have set those two TextViews first.
 * Both number dialogs check input with InputUtils, where -1 marks a rejected value, and write
 * accepted values straight through a preferences editor.
 */
package com.privetix.wakeonlan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.f;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.utils.InputUtils;
import com.privetix.wakeonlan.utils.PrefsUtils;
import com.privetix.wakeonlan.utils.ToastUtils;
import com.privetix.wakeonlan.database.AppDatabase;

/**
 * Fragment which shows some Settings.
 */
public final class SettingsFragment extends f implements android.view.View.OnClickListener {

    /**
     * Add {@link TextView} needed when modifying values.
     */
    private TextView portValue, packetNumberValue;

    /**
     * Create a new instance of {@link SettingsFragment}.
     * @return {@link SettingsFragment} instance.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public final android.view.View a(LayoutInflater inflater, android.view.ViewGroup container) {
        // Inflate the fragment layout
        android.view.View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Default port : default value when creating a new device.
        LinearLayout sDefaultPort = view.findViewById(R.id.fragment_settings_port);
        sDefaultPort.setOnClickListener(this);

        // Remove all history results.
        LinearLayout sClearHistory = view.findViewById(R.id.fragment_settings_history);
        sClearHistory.setOnClickListener(this);

        // Packet number setting.
        LinearLayout sPacketNumber = view.findViewById(R.id.fragment_settings_packet_number);
        sPacketNumber.setOnClickListener(this);
        // Kept as fields because n() and the dialog callbacks in onClick both write to these
        // TextViews after this method has returned.
        this.portValue = view.findViewById(R.id.port_value);
        this.packetNumberValue = view.findViewById(R.id.packet_number_value);

        // Contact the developer.
        LinearLayout cContact = view.findViewById(R.id.fragment_settings_contact);
        cContact.setOnClickListener(this);

        // Information : version
        TextView viewVersion = view.findViewById(R.id.fragment_settings_version);
        // If j() gives null, the version TextView keeps its layout text. A NameNotFoundException
        // is only printed, so the view is still returned.
        try {
            Activity activity = j();
            if (activity != null) {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                viewVersion.setText(pInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        /// Inflate the option menu
        inflater.inflate(R.menu.settings, menu);
    }

    @Override
    public final boolean a(MenuItem item) {
        // Only the share item is acted on here. The method then still returns super.a(item) rather
        // than true, so its result comes from the superclass even after a share.
        if (item.getItemId() == R.id.action_share) {
            try {
                // Share Intent
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, a(R.string.share_content));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, a(R.string.share_subject));
                shareIntent.setType("text/plain");
                // If no activity can take the text/plain send intent, the
                // ActivityNotFoundException is caught and a short toast is shown instead.
                a(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(j(), a(R.string.impossible), Toast.LENGTH_SHORT).show();
            }
        }
        return super.a(item);
    }

    @Override
    public final void c(Bundle bundle) {
        super.c(bundle);
        // Add the options menu to the action bar
        l();
    }

    /**
     * onResume : display the current port and packet number values.
     */
    @Override
    public final void n() {
        super.n();
        Activity activity =  j();
        if (activity != null) {
            // Values are re-read on every call, so numbers saved from the dialogs appear when the
            // screen comes back. The update is skipped when j() gives null.
            portValue.setText(String.valueOf(PrefsUtils.getPort(activity)));
            packetNumberValue.setText(String.valueOf(PrefsUtils.getPacketNumber(activity)));
        }
    }

    /**
     * Set the different click listeners.
     * @param view The view which listen a click.
     */
    @Override
    public final void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.fragment_settings_port:
                // Creation of the alert box to modify the default port value.
                final EditText input = new EditText(j());
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setText(String.valueOf(PrefsUtils.getPort(j())));
                input.setSelection(input.getText().length());
                AlertDialog.Builder builderPort = new AlertDialog.Builder(j());
                builderPort.setTitle(R.string.fragment_settings_defaultport)
                        .setView(input)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // parsePort returns -1 for input it rejects. In that case only an
                                // error toast is shown and nothing is stored, though the dialog
                                // still closes as a normal positive-button press.
                                int port = InputUtils.parsePort(input.getText().toString());
                                if (port == -1) {
                                    ToastUtils.showToast(
                                            j(),
                                            R.string.fragment_edititem_error_port,
                                            R.drawable.toast_background_red);
                                } else {
                                    // Writes under this fragment's own preference file and key
                                    // strings. The TextView is then set from the raw typed text,
                                    // not from the parsed number, so for example "0080" would be
                                    // displayed as typed.
                                    SharedPreferences.Editor editor = j()
                                            .getSharedPreferences("com.example.wakeonlan.utils.PREFS_NAME", Context.MODE_PRIVATE)
                                            .edit();
                                    editor.putInt("com.example.wakeonlan.utils.PORT_DEF", port);
                                    editor.apply();
                                    portValue.setText(input.getText());
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null);
                AlertDialog alertPort = builderPort.create();
                alertPort.show();
                break;
            case R.id.fragment_settings_history :
                // Every history row is deleted at once, with no confirmation step, and then a grey
                // toast confirms it.
                AppDatabase.getInstance(i()).historyDao().deleteAll();
                ToastUtils.showToast(
                        i(),
                        R.string.fragment_settings_clearhistory_confirm,
                        R.drawable.toast_background_grey);
                break;
            case R.id.fragment_settings_packet_number:
                // Creation of the alert box to modify the default packet number value.
                final EditText input2 = new EditText(j());
                input2.setInputType(InputType.TYPE_CLASS_NUMBER);
                input2.setText(String.valueOf(PrefsUtils.getPacketNumber(j())));
                input2.setSelection(input2.getText().length());
                AlertDialog.Builder builderPacketNumber = new AlertDialog.Builder(j());
                builderPacketNumber.setTitle(R.string.dialog_settings_packet_number_title)
                        .setView(input2)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // This follows the same flow as the port dialog: -1 from
                                // parsePacketNumber means the input was rejected, which shows a
                                // red error toast and stores nothing.
                                int packetNumber = InputUtils.parsePacketNumber(input2.getText().toString());
                                if (packetNumber == -1) {
                                    ToastUtils.showToast(
                                            j(),
                                            R.string.fragment_edititem_error_packet_number,
                                            R.drawable.toast_background_red);
                                } else {
                                    SharedPreferences.Editor editor = j()
                                            .getSharedPreferences("com.example.wakeonlan.utils.PREFS_NAME", Context.MODE_PRIVATE)
                                            .edit();
                                    editor.putInt("com.example.wakeonlan.utils.PACKET_NUMBER", packetNumber);
                                    // apply() updates the in-memory preferences at once and writes
                                    // them to disk in the background.
                                    editor.apply();
                                    packetNumberValue.setText(input2.getText());
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null);
                AlertDialog alertPacketNumber = builderPacketNumber.create();
                alertPacketNumber.show();
                break;
            case R.id.fragment_settings_contact:
                // Send an Intent for contacting the developer.
                try {
                    // ACTION_SENDTO with a mailto URI built from the contact_mail string, so only
                    // mail-capable apps are offered. If none is installed, the toast below is
                    // shown.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.fromParts("mailto", a(R.string.contact_mail), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, a(R.string.contact_subject));
                    a(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(j(), a(R.string.impossible), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
