package com.google.firebase.analytics.connector.internal;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.connector.a_2;

/**
 * Stand-in for the listener holder of the "fiam" origin: keeps its measurement and listener.
 */
public final class c {

    final AppMeasurement appMeasurement;
    final a_2.b_2 listener;

    public c(AppMeasurement appMeasurement, a_2.b_2 listener) {
        this.appMeasurement = appMeasurement;
        this.listener = listener;
    }
}
