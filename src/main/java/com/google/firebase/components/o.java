/*
 * Keeps a registry from event class to handlers, each paired with the executor it should run on.
 * The two-argument subscribe falls back to the executor given at construction. Subscribing and
 * looking up both synchronize on the instance. Lookup returns the live entry set of a concurrent
 * map, so it can be iterated after the lock is released while new subscriptions arrive.
 */
package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class o implements com.google.firebase.a.c, com.google.firebase.a.d {

    private final Executor c;

    o(Executor executor) {
        this.c = executor;
    }

    final synchronized Set<Map.Entry<com.google.firebase.a.b_2<Object>, Executor>> a(com.google.firebase.a.a_2<?> event) {
        ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor> map = b.get(event.a);
        if(map == null) {
            // No handler was ever subscribed under event.a.
            return Collections.emptySet();
        }
        return map.entrySet();
    }

    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>> b =
            new HashMap<>();

    Queue<com.google.firebase.a.a_2<?>> a = new ArrayDeque<>();

    @Override
    @SuppressWarnings("unchecked")
    public final synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.a.b_2<? super T> handler) {
        com.google.android.gms.common.internal.o.a(type);
        com.google.android.gms.common.internal.o.a(handler);
        com.google.android.gms.common.internal.o.a(executor);
        // The per-type map is created lazily on the first subscription for that type.
        if (!b.containsKey(type)) {
            b.put(type, new ConcurrentHashMap<>());
        }
        ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor> handlers = b.get(type);
        // Subscribing the same handler again replaces its executor instead of adding a second
        // entry.
        handlers.put((com.google.firebase.a.b_2<Object>) handler, executor);
    }

    @Override
    public final <T> void a(Class<T> type, com.google.firebase.a.b_2<? super T> handler) {
        a(type, c, handler);
    }
}
