package com.google.android.gms.measurement.a;

import android.os.Bundle;

/**
 * Stand-in for the measurement service's start parameters. Only the extras are read here: their
 * "dataCollectionDefaultEnabled" sets whether collection starts on.
 */
public final class m {

    final Bundle extras;

    public m(long first, long second, boolean third, String origin, Bundle extras) {
        this.extras = extras;
    }
}
