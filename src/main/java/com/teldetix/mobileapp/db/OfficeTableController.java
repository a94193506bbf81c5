/*
 * Stores and looks up OFFICE rows through a SQLiteDatabase, building every statement from fixed
 * SQL with `?` placeholders filled from the caller's String array. The Context constructor gets
 * the shared DatabaseHelper, opens the database and has the helper create the table before any
 * query runs. The other constructor works on a database the caller already holds. delete confirms
 * its result by calling select with the same id, and remove confirms its result through
 * isExistData with the same title.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;
import java.util.HashMap;

public class OfficeTableController implements TableController {
	
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	/**
	 * If getInstance returns null, db stays null, and every later method then throws
	 * NullPointerException.
	 */
	public OfficeTableController(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		if (dbHelper != null) {
			db = dbHelper.open();
			dbHelper.createOfficeTable(db);
		}
	}
	
	/**
	 * No helper is kept here, so close only closes this database.
	 */
	public OfficeTableController(SQLiteDatabase db) {
		this.db = db;
	}
	
	

	/**
	 * args must hold four values in TITLE, NOWTIME, NATION, CITY order. If a constraint conflict
	 * occurs, "or ignore" makes SQLite skip the row, and this method still returns true.
	 */
	@Override
	public boolean insert(String[] args) {
		boolean isTrans = true;
		try {
			db.beginTransaction();
			try {
				for (String temp : args) {
					Log.i("DB", temp);
				}
				String sql = "insert or ignore into OFFICE (TITLE, NOWTIME, NATION, CITY) "+
						"values (?, ?, ?, ?);";
				db.execSQL(sql, args);
				db.setTransactionSuccessful();
			} finally {
				// Runs even when execSQL throws, and rolls the work back because
				// setTransactionSuccessful was not reached.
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
		String sql = "delete from OFFICE where _id=?;";
		db.execSQL(sql, args);
		try {
			// True once no row with this _id remains. Errors from the delete statement itself are
			// not caught here and reach the caller.
			result = select(args) != null ? false : true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean remove(String[] args) {
		boolean result = false;
		String sql = "delete from OFFICE where TITLE=?;";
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
		String sql = "select * from OFFICE where _id=?;";
		
		Cursor c = db.rawQuery(sql, args);
		Log.d("DB", "select");
		if (c != null && c.getCount() > 0) {
			Log.i("DB", "Cursor.getCount() : " + c.getCount());
			c.moveToFirst();
			table = new HashMap<String, String>();
			// Columns are read by position, so this depends on the table's column order. Position
			// 2 is skipped, and only the first matching row is used.
			table.put("title", c.getString(1));
			table.put("nation", c.getString(3));
			table.put("city", c.getString(4));
		} else {
			Log.d("DB", "Cursor is Null");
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
		db.close();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public boolean isExistData(String[] args) throws SQLException {
		String sql = "select * from OFFICE where TITLE=?;";
		Cursor c = db.rawQuery(sql, args);
		boolean isExist = (c !=null && c.getCount() > 0);
		if (c != null) {
			c.close();
		}
		return isExist;
	}

}
