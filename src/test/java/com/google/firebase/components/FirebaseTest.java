/*
 * Two Robolectric tests drive o, connector.b_2 and au directly and assert only on what they
 * return. The first gets a connector from connector.b_2.a for one app, context and o, then checks
 * which origins accept a listener, which logged events appear in au's events list, and that a
 * com.google.firebase.a_2(false) event dispatched to the handlers o lists leaves isEnabled false.
 * The second registers two String handlers, one with an Executor and one without, and reads back
 * through handlers which Executor each entry carries, also after a repeat registration.
 */
package com.google.firebase.components;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.a.au;
import com.google.firebase.FirebaseApp;
import com.google.firebase.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The analytics connector and the event bus, joined as the Firebase runtime joins them. The
 * connector is one per process, so its cases share one test.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    /**
     * Copies the entries bus.a returns for an event into a map from handler to Executor, so a test
     * can look up one handler's Executor; if a handler appears twice, the later entry wins.
     */
    private static Map<com.google.firebase.a.b_2<Object>, Executor> handlers(o bus, a_2<?> event) {
        Map<com.google.firebase.a.b_2<Object>, Executor> handlers = new HashMap<>();
        for (Map.Entry<com.google.firebase.a.b_2<Object>, Executor> entry : bus.a(event)) {
            handlers.put(entry.getKey(), entry.getValue());
        }
        return handlers;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void theConnectorIsOneInstanceRegistersOnceAndLogsCheckedEvents() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run runs each task on the calling thread, so anything dispatched through this
        // Executor has finished before the next assertion.
        o bus = new o(Runnable::run);
        FirebaseApp app = new FirebaseApp("[DEFAULT]", true);
        com.google.firebase.analytics.connector.a_2 connector = com.google.firebase.analytics.connector.b_2.a(app, context, bus);
        // A second call with the same arguments must return the identical object, not merely an
        // equal one.
        assertSame(connector, com.google.firebase.analytics.connector.b_2.a(app, context, bus));

        com.google.firebase.analytics.connector.a_2.b_2 listener = new com.google.firebase.analytics.connector.a_2.b_2() { };
        // The first listener for an origin gets a non-null handle, a second for the same origin
        // gets null, another origin gets its own, and the origins other and no origin! get null.
        assertNotNull(connector.a("fiam", listener));
        assertNull(connector.a("fiam", listener));
        assertNotNull(connector.a("crash", listener));
        assertNull(connector.a("other", listener));
        assertNull(connector.a("no origin!", listener));

        // The events list is read from this au instance, so the assertion below holds only if the
        // connector's logging reaches this same instance.
        au measurement = au.a(context, null);
        Bundle tooMany = new Bundle();
        // Twenty-six int entries, p0 through p25.
        for (int i = 0; i < 26; i++) {
            tooMany.putInt("p" + i, i);
        }
        connector.a("fiam", "campaign_shown", new Bundle());
        connector.a("no origin!", "campaign_shown", null);
        connector.a("fiam", "a_name_longer_than_forty_characters_is_refused", null);
        connector.a("fiam", "campaign_shown", tooMany);
        connector.a("other", "_internal", null);
        // Only the first call is recorded, as origin/name: an empty Bundle passes, while the bad
        // origin, the 46-character name, the 26-entry Bundle and the last call, pairing origin
        // other with an underscore name, are each dropped.
        assertEquals(Arrays.asList("fiam/campaign_shown"), measurement.events());

        a_2<com.google.firebase.a_2> change = new a_2<>(com.google.firebase.a_2.class, new com.google.firebase.a_2(false));
        for (Map.Entry<com.google.firebase.a.b_2<Object>, Executor> handler : bus.a(change)) {
            // Raw cast: the handlers are typed b_2<Object> while change is
            // a_2<com.google.firebase.a_2>, hence the unchecked and rawtypes suppression.
            handler.getValue().execute(() -> handler.getKey().a((a_2) change));
        }
        assertFalse(measurement.isEnabled());
    }

    @Test
    public void theBusSubscribesWithOrWithoutAnExecutorAndListsTheHandlers() {
        // own runs tasks inline and given would start a thread per task; the test only compares
        // the Executor objects and never runs them.
        Executor own = Runnable::run;
        Executor given = runnable -> new Thread(runnable).start();
        o bus = new o(own);
        com.google.firebase.a.b_2<String> first = event -> { };
        com.google.firebase.a.b_2<String> second = event -> { };
        bus.a(String.class, given, first);
        // No Executor is passed here; the lookup for second below expects the one given to o's
        // constructor.
        bus.a(String.class, second);

        Map<com.google.firebase.a.b_2<Object>, Executor> handlers = handlers(bus, new a_2<>(String.class, "event"));
        assertEquals(2, handlers.size());
        assertSame(given, handlers.get(first));
        assertSame(own, handlers.get(second));
        // An event of another type, Integer, matches neither handler.
        assertTrue(handlers(bus, new a_2<>(Integer.class, 1)).isEmpty());

        // first is registered again, now with own; the helper's map keeps one Executor per
        // handler, and it must be own.
        bus.a(String.class, own, first);
        assertSame(own, handlers(bus, new a_2<>(String.class, "event")).get(first));
    }
}
