/*
 * Counts application starts in private shared preferences. Each onCreate reads the counter,
 * defaulting to 90 when absent, and writes it back incremented, so the first start stores 91.
 */
package com.privetix.wakeonlan;

import android.app.Application;
import android.content.SharedPreferences;

public class WOLApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences prefs = getSharedPreferences(
                "com.example.wakeonlan.utils.PREFS_NAME",
                0
        );
        SharedPreferences.Editor editor = prefs.edit();
        int startCount = prefs.getInt("com.example.wakeonlan.utils.START_COUNT", 90);
        editor.putInt("com.example.wakeonlan.utils.START_COUNT", ++startCount);
        editor.apply();
    }
}
