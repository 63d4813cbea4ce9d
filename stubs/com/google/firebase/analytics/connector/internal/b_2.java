package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

/**
 * Stand-in for the analytics connector's checks: an origin, an event name with its parameters,
 * and the three together.
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * An origin is made of letters, digits and underscores.
     */
    public static boolean a(String origin) {
        return origin != null && origin.matches("\\w*");
    }

    /**
     * An event name starts with a letter or an underscore and holds at most 40 letters, digits and
     * underscores; there are at most 25 parameters, each keyed by such a name.
     */
    public static boolean a(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z_]\\w{0,39}")) {
            return false;
        }
        if (params == null) {
            return true;
        }
        if (params.size() > 25) {
            return false;
        }
        for (String key : params.keySet()) {
            if (key == null || !key.matches("[A-Za-z_]\\w{0,39}")) {
                return false;
            }
        }
        return true;
    }

    /**
     * A name that starts with an underscore is an internal event: only the origins that register
     * listeners, "fiam" and "crash", may log one.
     */
    public static boolean a(String origin, String name, Bundle params) {
        return !name.startsWith("_") || "fiam".equals(origin) || "crash".equals(origin);
    }
}
