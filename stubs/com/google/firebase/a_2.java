package com.google.firebase;

/**
 * Stand-in for Firebase's data-collection change event payload: the new default flag.
 */
public final class a_2 {

    public final boolean a;

    public a_2(boolean dataCollectionDefaultEnabled) {
        this.a = dataCollectionDefaultEnabled;
    }
}
