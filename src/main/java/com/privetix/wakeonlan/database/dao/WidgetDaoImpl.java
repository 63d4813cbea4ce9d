/*
 * Saves Widget rows into the widget table and finds one by its widget_id column through a
 * RoomDatabase. insert uses an insert-or-replace adapter inside its own transaction.
 * findByWidgetId reads at most one row and closes its cursor and releases its query in a finally
 * block.
 */
package com.privetix.wakeonlan.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.privetix.wakeonlan.database.entity.Widget;

public final class WidgetDaoImpl implements WidgetDao {

	private final RoomDatabase __db;
	/**
	 * Binds id, widgetId and deviceId to positions 1, 2 and 3; null fields are stored as SQL NULL.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfWidget;

	public WidgetDaoImpl(RoomDatabase database) {
		this.__db = database;
		this.__insertionAdapterOfWidget = new EntityInsertionAdapter(database) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `widget`(`_id`,`widget_id`,`device_id`) VALUES (?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Object o) {
				Widget value = (Widget) o;
				if (value.id == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindLong(1, value.id.intValue());
				}
				if (value.widgetId == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindLong(2, value.widgetId.intValue());
				}
				if (value.deviceId == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindLong(3, value.deviceId.intValue());
				}
			}
		};
	}

	@Override
	public void insert(Widget widget) {
		// setTransactionSuccessful() runs only when the insert returns normally, while
		// endTransaction() runs in every case.
		this.__db.beginTransaction();
		try {
			this.__insertionAdapterOfWidget.insert(widget);
			this.__db.setTransactionSuccessful();
		} finally {
			this.__db.endTransaction();
		}
	}

	@Override
	public Widget findByWidgetId(int widgetId) {
		Widget _result;
		// Filters on widget_id, not on the _id column: findByWidgetId(5) returns the row whose
		// widget_id is 5, whatever its _id.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM widget WHERE widget_id = ?", 1);
		_statement.bindLong(1, widgetId);
		Cursor _cursor = this.__db.query(_statement);
		try {
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfWidgetId = _cursor.getColumnIndexOrThrow("widget_id");
			int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("device_id");
			// Only the first matching row is used, and the database decides which row comes first
			// when several share a widget_id. No match returns null.
			if (_cursor.moveToFirst()) {
				_result = new Widget();
				Integer num = null;
				_result.id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
				_result.widgetId = _cursor.isNull(_cursorIndexOfWidgetId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWidgetId));
				if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
					num = Integer.valueOf(_cursor.getInt(_cursorIndexOfDeviceId));
				}
				_result.deviceId = num;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// The cursor is closed and the query released even when a column lookup throws.
			_cursor.close();
			_statement.release();
		}
	}
}
