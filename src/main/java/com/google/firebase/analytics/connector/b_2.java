/*
 * Builds one process-wide analytics connector around an AppMeasurement and lets callers register
 * origin listeners and log events through it. Creation uses double-checked locking on the class.
 * When firebaseApp.c() is true, creation subscribes a handler for com.google.firebase.a_2 events
 * that forwards a boolean into the measurement object under the same class lock. It also stores
 * isDataCollectionDefaultEnabled() in the bundle handed to au.a. Registration keeps at most one
 * wrapper per origin in the concurrent map a. Logging passes an event through three checks before
 * it reaches logEventInternal.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.o;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.a.au;
import com.google.android.gms.measurement.a.m;
import com.google.firebase.FirebaseApp;
import com.google.firebase.a.d;
import com.google.firebase.analytics.connector.internal.c;
import com.google.firebase.analytics.connector.internal.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one process-wide instance in the volatile field instance, created on the first call to
 * a(FirebaseApp, Context, d) and returned on every later call.
 */
public class b_2 implements a_2 {

    /**
     * Volatile so that a thread reading instance outside the lock sees a fully built connector,
     * not a reference published before its fields were set.
     */
    private static volatile a_2 instance;

    private final AppMeasurement appMeasurement;
    /* package */ final Map<String, Object> a;

    private b_2(AppMeasurement appMeasurement) {
        o.a(appMeasurement);
        this.appMeasurement = appMeasurement;
        // Holds one listener wrapper per origin; a concurrent map lets registrations from
        // different threads proceed without the class lock.
        this.a = new ConcurrentHashMap<>();
    }

    public static a_2 a(FirebaseApp firebaseApp, Context context, d subscriber) {
        o.a(firebaseApp);
        o.a(context);
        o.a(subscriber);
        o.a(context.getApplicationContext());

        if (instance == null) {
            synchronized (b_2.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building a connector.
                if (instance == null) {
                    AppMeasurement appMeasurement;
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.c()) {
                        // Runnable::run as the executor runs the handler directly on the thread
                        // that delivers the event, with no hand-off.
                        subscriber.a(com.google.firebase.a_2.class,
                                Runnable::run,
                                event -> {
                                    boolean dataCollectionDefaultEnabled = ((com.google.firebase.a_2) event.b).a;

                                    // Taking the class lock makes an event delivered on another
                                    // thread wait until instance has been assigned below, since the
                                    // subscribing thread still holds that lock.
                                    synchronized (b_2.class) {
                                        ((com.google.firebase.analytics.connector.b_2) instance).appMeasurement.a.d().a(dataCollectionDefaultEnabled);
                                    }
                                });
                        // The flag is stored only on this branch; otherwise the bundle reaches
                        // au.a empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled",firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    appMeasurement = au.a(context, new m(0L, 0L, true, null, bundle)).h_2;
                    // Assigned only after the measurement object is fully obtained, so a non-null
                    // instance always wraps a ready AppMeasurement.
                    instance = new com.google.firebase.analytics.connector.b_2(appMeasurement);
                }
            }
        }
        return instance;
    }

    @Override
    public final a_2.a_3 a(
            String origin, final a_2.b_2 listener) {
        o.a(listener);
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            return null;
        }

        // Registers only when the origin has no wrapper yet: a first call with "fiam" stores one
        // and returns a handle, and a second "fiam" call finds the key and returns null.
        if (origin.isEmpty() || !a.containsKey(origin) || a.get(origin) == null) {
            Object optionalEventListener = null;
            // Only "fiam" and "crash" get wrappers; any other origin that passed the check still
            // yields null.
            if ("fiam".equals(origin)) {
                optionalEventListener = new c(appMeasurement, listener);
            } else if ("crash".equals(origin)) {
                optionalEventListener = new e(appMeasurement, listener);
            }
            if (optionalEventListener != null) {
                a.put(origin, optionalEventListener);
                return new a_2.a_3() { };
            }
        }
        return null;
    }

    @Override
    public final void a(String origin, String name, Bundle param) {
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.a(name, param)) {
            return;
        }
        // The three checks run in order and any failure drops the event silently.
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin, name, param)) {
            return;
        }
        appMeasurement.logEventInternal(origin, name, param);
    }

}
