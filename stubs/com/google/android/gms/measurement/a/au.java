package com.google.android.gms.measurement.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play-services' measurement service, not a real one: made once per process, it
 * records each logged event as "origin/name" while collection is switched on.
 */
public final class au {

    private static au instance;

    public final AppMeasurement h_2;
    private final List<String> events = new ArrayList<>();
    private boolean enabled;

    private au(m parameters) {
        enabled = parameters.extras == null || parameters.extras.getBoolean("dataCollectionDefaultEnabled", true);
        h_2 = new AppMeasurement(this);
    }

    /**
     * Returns the process's service, made from the parameters on the first call.
     */
    public static synchronized au a(Context context, m parameters) {
        if (instance == null) {
            instance = new au(parameters);
        }
        return instance;
    }

    /**
     * The collection switch.
     */
    public au d() {
        return this;
    }

    public synchronized void a(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void a(String origin, String name, Bundle params) {
        if (enabled) {
            events.add(origin + "/" + name);
        }
    }

    public synchronized List<String> events() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
