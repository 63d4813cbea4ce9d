/*
 * Persists HistoryEntry records in the history table of a RoomDatabase and reads them back in one
 * of three orders. The three list methods differ only in their ORDER BY clause and share the same
 * row-to-object copy. Each closes its cursor and releases its query in a finally block. insert
 * writes one entry in its own transaction through an insert-or-replace adapter. deleteAll clears
 * the table with a statement that is built once in the constructor and reused on every call.
 */
package com.privetix.wakeonlan.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.privetix.wakeonlan.database.entity.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDaoImpl implements HistoryDao {

	/**
	 * Shared by every method for queries and transactions; final, so it is never replaced.
	 */
	private final RoomDatabase __db;
	/**
	 * Insert statement for insert(); bind positions 1 to 8 follow the column list in its SQL.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfHistoryEntry;
	/**
	 * Holds the DELETE FROM history statement, so deleteAll can acquire and release it rather than
	 * building a new statement on each call.
	 */
	private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

	public HistoryDaoImpl(RoomDatabase database) {
		this.__db = database;
		this.__insertionAdapterOfHistoryEntry = new EntityInsertionAdapter(database) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `history`(`_id`,`name`,`hostname`,`mac`,`date`,`port`,`webservice`,`result`) VALUES (?,?,?,?,?,?,?,?)";
			}

			// Null fields are bound as SQL NULL and Integers via intValue with bindLong. Positions
			// are id 1, name 2, hostname 3, mac 4, date 5, port 6, webservice 7, result 8.
			// Swapping two bind calls would store values in the wrong columns.
			@Override
			public void bind(SupportSQLiteStatement stmt, Object o) {
				HistoryEntry value = (HistoryEntry) o;
				if (value.id == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindLong(1, value.id.intValue());
				}
				if (value.name == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.name);
				}
				if (value.hostname == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.hostname);
				}
				if (value.mac == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.mac);
				}
				if (value.date == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, value.date.intValue());
				}
				if (value.port == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindLong(6, value.port.intValue());
				}
				if (value.webservice == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindLong(7, value.webservice.intValue());
				}
				if (value.result == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindLong(8, value.result.intValue());
				}
			}
		};
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// There is no WHERE clause, so every row is removed.
				return "DELETE FROM history";
			}
		};
	}

	@Override
	public List<HistoryEntry> getAllOrderedByName() {
		// Sorts ascending by name; SQLite places NULL before any value, so entries without a name
		// come first.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM history ORDER BY name ASC", 0);
		Cursor _cursor = this.__db.query(_statement);
		try {
			// Column indexes are resolved by name once; a missing column throws before any row is
			// read.
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
			int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
			int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
			int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
			int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
			int _cursorIndexOfWebservice = _cursor.getColumnIndexOrThrow("webservice");
			int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
			// Presized to the row count; an empty table gives an empty list, not null.
			List<HistoryEntry> _result = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				HistoryEntry _item = new HistoryEntry();
				Integer num = null;
				// isNull is checked before each numeric read, so a NULL column stays null in the
				// entry instead of turning into a number.
				_item.id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
				_item.name = _cursor.getString(_cursorIndexOfName);
				_item.hostname = _cursor.getString(_cursorIndexOfHostname);
				_item.mac = _cursor.getString(_cursorIndexOfMac);
				_item.date = _cursor.isNull(_cursorIndexOfDate) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDate));
				_item.port = _cursor.isNull(_cursorIndexOfPort) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPort));
				_item.webservice = _cursor.isNull(_cursorIndexOfWebservice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWebservice));
				// result goes through num, which is declared inside the loop and so starts as null
				// for every row.
				if (!_cursor.isNull(_cursorIndexOfResult)) {
					num = Integer.valueOf(_cursor.getInt(_cursorIndexOfResult));
				}
				_item.result = num;
				_result.add(_item);
			}
			return _result;
		} finally {
			// Runs on return or on an exception, closing the cursor before handing the query back
			// for reuse.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public void insert(HistoryEntry history) {
		// setTransactionSuccessful() runs only after the insert returns normally, while
		// endTransaction() runs in every case.
		this.__db.beginTransaction();
		try {
			// Inserts one entry; with OR REPLACE, an entry that conflicts with an existing row on
			// a unique key replaces that row.
			this.__insertionAdapterOfHistoryEntry.insert(history);
			this.__db.setTransactionSuccessful();
		} finally {
			this.__db.endTransaction();
		}
	}

	@Override
	public List<HistoryEntry> getAllOrderedByDate() {
		// Newest first, because date holds seconds as set in HistoryEntry's constructor: an entry
		// with date 200 is listed before one with date 100. NULL dates sort last in descending
		// order.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM history ORDER BY date DESC", 0);
		Cursor _cursor = this.__db.query(_statement);
		try {
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
			int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
			int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
			// Same column lookup and row copy as getAllOrderedByName; only the row order differs.
			int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
			int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
			int _cursorIndexOfWebservice = _cursor.getColumnIndexOrThrow("webservice");
			int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
			List<HistoryEntry> _result = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				HistoryEntry _item = new HistoryEntry();
				Integer num = null;
				_item.id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
				_item.name = _cursor.getString(_cursorIndexOfName);
				_item.hostname = _cursor.getString(_cursorIndexOfHostname);
				_item.mac = _cursor.getString(_cursorIndexOfMac);
				_item.date = _cursor.isNull(_cursorIndexOfDate) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDate));
				_item.port = _cursor.isNull(_cursorIndexOfPort) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPort));
				_item.webservice = _cursor.isNull(_cursorIndexOfWebservice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWebservice));
				if (!_cursor.isNull(_cursorIndexOfResult)) {
					num = Integer.valueOf(_cursor.getInt(_cursorIndexOfResult));
				}
				_item.result = num;
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<HistoryEntry> getAllOrderedByResult() {
		// Sorts ascending by the numeric result, with NULL results first; entries with equal
		// results have no defined order among themselves.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM history ORDER BY result ASC", 0);
		Cursor _cursor = this.__db.query(_statement);
		try {
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
			int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
			int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
			// The column lookup and copy here must stay in step with the other two list methods if
			// a column is added.
			int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
			int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
			int _cursorIndexOfWebservice = _cursor.getColumnIndexOrThrow("webservice");
			int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
			List<HistoryEntry> _result = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				HistoryEntry _item = new HistoryEntry();
				Integer num = null;
				_item.id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
				_item.name = _cursor.getString(_cursorIndexOfName);
				_item.hostname = _cursor.getString(_cursorIndexOfHostname);
				_item.mac = _cursor.getString(_cursorIndexOfMac);
				_item.date = _cursor.isNull(_cursorIndexOfDate) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDate));
				_item.port = _cursor.isNull(_cursorIndexOfPort) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPort));
				_item.webservice = _cursor.isNull(_cursorIndexOfWebservice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWebservice));
				if (!_cursor.isNull(_cursorIndexOfResult)) {
					num = Integer.valueOf(_cursor.getInt(_cursorIndexOfResult));
				}
				_item.result = num;
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public void deleteAll() {
		// _stmt is acquired before beginTransaction() and released in the finally, after
		// endTransaction(), even if
		// execution throws.
		SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
		this.__db.beginTransaction();
		try {
			// The row count returned by executeUpdateDelete is not used; on an empty table zero
			// rows are deleted and the call still commits.
			_stmt.executeUpdateDelete();
			this.__db.setTransactionSuccessful();
		} finally {
			this.__db.endTransaction();
			this.__preparedStmtOfDeleteAll.release(_stmt);
		}
	}
}
