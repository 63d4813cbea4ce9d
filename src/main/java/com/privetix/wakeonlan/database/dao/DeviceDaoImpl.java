/*
 * Stores and loads Device objects in the devices table through a RoomDatabase. The constructor
 * builds two statement adapters, one for insert-or-replace and one for delete by _id, which insert
 * and delete run inside their own transactions. getAll and findById run SELECT queries and copy
 * each cursor row into a new Device column by column. Both close the cursor and release the query
 * in a finally block. The database handle is final and shared by all four methods.
 */
package com.privetix.wakeonlan.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.privetix.wakeonlan.database.entity.Device;

import java.util.ArrayList;
import java.util.List;

public final class DeviceDaoImpl implements DeviceDao {

	/**
	 * Every query and transaction goes through this database; it is set once in the constructor.
	 */
	private final RoomDatabase __db;
	/**
	 * Builds and binds the statement for insert(); bind positions 1 to 9 must match the column
	 * list in its SQL.
	 */
	private final EntityInsertionAdapter insertionAdapterOfDevice;
	/**
	 * Binds only the id for delete(); every other Device field is ignored when deleting.
	 */
	private final EntityDeletionOrUpdateAdapter deletionAdapterOfDevice;

	public DeviceDaoImpl(RoomDatabase database) {
		this.__db = database;
		this.insertionAdapterOfDevice = new EntityInsertionAdapter(database) {
			// With INSERT OR REPLACE, a Device that clashes with an existing row on a unique key
			// overwrites that row instead of failing.
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `devices`(`_id`,`name`,`hostname`,`mac`,`port`,`webservice`,`history`,`packetnumber`,`image_id`) VALUES (?,?,?,?,?,?,?,?,?)";
			}

			// Each Integer field is bound with bindLong after intValue(), and each null field as
			// SQL NULL, so an unset port is stored as NULL rather than 0. Positions follow the
			// column list: id 1, name 2, hostname 3, mac 4, port 5, webservice 6, history 7,
			// packetNumber 8, imageId 9.
			@Override
			public void bind(SupportSQLiteStatement statement, Object o) {
				Device value = (Device) o;
				if (value.id == null) {
					statement.bindNull(1);
				} else {
					statement.bindLong(1, value.id.intValue());
				}
				if (value.name == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, value.name);
				}
				if (value.hostname == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.hostname);
				}
				if (value.mac == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.mac);
				}
				if (value.port == null) {
					statement.bindNull(5);
				} else {
					statement.bindLong(5, value.port.intValue());
				}
				if (value.webservice == null) {
					statement.bindNull(6);
				} else {
					statement.bindLong(6, value.webservice.intValue());
				}
				if (value.history == null) {
					statement.bindNull(7);
				} else {
					statement.bindLong(7, value.history.intValue());
				}
				if (value.packetNumber == null) {
					statement.bindNull(8);
				} else {
					statement.bindLong(8, value.packetNumber.intValue());
				}
				if (value.imageId == null) {
					statement.bindNull(9);
				} else {
					statement.bindLong(9, value.imageId.intValue());
				}
			}
		};
		this.deletionAdapterOfDevice = new EntityDeletionOrUpdateAdapter(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM `devices` WHERE `_id` = ?";
			}

			// A null id binds NULL, and in SQL `_id = NULL` matches no row, so deleting a Device
			// without an id removes nothing.
			@Override
			public void bind(SupportSQLiteStatement statement, Object o) {
				Device value = (Device) o;
				if (value.id == null) {
					statement.bindNull(1);
				} else {
					statement.bindLong(1, value.id.intValue());
				}
			}
		};
	}

	@Override
	public List<Device> getAll() {
		// Takes no bind arguments; the acquired query must be released, which the finally block
		// does.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM devices", 0);
		Cursor _cursor = this.__db.query(_statement);
		try {
			// Column positions are looked up by name once, before the loop; a missing column makes
			// getColumnIndexOrThrow throw before any row is read.
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
			int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
			int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
			int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
			int _cursorIndexOfWebservice = _cursor.getColumnIndexOrThrow("webservice");
			int _cursorIndexOfHistory = _cursor.getColumnIndexOrThrow("history");
			int _cursorIndexOfPacketNumber = _cursor.getColumnIndexOrThrow("packetnumber");
			int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("image_id");
			// Presized from the row count; an empty table yields an empty list, never null.
			List<Device> _result2 = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				Device _item = new Device();
				Integer num = null;
				// Numeric columns are checked with isNull first, so a stored NULL comes back as
				// null rather than a number; strings are read directly.
				_item.id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
				_item.name = _cursor.getString(_cursorIndexOfName);
				_item.hostname = _cursor.getString(_cursorIndexOfHostname);
				_item.mac = _cursor.getString(_cursorIndexOfMac);
				_item.port = _cursor.isNull(_cursorIndexOfPort) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPort));
				_item.webservice = _cursor.isNull(_cursorIndexOfWebservice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWebservice));
				_item.history = _cursor.isNull(_cursorIndexOfHistory) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfHistory));
				_item.packetNumber = _cursor.isNull(_cursorIndexOfPacketNumber) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPacketNumber));
				// imageId goes through num, which is declared inside the loop and so starts as
				// null for every row.
				if (!_cursor.isNull(_cursorIndexOfImageId)) {
					num = Integer.valueOf(_cursor.getInt(_cursorIndexOfImageId));
				}
				_item.imageId = num;
				_result2.add(_item);
			}
			return _result2;
		} finally {
			// Runs on return and on any exception while reading, closing the cursor before
			// releasing the query.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public Device findById(int id) {
		Device _result;
		// Takes one bind argument: findById(3) runs the query with _id bound to 3.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM devices WHERE _id = ?", 1);
		_statement.bindLong(1, id);
		Cursor _cursor = this.__db.query(_statement);
		try {
			int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
			int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
			int _cursorIndexOfHostname = _cursor.getColumnIndexOrThrow("hostname");
			int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
			int _cursorIndexOfPort = _cursor.getColumnIndexOrThrow("port");
			int _cursorIndexOfWebservice = _cursor.getColumnIndexOrThrow("webservice");
			int _cursorIndexOfHistory = _cursor.getColumnIndexOrThrow("history");
			int _cursorIndexOfPacketNumber = _cursor.getColumnIndexOrThrow("packetnumber");
			int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("image_id");
			// Only the first row is read; when no row matches, moveToFirst is false and the method
			// returns null, so callers must check for null.
			if (_cursor.moveToFirst()) {
				_result = new Device();
				Integer num = null;
				_result.id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
				_result.name = _cursor.getString(_cursorIndexOfName);
				_result.hostname = _cursor.getString(_cursorIndexOfHostname);
				_result.mac = _cursor.getString(_cursorIndexOfMac);
				_result.port = _cursor.isNull(_cursorIndexOfPort) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPort));
				_result.webservice = _cursor.isNull(_cursorIndexOfWebservice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfWebservice));
				_result.history = _cursor.isNull(_cursorIndexOfHistory) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfHistory));
				_result.packetNumber = _cursor.isNull(_cursorIndexOfPacketNumber) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPacketNumber));
				if (!_cursor.isNull(_cursorIndexOfImageId)) {
					num = Integer.valueOf(_cursor.getInt(_cursorIndexOfImageId));
				}
				_result.imageId = num;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public void insert(Device device) {
		// setTransactionSuccessful() runs only if the adapter call returns normally, while
		// endTransaction() runs in every case.
		this.__db.beginTransaction();
		try {
			// Binds the Device's fields and runs the INSERT OR REPLACE built in the constructor.
			this.insertionAdapterOfDevice.insert(device);
			this.__db.setTransactionSuccessful();
		} finally {
			this.__db.endTransaction();
		}
	}

	@Override
	public void delete(Device device) {
		// Same order as insert: setTransactionSuccessful() only on normal return, and
		// endTransaction() always.
		this.__db.beginTransaction();
		try {
			// handle binds the id and runs the DELETE; a Device that matches no row leaves the
			// table unchanged.
			this.deletionAdapterOfDevice.handle(device);
			this.__db.setTransactionSuccessful();
		} finally {
			this.__db.endTransaction();
		}
	}
}
