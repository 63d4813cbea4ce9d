package com.privetix.wakeonlan.database;

import android.arch.b.b.d;
import android.arch.b.b.h;
import android.util.Log;

import com.privetix.wakeonlan.database.dao.DeviceDao;
import com.privetix.wakeonlan.database.dao.DeviceDaoImpl;
import com.privetix.wakeonlan.database.dao.HistoryDao;
import com.privetix.wakeonlan.database.dao.HistoryDaoImpl;
import com.privetix.wakeonlan.database.dao.WidgetDao;
import com.privetix.wakeonlan.database.dao.WidgetDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates the schema, checks it against the expected columns on open, and lazily creates one
 * instance of each DAO.
 */
public class AppDatabase_Impl extends AppDatabase {
  private volatile DeviceDao deviceDao;

  private volatile HistoryDao widgetDao;

  private volatile WidgetDao historyDao;

  /**
   * Sets up the invalidation tracker's temp table and cleanup statement on the opened database, once.
   */
  static void initInvalidationTracker(AppDatabase_Impl impl, android.arch.b.a.b_2 _db) {
    d tracker = impl.c;
    // The lock and flag make the setup run at most once, even when two opens race.
    synchronized (tracker) {
      if (tracker.d_3) {
        Log.e("ROOM", "Invalidation tracker is initialized twice :/.");
        return;
      }
      _db.a();
      try {
        // Keeps the temporary log table in memory.
        _db.c("PRAGMA temp_store = MEMORY;");
        _db.c("PRAGMA recursive_triggers='ON';");
        // AUTOINCREMENT gives each logged modification a rising version number.
        _db.c("CREATE TEMP TABLE room_table_modification_log(version INTEGER PRIMARY KEY AUTOINCREMENT, table_id INTEGER)");
        _db.c();
      } finally {
        _db.b();
      }
      tracker.a(_db);
      // Keeps only the newest row per table_id: with versions 1, 2, 3 for table 0 and 4 for table
      // 1, rows 1 and 2 are deleted.
      tracker.e = _db.a("DELETE FROM room_table_modification_log WHERE version NOT IN( SELECT MAX(version) FROM room_table_modification_log GROUP BY table_id)");
      // Set only after setup succeeds, so an exception above leaves the flag false and a later
      // call tries again.
      tracker.d_3 = true;
    }
  }

  @Override
  public final d a() {
    // Names the three tables created below.
    return new d(this, "devices","history","widget");
  }

  @Override
  public final android.arch.b.a.c b(android.arch.b.b.a_2 configuration) {
    h _openCallback = new h(configuration, new h.a_2() {
      @Override
      public void a() {
        // Walks the registered callbacks; none needs work on create.
        if (AppDatabase_Impl.this.e_2 != null) {
          int _size = AppDatabase_Impl.this.e_2.size();
          for (int _i = 0; _i < _size; _i ++) {
            AppDatabase_Impl.this.e_2.get(_i);
          }
        }
      }

      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // IF EXISTS keeps this from failing when a table is absent.
        _db.c("DROP TABLE IF EXISTS `devices`");
        _db.c("DROP TABLE IF EXISTS `history`");
        _db.c("DROP TABLE IF EXISTS `widget`");
      }

      @Override
      public void b(android.arch.b.a.b_2 _db) {
        // These columns must match the expected sets in the check method below, or opening throws
        // IllegalStateException.
        _db.c("CREATE TABLE IF NOT EXISTS `devices` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `hostname` TEXT, `mac` TEXT, `port` INTEGER, `webservice` INTEGER, `history` INTEGER, `packetnumber` INTEGER, `image_id` INTEGER)");
        _db.c("CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `hostname` TEXT, `mac` TEXT, `date` INTEGER, `port` INTEGER, `webservice` INTEGER, `result` INTEGER)");
        _db.c("CREATE TABLE IF NOT EXISTS `widget` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `widget_id` INTEGER, `device_id` INTEGER)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Uses the same hash literal as the first hash passed to the open callback below.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"21f17ae01d4891eed9bbfbf89735973e\")");
      }

      @Override
      public void c(android.arch.b.a.b_2 _db) {
        // Stores the opened database on this instance before the tracker is set up.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.initInvalidationTracker(AppDatabase_Impl.this, _db);
        if (AppDatabase_Impl.this.e_2 != null) {
          int _size = AppDatabase_Impl.this.e_2.size();
          for (int _i = 0; _i < _size; _i ++) {
            AppDatabase_Impl.this.e_2.get(_i);
          }
        }
      }

      @Override
      public void d(android.arch.b.a.b_2 _db) {
        // Expected devices columns, compared with the table found on disk. A migration that adds,
        // drops or retypes a column makes this comparison fail.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsDevices = new HashMap<String, android.arch.b.b.b.a_2.a_3>(9);
        _columnsDevices.put("_id", new android.arch.b.b.b.a_2.a_3("_id", "INTEGER", false, 1));
        _columnsDevices.put("name", new android.arch.b.b.b.a_2.a_3("name", "TEXT", false, 0));
        _columnsDevices.put("hostname", new android.arch.b.b.b.a_2.a_3("hostname", "TEXT", false, 0));
        _columnsDevices.put("mac", new android.arch.b.b.b.a_2.a_3("mac", "TEXT", false, 0));
        _columnsDevices.put("port", new android.arch.b.b.b.a_2.a_3("port", "INTEGER", false, 0));
        _columnsDevices.put("webservice", new android.arch.b.b.b.a_2.a_3("webservice", "INTEGER", false, 0));
        _columnsDevices.put("history", new android.arch.b.b.b.a_2.a_3("history", "INTEGER", false, 0));
        // Because packetnumber is expected here, databases older than version 4 pass only after
        // MIGRATION_3_4 has added it.
        _columnsDevices.put("packetnumber", new android.arch.b.b.b.a_2.a_3("packetnumber", "INTEGER", false, 0));
        _columnsDevices.put("image_id", new android.arch.b.b.b.a_2.a_3("image_id", "INTEGER", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysDevices = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesDevices = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoDevices = new android.arch.b.b.b.a_2("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        final android.arch.b.b.b.a_2 _existingDevices = android.arch.b.b.b.a_2.a(_db, "devices");
        if (! _infoDevices.equals(_existingDevices)) {
          throw new IllegalStateException("Migration didn't properly handle devices(com.example.wakeonlan.database.bo.Device).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        // Same check for history, with eight columns.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsHistory = new HashMap<String, android.arch.b.b.b.a_2.a_3>(8);
        _columnsHistory.put("_id", new android.arch.b.b.b.a_2.a_3("_id", "INTEGER", false, 1));
        _columnsHistory.put("name", new android.arch.b.b.b.a_2.a_3("name", "TEXT", false, 0));
        _columnsHistory.put("hostname", new android.arch.b.b.b.a_2.a_3("hostname", "TEXT", false, 0));
        _columnsHistory.put("mac", new android.arch.b.b.b.a_2.a_3("mac", "TEXT", false, 0));
        _columnsHistory.put("date", new android.arch.b.b.b.a_2.a_3("date", "INTEGER", false, 0));
        _columnsHistory.put("port", new android.arch.b.b.b.a_2.a_3("port", "INTEGER", false, 0));
        _columnsHistory.put("webservice", new android.arch.b.b.b.a_2.a_3("webservice", "INTEGER", false, 0));
        _columnsHistory.put("result", new android.arch.b.b.b.a_2.a_3("result", "INTEGER", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysHistory = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesHistory = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoHistory = new android.arch.b.b.b.a_2("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final android.arch.b.b.b.a_2 _existingHistory = android.arch.b.b.b.a_2.a(_db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          throw new IllegalStateException("Migration didn't properly handle history(com.example.wakeonlan.database.bo.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // Expects the three columns MIGRATION_2_3 creates: _id, widget_id and device_id.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsWidget = new HashMap<String, android.arch.b.b.b.a_2.a_3>(3);
        _columnsWidget.put("_id", new android.arch.b.b.b.a_2.a_3("_id", "INTEGER", false, 1));
        _columnsWidget.put("widget_id", new android.arch.b.b.b.a_2.a_3("widget_id", "INTEGER", false, 0));
        _columnsWidget.put("device_id", new android.arch.b.b.b.a_2.a_3("device_id", "INTEGER", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysWidget = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesWidget = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoWidget = new android.arch.b.b.b.a_2("widget", _columnsWidget, _foreignKeysWidget, _indicesWidget);
        final android.arch.b.b.b.a_2 _existingWidget = android.arch.b.b.b.a_2.a(_db, "widget");
        if (! _infoWidget.equals(_existingWidget)) {
          throw new IllegalStateException("Migration didn't properly handle widget(com.example.wakeonlan.database.bo.Widget).\n"
                  + " Expected:\n" + _infoWidget + "\n"
                  + " Found:\n" + _existingWidget);
        }
      }
    }, "21f17ae01d4891eed9bbfbf89735973e", "21cf015173cc458fb142e415be548c1b");
    final android.arch.b.a.c.b_2.a_2 _configBuilder = new android.arch.b.a.c.b_2.a_2(configuration.b);
    _configBuilder.b = configuration.c;
    _configBuilder.c = _openCallback;
    if (_configBuilder.c == null) {
      throw new IllegalArgumentException("Must set a callback to create the configuration.");
    }
    if (_configBuilder.a == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final android.arch.b.a.c.b_2 _sqliteConfig = new android.arch.b.a.c.b_2(_configBuilder.a, _configBuilder.b, _configBuilder.c);
    final android.arch.b.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public final DeviceDao deviceDao() {
    // Double-checked locking. The volatile field lets the unlocked read see a fully built DAO, and
    // the lock ensures only one is created.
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
  public final HistoryDao widgetDao() {
    // Same double-checked creation as deviceDao.
    if (widgetDao != null) {
      return widgetDao;
    } else {
      synchronized(this) {
        if(widgetDao == null) {
          widgetDao = new HistoryDaoImpl(this);
        }
        return widgetDao;
      }
    }
  }

  @Override
  public final WidgetDao historyDao() {
    // Same double-checked creation as deviceDao.
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new WidgetDaoImpl(this);
        }
        return historyDao;
      }
    }
  }
}
