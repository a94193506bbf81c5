/*
 * Keeps PORT_SCHEDULE rows, either by opening the shared database and creating the table in the
 * Context constructor or by working on a database handed in. insert runs in a transaction and
 * reports any exception as false. delete and remove each run their statement, then query again to
 * confirm the rows are gone. Rows are addressed either by _id or by the TITLE and PORT_WEEK pair.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;
import java.util.HashMap;

public class PortTableController implements TableController {

	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	public PortTableController(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		if (dbHelper != null) {
			db = dbHelper.open();
			dbHelper.createPortTable(db);
		}
	}
	
	public PortTableController(SQLiteDatabase db) {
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
				String sql = "insert or ignore into PORT_SCHEDULE (TITLE, NOWTIME, PORT_CODE, PORT_WEEK, PORT_YEAR) "+
						"values (?, ?, ?, ?, ?);";
				db.execSQL(sql, args);
				db.setTransactionSuccessful();
			} finally {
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
		String sql = "delete from PORT_SCHEDULE where _id=?;";
		db.execSQL(sql, args);
		try {
			// A null from select means the _id no longer matches, so a null result becomes true.
			result = select(args) != null ? false : true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean remove(String[] args) {
		boolean result = false;
		// The same two-element array, title then week, feeds both this statement and isExistData,
		// so both queries must keep their placeholders in that order.
		String sql = "delete from PORT_SCHEDULE where TITLE=? and PORT_WEEK=?;";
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
		String sql = "select * from PORT_SCHEDULE where _id=?";
		
		Cursor c = db.rawQuery(sql, args);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			table = new HashMap<String, String>();
			// Positions 3 to 5 give the port code, week and year. The title at position 1 is not
			// put in the map.
			table.put("portCode", c.getString(3));
			table.put("week", c.getString(4));
			table.put("year", c.getString(5));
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
		// Closes the database before the helper. With the database-only constructor, dbHelper is
		// null, so only db is closed.
		db.close();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public boolean isExistData(String[] args) throws SQLException {
		String sql = "select * from PORT_SCHEDULE where TITLE=? and PORT_WEEK=?;";
		Cursor c = db.rawQuery(sql, args);
		boolean isExist = (c !=null && c.getCount() > 0);
		if (c != null) {
			c.close();
		}
		return isExist;
	}

}
