/*
 * Keeps one process-wide Room database over wakeonlan.db and hands out its three DAOs. getInstance
 * builds it lazily on the first call. The registered migrations carry schema versions 1 through 4
 * up to 5, and every later call returns the same object. AppDatabase_Impl implements the abstract
 * DAO getters.
 */
package com.privetix.wakeonlan.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.privetix.wakeonlan.database.dao.DeviceDao;
import com.privetix.wakeonlan.database.dao.HistoryDao;
import com.privetix.wakeonlan.database.dao.WidgetDao;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    /**
     * Requires image_id to exist already at version 1, since no migration adds it; every existing
     * device row gets image_id 1.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("UPDATE devices SET image_id = 1;");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE widget"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " widget_id INTEGER,"
                    + " device_id INTEGER);");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE devices"
                    + " ADD packetnumber INTEGER DEFAULT 10;");
        }
    };

    /**
     * Without this no-op step Room would find no path from version 4 to 5 and would refuse to open
     * a version-4 file.
     */
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Nothing to migrate.
        }
    };

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The long-lived singleton keeps the application context rather than the caller's,
            // which may be an Activity.
            Context applicationContext = context.getApplicationContext();
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(applicationContext, AppDatabase.class, "wakeonlan.db");
            // Allows queries on the main thread.
            builder.allowMainThreadQueries();
            // Room chains these by version: a version-1 file runs 1_2, 2_3, 3_4 and 4_5 in that
            // order, each only once.
            instance = builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5).build();
        }
        return instance;
    }

    public abstract DeviceDao deviceDao();

    public abstract WidgetDao widgetDao();

    public abstract HistoryDao historyDao();
}
