/*
 * Shows one of three screens (device list, history or settings) in a single container, switched by
 * a bottom navigation bar. The selected item id is the shared state. onNavigationItemSelected
 * stores it and calls showFragment. onSaveInstanceState saves it, and onCreate restores it, so the
 * same screen comes back after the activity is recreated.
 */
package com.privetix.wakeonlan.activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.fragment.DeviceListFragment;
import com.privetix.wakeonlan.fragment.HistoryFragment;
import com.privetix.wakeonlan.fragment.SettingsFragment;

/**
 * Home page, containing a list displaying the saved items.
 */
public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * The id of the current selected item of the bottom navigations.
     */
    private int selectedId = -1;

    /**
     * The fragment manager.
     */
    private FragmentManager fragmentManager;

    /**
     * A method to show a valid fragment amongst the three.
     */
    private void showFragment() {
        final FragmentTransaction transaction;
        // Any id other than history or settings falls to the default branch and shows the device
        // list. This includes the initial -1.
        switch (selectedId) {
            default: {
                transaction = fragmentManager.beginTransaction();
                final Fragment fragment = DeviceListFragment.newInstance();
                // replace removes the fragments already in the container, so only one of the three
                // screens is shown at a time. Each switch creates a new fragment instance.
                transaction.replace(R.id.fragment_container, fragment).commit();
                break;
            }
            case R.id.bottom_navigation_history: {
                transaction = fragmentManager.beginTransaction();
                final Fragment fragment = HistoryFragment.newInstance();
                transaction.replace(R.id.fragment_container, fragment).commit();
                break;
            }
            case R.id.bottom_navigation_settings: {
                transaction = fragmentManager.beginTransaction();
                final Fragment fragment = SettingsFragment.newInstance();
                transaction.replace(R.id.fragment_container, fragment).commit();
                break;
            }
        }
    }

    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        selectedId = item.getItemId();
        showFragment();
        // Returning true marks the tapped item as selected in the bottom bar.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        //set the toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //initialization
        fragmentManager = getSupportFragmentManager();
        //bottom navigation
        final BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        //retrieve result;
        selectedId = savedInstanceState == null ? R.id.bottom_navigation_device_list
                : savedInstanceState.getInt("EXTRA_SELECTED_ID");
        // With no saved state the device list is shown. After recreation the saved id is restored
        // first, so the previous screen is shown again.
        showFragment();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved under the same key that onCreate reads back.
        outState.putInt("EXTRA_SELECTED_ID", selectedId);
        super.onSaveInstanceState(outState);
    }

}
