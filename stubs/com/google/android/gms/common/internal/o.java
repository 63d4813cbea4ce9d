package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play-services precondition helper under its short name: the null check.
 */
public final class o {

    private o() {
    }

    /**
     * Returns the reference, or throws NullPointerException when it is null.
     */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
