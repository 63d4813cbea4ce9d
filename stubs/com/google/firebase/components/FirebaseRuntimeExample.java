package com.google.firebase.components;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.google.android.gms.measurement.a.au;
import com.google.firebase.FirebaseApp;
import com.google.firebase.a.a_2;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Firebase runtime's part, as one short example: it makes the event bus, gets the
 * analytics connector for the default app, registers listeners, logs events and delivers a
 * data-collection change to the handlers that the bus lists for it. Run: see the README.
 */
public final class FirebaseRuntimeExample {

    public static void main(String[] args) {
        o bus = new o(Runnable::run);
        FirebaseApp app = new FirebaseApp("[DEFAULT]", true);
        Context context = new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        com.google.firebase.analytics.connector.a_2 connector = com.google.firebase.analytics.connector.b_2.a(app, context, bus);
        System.out.println("one instance: " + (connector == com.google.firebase.analytics.connector.b_2.a(app, context, bus)));
        com.google.firebase.analytics.connector.a_2.b_2 listener = new com.google.firebase.analytics.connector.a_2.b_2() { };
        System.out.println("fiam handle: " + connector.a("fiam", listener));
        System.out.println("fiam again: " + connector.a("fiam", listener));
        System.out.println("other origin: " + connector.a("other", listener));

        au measurement = au.a(context, null);
        connector.a("fiam", "campaign_shown", new Bundle());
        connector.a("other", "_internal_event", new Bundle());
        System.out.println("recorded: " + measurement.events());

        a_2<com.google.firebase.a_2> change = new a_2<>(com.google.firebase.a_2.class, new com.google.firebase.a_2(false));
        for (Map.Entry<com.google.firebase.a.b_2<Object>, Executor> handler : bus.a(change)) {
            handler.getValue().execute(() -> handler.getKey().a((a_2) change));
        }
        System.out.println("measurement on: " + measurement.isEnabled());
    }
}
