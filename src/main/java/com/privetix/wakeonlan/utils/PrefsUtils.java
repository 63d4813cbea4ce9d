package com.privetix.wakeonlan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {

    /**
     * These key strings must stay unchanged; renaming one loses any value already stored under it.
     */
    private static final String PREFS_NAME = "com.example.wakeonlan.utils.PREFS_NAME";
    private static final String PORT_PREFS = "com.example.wakeonlan.utils.PORT_DEF";
    private static final String PACKETNUMBER_PREFS = "com.example.wakeonlan.utils.PACKET_NUMBER";
    private static final String WEBSERVICE_PREFS = "com.example.wakeonlan.utils.WEBSERVICE_URL";

    /**
     * @return the port value that is written as Shared Preference, 9 by default.
     */
    public static int getPort(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(PORT_PREFS, 9);
    }

    /**
     * @return the packetNumber value that is written as Shared Preference, 10 by default.
     */
    public static int getPacketNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default 10 matches the packetnumber default set by MIGRATION_3_4.
        return prefs.getInt(PACKETNUMBER_PREFS, 10);
    }

    /**
     * @return the base URL of the web service that sends packets for a device, the public one by
     * default; a run can point it at another server.
     */
    public static String getWebServiceUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(WEBSERVICE_PREFS, "https://wakeonlan.example/");
    }
}
