package com.google.firebase.analytics.connector;

import android.os.Bundle;

/**
 * Stand-in for Firebase's analytics connector type: registers a listener for an origin and logs
 * events.
 */
public interface a_2 {

    /**
     * Returns a handle for the registration, or null when none was made.
     */
    a_3 a(String origin, b_2 listener);

    void a(String origin, String name, Bundle params);

    /**
     * The handle of a registered listener.
     */
    interface a_3 {
    }

    /**
     * A listener that an origin registers.
     */
    interface b_2 {
    }
}
