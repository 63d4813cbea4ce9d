package com.google.firebase.analytics.connector.internal;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.connector.a_2;

/**
 * Stand-in for the listener holder of the "crash" origin: keeps its measurement and listener.
 */
public final class e {

    final AppMeasurement a;
    final a_2.b_2 b;

    public e(AppMeasurement appMeasurement, a_2.b_2 listener) {
        this.a = appMeasurement;
        this.b = listener;
    }
}
