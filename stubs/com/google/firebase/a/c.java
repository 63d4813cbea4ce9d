package com.google.firebase.a;

/**
 * Stand-in for Firebase's event publisher type. The event bus delivers through the handler list
 * that it hands out, so the type declares no member of its own here.
 */
public interface c {
}
