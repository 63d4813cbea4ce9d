package com.google.firebase.a;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase's event subscriber: subscribes a handler to an event type, on a given
 * executor or on the subscriber's own.
 */
public interface d {

    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);

    <T> void a(Class<T> type, b_2<? super T> handler);
}
