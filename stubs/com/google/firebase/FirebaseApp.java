package com.google.firebase;

/**
 * Stand-in for Firebase's app handle: its name, and whether data collection is on by default.
 */
public class FirebaseApp {

    private final String name;
    private final boolean dataCollectionDefaultEnabled;

    public FirebaseApp(String name, boolean dataCollectionDefaultEnabled) {
        this.name = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    /**
     * Whether this is the default app, the one named "[DEFAULT]".
     */
    public boolean c() {
        return "[DEFAULT]".equals(name);
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
