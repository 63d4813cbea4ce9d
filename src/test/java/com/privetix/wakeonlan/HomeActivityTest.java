/*
 * Robolectric tests of HomeActivity's first screen and bottom navigation: which fragment fills
 * fragment_container at start and after switching tabs, and that the chosen tab returns after the
 * activity is recreated. shown idles the main looper before asking the fragment manager, since a
 * fragment change posted there would not be visible yet. The database is closed and dropped after
 * each test.
 */
package com.privetix.wakeonlan;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.privetix.wakeonlan.activity.HomeActivity;
import com.privetix.wakeonlan.fragment.DeviceListFragment;
import com.privetix.wakeonlan.fragment.HistoryFragment;
import com.privetix.wakeonlan.fragment.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    private static Fragment shown(HomeActivity home) {
        shadowOf(getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startsOnTheEmptyDeviceListAndCountsTheStart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // With an empty database the device list shows its empty text and the add button.
        assertTrue(shown(home) instanceof DeviceListFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptylist_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
        assertEquals(91, Fixtures.context().getSharedPreferences("com.example.wakeonlan.utils.PREFS_NAME", 0)
                .getInt("com.example.wakeonlan.utils.START_COUNT", 0));
    }

    @Test
    public void tabsSwitchAndTheChosenTabSurvivesRecreation() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        BottomNavigationView navigation = controller.get().findViewById(R.id.bottom_navigation);

        navigation.setSelectedItemId(R.id.bottom_navigation_settings);
        assertTrue(shown(controller.get()) instanceof SettingsFragment);
        navigation.setSelectedItemId(R.id.bottom_navigation_history);
        assertTrue(shown(controller.get()) instanceof HistoryFragment);

        // recreate destroys the activity and builds a new one from its saved state, so the history
        // tab must come back from that state rather than the default first tab.
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof HistoryFragment);
    }
}
