package com.google.android.gms.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.a.au;

/**
 * Stand-in for Play-services measurement's entry point: hands logged events to the measurement
 * service it belongs to.
 */
public class AppMeasurement {

    public final au a;

    public AppMeasurement(au service) {
        this.a = service;
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        a.a(origin, name, params);
    }
}
