package com.privetix.wakeonlan.database.dao;

import android.arch.b.b.c;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import com.privetix.wakeonlan.database.entity.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps HistoryEntry to the history table. The three list queries differ only in their ORDER BY.
 */
public final class HistoryDaoImpl implements HistoryDao {

	private final f __db;
	private final c __insertionAdapterOfHistoryEntry;
	private final j __preparedStmtOfDeleteAll;

	public HistoryDaoImpl(f database) {
		this.__db = database;
		this.__insertionAdapterOfHistoryEntry = new c(database) {
			@Override
			public String a() {
				// INSERT OR REPLACE overwrites a row with a conflicting key instead of failing.
				return "INSERT OR REPLACE INTO `history`(`_id`,`name`,`hostname`,`mac`,`date`,`port`,`webservice`,`result`) VALUES (?,?,?,?,?,?,?,?)";
			}

			@Override
			public void a(android.arch.b.a.f stmt, Object o) {
				// Positions 1 to 8 follow the column list, with date at 5, before port.
				HistoryEntry value = (HistoryEntry) o;
				if (value.id == null) {
					stmt.a(1);
				} else {
					stmt.a(1, value.id.intValue());
				}
				if (value.name == null) {
					stmt.a(2);
				} else {
					stmt.a(2, value.name);
				}
				if (value.hostname == null) {
					stmt.a(3);
				} else {
					stmt.a(3, value.hostname);
				}
				if (value.mac == null) {
					stmt.a(4);
				} else {
					stmt.a(4, value.mac);
				}
				if (value.date == null) {
					stmt.a(5);
				} else {
					stmt.a(5, value.date.intValue());
				}
				if (value.port == null) {
					stmt.a(6);
				} else {
					stmt.a(6, value.port.intValue());
				}
				if (value.webservice == null) {
					stmt.a(7);
				} else {
					stmt.a(7, value.webservice.intValue());
				}
				if (value.result == null) {
					stmt.a(8);
				} else {
					stmt.a(8, value.result.intValue());
				}
			}
		};
		this.__preparedStmtOfDeleteAll = new j(database) {
			@Override
			public String a() {
				// There is no WHERE clause, so every history row is removed.
				return "DELETE FROM history";
			}
		};
	}

	@Override
	public List<HistoryEntry> getAllOrderedByName() {
		// In ascending order SQLite places NULL names first.
		i _statement = i.a("SELECT * FROM history ORDER BY name ASC", 0);
		Cursor _cursor = this.__db.a(_statement);
		try {
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
			int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
			int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
			int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
			int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
			int _cursorIndexOfWebservice = _cursor.getColumnIndexOrThrow("webservice");
			int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
			// An empty table gives an empty list, never null.
			List<HistoryEntry> _result = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				HistoryEntry _item = new HistoryEntry();
				// num is reset for each row and stays null when result is NULL.
				Integer num = null;
				_item.id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
				_item.name = _cursor.getString(_cursorIndexOfName);
				_item.hostname = _cursor.getString(_cursorIndexOfHostname);
				_item.mac = _cursor.getString(_cursorIndexOfMac);
				// isNull checks keep NULL columns as null instead of a getInt value.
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
			// Runs even when reading a row throws.
			_cursor.close();
			_statement.b();
		}
	}

	@Override
	public void insert(HistoryEntry history) {
		// e() runs only after the insert returns normally, while d() runs in every case.
		this.__db.c();
		try {
			this.__insertionAdapterOfHistoryEntry.a(history);
			this.__db.e();
		} finally {
			this.__db.d();
		}
	}

	@Override
	public List<HistoryEntry> getAllOrderedByDate() {
		// date holds seconds, so DESC lists the newest entries first, and NULL dates come last.
		i _statement = i.a("SELECT * FROM history ORDER BY date DESC", 0);
		Cursor _cursor = this.__db.a(_statement);
		try {
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
			int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
			int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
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
			_statement.b();
		}
	}

	@Override
	public List<HistoryEntry> getAllOrderedByResult() {
		// In ascending order NULL results sort first.
		i _statement = i.a("SELECT * FROM history ORDER BY result ASC", 0);
		Cursor _cursor = this.__db.a(_statement);
		try {
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
			int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
			int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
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
			_statement.b();
		}
	}

	@Override
	public void deleteAll() {
		// _stmt is taken before c() and handed back to a() in the finally, after d(), even if
		// execution throws.
		android.arch.b.a.f _stmt = this.__preparedStmtOfDeleteAll.b();
		this.__db.c();
		try {
			_stmt.a();
			this.__db.e();
		} finally {
			this.__db.d();
			this.__preparedStmtOfDeleteAll.a(_stmt);
		}
	}
}
