/*
 * Manages SAILING_SCHEDULE rows, each identified either by _id or by TITLE together with
 * SAILING_WEEK. The Context constructor opens the database through the shared DatabaseHelper and
 * creates the table. The other constructor takes a ready database. Writes use bound `?` arguments.
 * insert runs inside a transaction and returns false on any exception. delete and remove follow
 * their statement with a fresh lookup, and report true only when nothing matching remains.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;
import java.util.HashMap;

public class SailingTableController implements TableController {

	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	public SailingTableController(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		if (dbHelper != null) {
			db = dbHelper.open();
			dbHelper.createSailingTable(db);
		}
	}
	
	public SailingTableController(SQLiteDatabase db) {
		this.db = db;
	}

	@Override
	public boolean insert(String[] args) {
		boolean isTrans = true;
		try {
			db.beginTransaction();
			try {
				for (String temp : args) {
					Log.i("DB", temp);
				}
				String sql = "insert or ignore into SAILING_SCHEDULE (TITLE, NOWTIME, ORIGIN_CODE, DESTINATION_CODE, SAILING_WEEK) "+
						"values (?, ?, ?, ?, ?);";
				db.execSQL(sql, args);
				db.setTransactionSuccessful();
			} finally {
				// Always runs; without setTransactionSuccessful having been reached, the insert is
				// rolled back.
				db.endTransaction();
			}
			
		} catch (Exception e) {
			isTrans = false;
			e.printStackTrace();
		}
		return isTrans;
	}

	@Override
	public boolean delete(String[] args) {
		boolean result = false;
		String sql = "delete from SAILING_SCHEDULE where _id=?;";
		db.execSQL(sql, args);
		try {
			// Reuses select with the same _id, so select's null-for-missing contract decides this
			// result.
			result = select(args) != null ? false : true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean remove(String[] args) {
		boolean result = false;
		// Two values, title then week, serve both this delete and the existence check that
		// follows.
		String sql = "delete from SAILING_SCHEDULE where TITLE=? and SAILING_WEEK=?;";
		db.execSQL(sql, args);
		try {
			result = isExistData(args) ? false : true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public HashMap<String, String> select(String[] args) throws SQLException {
		HashMap<String, String> table = null;
		String sql = "select * from SAILING_SCHEDULE where _id=?";
		
		Cursor c = db.rawQuery(sql, args);
		if (c != null && c.getCount() > 0) {
			Log.i("DB", "Cursor.getCount() : " + c.getCount());
			c.moveToFirst();
			table = new HashMap<String, String>();
			// Reads positions 1, 3, 4 and 5 of the first row, skipping position 2. Any change to
			// the table's column order shifts these values.
			table.put("title", c.getString(1));
			table.put("originCode", c.getString(3));
			table.put("destCode", c.getString(4));
			table.put("week", c.getString(5));
		} else {
			Log.i("DB", "Cursor is Null");
		}
		if (c != null) {
			c.close();
		}
		return table;
	}

	public void update() {
	}
	
	public void execSQL(String SQL) {
		db.execSQL(SQL);
	}
	
	@Override
	public void close() {
		// db is closed first, then the helper when one was obtained in the Context constructor.
		db.close();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public boolean isExistData(String[] args) throws SQLException {
		String sql = "select * from SAILING_SCHEDULE where TITLE=? and SAILING_WEEK=?;";
		Cursor c = db.rawQuery(sql, args);
		boolean isExist = (c !=null && c.getCount() > 0);
		if (c != null) {
			c.close();
		}
		return isExist;
	}

}
