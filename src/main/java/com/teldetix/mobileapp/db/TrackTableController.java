/*
 * Keeps TRACK rows, each holding a title, a time and a number column. Controllers built from a
 * Context open the shared database and create the table. Controllers given a database use it as
 * is. insert runs one statement in a transaction and reports failure as false. delete by _id and
 * remove by title both check their own effect by querying again with the same argument array.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;
import java.util.HashMap;

public class TrackTableController implements TableController {
	
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	public TrackTableController(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		if (dbHelper != null) {
			db = dbHelper.open();
			dbHelper.createTrackTable(db);
		}
	}
	
	public TrackTableController(SQLiteDatabase db) {
		this.db = db;
	}
	

	@Override
	public boolean insert(String[] args) {
		boolean isTrans = true;
		try {
			db.beginTransaction();
			try {
				String sql = "insert or ignore into TRACK (TITLE, NOWTIME, BLNUMBER) "+
						"values (?, ?, ?);";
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
		String sql = "delete from TRACK where _id=?;";
		db.execSQL(sql, args);
		try {
			// True once select finds no row with this _id. An exception from the delete statement
			// escapes before this check.
			result = select(args) != null ? false : true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean remove(String[] args) {
		boolean result = false;
		// Deletes every row with the given title, not just one, and isExistData then confirms none
		// remain.
		String sql = "delete from TRACK where TITLE=?;";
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
		String sql = "select * from TRACK where _id=?;";
		
		Cursor c = db.rawQuery(sql, args);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			table = new HashMap<String, String>();
			// Only the title at position 1 is returned from the first matching row.
			table.put("title", c.getString(1));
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
		// Releases only the helper; db is not closed in this method.
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public boolean isExistData(String[] args) throws SQLException {
		String sql = "select * from TRACK where TITLE=?;";
		Cursor c = db.rawQuery(sql, args);
		boolean isExist = (c !=null && c.getCount() > 0);
		if (c != null) {
			c.close();
		}
		return isExist;
	}
	
	

}
