/*
 * Robolectric tests of the app database: a fresh install, an upgrade from a hand-built version 1
 * file through to version 5 with its rows kept, and a version 4 file whose tables fail the schema
 * check on open. oldDatabase writes the older file with plain SQLiteDatabase and closes it before
 * anything opens it through AppDatabase, which is the order the upgrade path needs. The @After
 * hook closes and drops the cached instance so each test opens its own file.
 */
package com.privetix.wakeonlan;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privetix.wakeonlan.database.AppDatabase;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.database.entity.HistoryEntry;
import com.privetix.wakeonlan.database.entity.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Runs after every test, including failing ones, so an open database never carries into the
     * next test.
     */
    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    /**
     * getWritableDatabase is what creates or upgrades the file, so calling open is enough to run
     * the version checks and migrations.
     */
    private static SupportSQLiteDatabase open() {
        return Fixtures.database().getOpenHelper().getWritableDatabase();
    }

    /**
     * Leaves a database as an older version of the app did: plain SQLite at that user_version.
     */
    private static SQLiteDatabase oldDatabase(int version, String... tables) {
        // Must be the file name AppDatabase opens; otherwise the tests below would see a new
        // install instead of the old data.
        File file = Fixtures.context().getDatabasePath("wakeonlan.db");
        // The databases folder may not exist yet in a fresh data folder, and openOrCreateDatabase
        // needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : tables) {
            database.execSQL(table);
        }
        // setVersion writes SQLite's user_version, which the open helper compares with 5 to choose
        // which migrations to run.
        database.setVersion(version);
        return database;
    }

    @Test
    public void aNewInstallCreatesTheSchemaAtVersion5() {
        assertEquals(5, open().getVersion());
        // The identity hash in room_master_table is fixed here, so any change to the compiled
        // schema without updating this string fails the test.
        try (Cursor hash = open().query("SELECT identity_hash FROM room_master_table")) {
            assertTrue(hash.moveToFirst());
            assertEquals("21f17ae01d4891eed9bbfbf89735973e", hash.getString(0));
        }
        AppDatabase database = Fixtures.database();
        database.deviceDao().insert(Fixtures.device("Desktop", "desktop.lan", "0011AABBCCDD", 9));
        // findById(1) relies on the first insert into an empty table getting id 1.
        database.historyDao().insert(new HistoryEntry(database.deviceDao().findById(1), 0));
        database.widgetDao().insert(new Widget(database.deviceDao().findById(1), 7));
        assertEquals(Integer.valueOf(1), database.widgetDao().findByWidgetId(7).deviceId);

        // clearAllTables empties every table at once; afterwards the widget lookup returns null
        // rather than throwing.
        database.clearAllTables();
        assertTrue(database.deviceDao().getAll().isEmpty());
        assertTrue(database.historyDao().getAllOrderedByDate().isEmpty());
        assertEquals(null, database.widgetDao().findByWidgetId(7));
    }

    @Test
    public void aVersion1DatabaseIsMigratedThroughEveryStepAndKeepsItsRows() {
        // A version 1 file has only devices and history, with no widget table and no packet-number
        // column.
        SQLiteDatabase old = oldDatabase(1,
                "CREATE TABLE devices (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, hostname TEXT, mac TEXT,"
                        + " port INTEGER, webservice INTEGER, history INTEGER, image_id INTEGER)",
                "CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, hostname TEXT, mac TEXT,"
                        + " date INTEGER, port INTEGER, webservice INTEGER, result INTEGER)");
        old.execSQL("INSERT INTO devices (name, hostname, mac, port, webservice, history, image_id)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{"Desktop", "desktop.lan", "0011AABBCCDD", 9, 0, 1, 3});
        // Only name, date and result are filled; the other history columns are left NULL.
        old.execSQL("INSERT INTO history (name, date, result) VALUES (?, ?, ?)", new Object[]{"Desktop", 1700000000, 4});
        // Closed so AppDatabase is the only connection to the file when it runs the migrations.
        old.close();

        AppDatabase database = Fixtures.database();
        Device device = database.deviceDao().getAll().get(0);
        assertEquals("Desktop", device.name);
        // image_id was stored as 3 and there was no packet column, so 1 and 10 are values the
        // migration steps produced.
        assertEquals(Integer.valueOf(1), device.imageId);
        assertEquals(Integer.valueOf(10), device.packetNumber);
        assertEquals(Integer.valueOf(4), database.historyDao().getAllOrderedByDate().get(0).result);
        // A widget row can be written after the upgrade, which shows the widget table exists at
        // version 5.
        database.widgetDao().insert(new Widget(device, 7));
        assertEquals(device.id, database.widgetDao().findByWidgetId(7).deviceId);
        assertEquals(5, open().getVersion());
    }

    @Test
    public void aSchemaTheCheckRejectsFailsToOpen() {
        // At version 4 only the step to 5 applies, and these tables leave devices with too few
        // columns.
        oldDatabase(4,
                "CREATE TABLE devices (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, hostname TEXT, mac TEXT)",
                "CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)",
                "CREATE TABLE widget (_id INTEGER PRIMARY KEY AUTOINCREMENT, widget_id INTEGER, device_id INTEGER)").close();
        try {
            open();
            fail("the schema check passed");
        } catch (IllegalStateException e) {
            // The open helper throws IllegalStateException from getWritableDatabase when the
            // upgraded devices table does not match the expected schema; only the start of the
            // message is compared.
            assertTrue(e.getMessage().startsWith("Migration didn't properly handle devices"));
        }
    }
}
