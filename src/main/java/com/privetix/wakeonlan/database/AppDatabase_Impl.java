/*
 * Implements AppDatabase on Room's runtime by describing the version-5 schema of the devices,
 * history and widget tables and lazily building one DAO of each kind. Room.build() in getInstance
 * calls createOpenHelper and createInvalidationTracker. RoomOpenHelper then drives the delegate:
 * createAllTables and onCreate for a new file, or the registered migrations followed by
 * validateMigration for an older one. Once the file is ready, onOpen records the opened database
 * in mDatabase and starts invalidation tracking on it.
 */
package com.privetix.wakeonlan.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.privetix.wakeonlan.database.dao.DeviceDao;
import com.privetix.wakeonlan.database.dao.DeviceDaoImpl;
import com.privetix.wakeonlan.database.dao.HistoryDao;
import com.privetix.wakeonlan.database.dao.HistoryDaoImpl;
import com.privetix.wakeonlan.database.dao.WidgetDao;
import com.privetix.wakeonlan.database.dao.WidgetDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO assigned inside its getter's synchronized block is seen fully built by
   * threads that read it outside the lock; the two fields below work the same way.
   */
  private volatile DeviceDao deviceDao;

  private volatile HistoryDao historyDao;

  private volatile WidgetDao widgetDao;

  /**
   * Sets up the invalidation tracker's temp table and cleanup statement on the opened database, once.
   */
  static void initInvalidationTracker(AppDatabase_Impl impl, SupportSQLiteDatabase _db) {
    // Room's own setup: the modification log table and its cleanup statement, at most once.
    impl.internalInitInvalidationTracker(_db);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // The tracker watches these three table names, so a write to any of them can be reported to
    // observers of that table.
    return new InvalidationTracker(this, "devices","history","widget");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is the version files are brought to; a version-3 file, for example, runs
    // MIGRATION_3_4 and MIGRATION_4_5 and then validateMigration.
    RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Walks the registered callbacks; none needs work on create.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            AppDatabase_Impl.this.mCallbacks.get(_i);
          }
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when RoomOpenHelper recreates the schema instead of migrating; createAllTables then
        // rebuilds the three tables empty.
        _db.execSQL("DROP TABLE IF EXISTS `devices`");
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        _db.execSQL("DROP TABLE IF EXISTS `widget`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column lists here must match the expectations in validateMigration, and they do
        // column for column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `hostname` TEXT, `mac` TEXT, `port` INTEGER, `webservice` INTEGER, `history` INTEGER, `packetnumber` INTEGER, `image_id` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `hostname` TEXT, `mac` TEXT, `date` INTEGER, `port` INTEGER, `webservice` INTEGER, `result` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `widget_id` INTEGER, `device_id` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that RoomOpenHelper compares on each open with the hashes given
        // to its constructor below; a stored hash matching neither makes opening fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"21f17ae01d4891eed9bbfbf89735973e\")");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before initInvalidationTracker runs on the same handle, so later work through this
        // instance uses the opened file.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.initInvalidationTracker(AppDatabase_Impl.this, _db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            AppDatabase_Impl.this.mCallbacks.get(_i);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes the name, declared type, not-null flag and primary-key
        // position, so _id is position 1 and every other column is nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(9);
        _columnsDevices.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsDevices.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDevices.put("hostname", new TableInfo.Column("hostname", "TEXT", false, 0));
        _columnsDevices.put("mac", new TableInfo.Column("mac", "TEXT", false, 0));
        _columnsDevices.put("port", new TableInfo.Column("port", "INTEGER", false, 0));
        _columnsDevices.put("webservice", new TableInfo.Column("webservice", "INTEGER", false, 0));
        _columnsDevices.put("history", new TableInfo.Column("history", "INTEGER", false, 0));
        _columnsDevices.put("packetnumber", new TableInfo.Column("packetnumber", "INTEGER", false, 0));
        _columnsDevices.put("image_id", new TableInfo.Column("image_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        // TableInfo.read inspects the live table and the comparison covers columns, foreign keys
        // and indices. If MIGRATION_3_4 had not added packetnumber, for example, the read columns
        // would lack it and this would throw with both descriptions.
        final TableInfo _existingDevices = TableInfo.read(_db, "devices");
        if (! _infoDevices.equals(_existingDevices)) {
          throw new IllegalStateException("Migration didn't properly handle devices(com.example.wakeonlan.database.bo.Device).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        // No registered migration creates or alters history, so an upgraded file must already hold
        // these columns.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(8);
        _columnsHistory.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsHistory.put("hostname", new TableInfo.Column("hostname", "TEXT", false, 0));
        _columnsHistory.put("mac", new TableInfo.Column("mac", "TEXT", false, 0));
        _columnsHistory.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsHistory.put("port", new TableInfo.Column("port", "INTEGER", false, 0));
        _columnsHistory.put("webservice", new TableInfo.Column("webservice", "INTEGER", false, 0));
        _columnsHistory.put("result", new TableInfo.Column("result", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(_db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          throw new IllegalStateException("Migration didn't properly handle history(com.example.wakeonlan.database.bo.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // These three columns are exactly the ones MIGRATION_2_3 creates, so a file migrated from
        // version 2 passes.
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(3);
        _columnsWidget.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsWidget.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", false, 0));
        _columnsWidget.put("device_id", new TableInfo.Column("device_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidget = new TableInfo("widget", _columnsWidget, _foreignKeysWidget, _indicesWidget);
        final TableInfo _existingWidget = TableInfo.read(_db, "widget");
        if (! _infoWidget.equals(_existingWidget)) {
          throw new IllegalStateException("Migration didn't properly handle widget(com.example.wakeonlan.database.bo.Widget).\n"
                  + " Expected:\n" + _infoWidget + "\n"
                  + " Found:\n" + _existingWidget);
        }
      }
    }, "21f17ae01d4891eed9bbfbf89735973e", "21cf015173cc458fb142e415be548c1b");
    // Registers the RoomOpenHelper as the SQLite callback under the configured file name, so every
    // create, upgrade and open of that file passes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _configBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _configBuilder.name(configuration.name);
    _configBuilder.callback(_openCallback);
    // build() throws IllegalArgumentException without a callback or a context.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _configBuilder.build();
    // The factory in the configuration picks the concrete helper that Room uses for reads and
    // writes.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of the three tables in one transaction; the tables stay.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // either all three tables are emptied or none is.
    beginTransaction();
    try {
      _db.execSQL("DELETE FROM `devices`");
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `widget`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public final DeviceDao deviceDao() {
    // The unlocked read is the fast path once the DAO exists. The second check inside the lock
    // stops two threads that both saw null from building two instances. historyDao and widgetDao
    // follow the same pattern.
    if (deviceDao != null) {
      return deviceDao;
    } else {
      synchronized(this) {
        if(deviceDao == null) {
          deviceDao = new DeviceDaoImpl(this);
        }
        return deviceDao;
      }
    }
  }

  @Override
  public final HistoryDao historyDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public final WidgetDao widgetDao() {
    if (widgetDao != null) {
      return widgetDao;
    } else {
      synchronized(this) {
        if(widgetDao == null) {
          widgetDao = new WidgetDaoImpl(this);
        }
        return widgetDao;
      }
    }
  }
}
