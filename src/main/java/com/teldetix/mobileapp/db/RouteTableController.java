/*
 * Keeps ROUTE_SCHEDULE rows in a SQLiteDatabase, which is either opened through the shared
 * DatabaseHelper (which also creates the table) or passed in directly. Each method binds the
 * caller's String array to `?` placeholders. insert wraps its single statement in a transaction.
 * delete and remove verify themselves afterwards by re-querying with the same arguments: delete
 * through select by _id, and remove through isExistData by title and week.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;
import java.util.HashMap;

public class RouteTableController implements TableController {
	
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	public RouteTableController(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		if (dbHelper != null) {
			// The table is created only after open returns a database, so db must be set first.
			db = dbHelper.open();
			dbHelper.createRouteTable(db);
		}
	}
	
	public RouteTableController(SQLiteDatabase db) {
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
				String sql = "insert or ignore into ROUTE_SCHEDULE (TITLE, NOWTIME, ROUTE_NAME, ROUTE_WEEK) "+
						"values (?, ?, ?, ?);";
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
		String sql = "delete from ROUTE_SCHEDULE where _id=?;";
		db.execSQL(sql, args);
		try {
			result = select(args) != null ? false : true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean remove(String[] args) {
		boolean result = false;
		// args is title then week, e.g. {"A", "12"}; the same array is reused by isExistData
		// below.
		String sql = "delete from ROUTE_SCHEDULE where TITLE=? and ROUTE_WEEK=?;";
		db.execSQL(sql, args);
		try {
			// True when no row with that title and week is left.
			result = isExistData(args) ? false : true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public HashMap<String, String> select(String[] args) throws SQLException {
		HashMap<String, String> table = null;
		String sql = "select * from ROUTE_SCHEDULE where _id=?;";
		
		Cursor c = db.rawQuery(sql, args);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			table = new HashMap<String, String>();
			// Title (index 1) and the stored ROUTE_WEEK (index 4). Null means no row has that _id.
			table.put("title", c.getString(1));
			table.put("week", c.getString(4));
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
		// Only the helper is released here; db is not closed by this method. A controller built
		// from a passed-in database therefore does nothing on close.
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public boolean isExistData(String[] args) throws SQLException {
		String sql = "select * from ROUTE_SCHEDULE where TITLE=? and ROUTE_WEEK=?;";
		Cursor c = db.rawQuery(sql, args);
		boolean isExist = (c !=null && c.getCount() > 0);
		if (c != null) {
			c.close();
		}
		return isExist;
	}

}
