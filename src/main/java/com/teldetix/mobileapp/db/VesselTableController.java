/*
 * Holds VESSEL_SCHEDULE rows, addressed by _id or by TITLE with VESSEL_VOY. The Context
 * constructor fetches the shared DatabaseHelper, opens the database and creates the table. The
 * database-only constructor leaves the helper null. Inserts run in a transaction and return false
 * on any exception. Deletions are checked afterwards: delete through select, remove through
 * isExistData, each called with the same arguments.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;
import java.util.HashMap;

public class VesselTableController implements TableController {
	
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	public VesselTableController(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		if (dbHelper != null) {
			db = dbHelper.open();
			dbHelper.createVesselTable(db);
		}
	}
	
	public VesselTableController(SQLiteDatabase db) {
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
				String sql = "insert or ignore into VESSEL_SCHEDULE (TITLE, NOWTIME, VESSEL_CODE, VESSEL_VOY) "+
						"values (?, ?, ?, ?)";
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
		String sql = "delete from VESSEL_SCHEDULE where _id=?;";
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
		// args is title then voyage. The same order is required by isExistData, which receives
		// this array unchanged.
		String sql = "delete from VESSEL_SCHEDULE where TITLE=? and VESSEL_VOY=?;";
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
		String sql = "select * from VESSEL_SCHEDULE where _id=?;";
		
		Cursor c = db.rawQuery(sql, args);
		// An empty result leaves table null without logging, unlike the other select methods here.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			table = new HashMap<String, String>();
			// Positions 1, 3 and 4 give title, code and voyage from the first row; position 2 is
			// skipped.
			table.put("title", c.getString(1));
			table.put("code", c.getString(3));
			table.put("voy", c.getString(4));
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
		// Closes db and then the helper. For the database-only constructor, only db is closed.
		db.close();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public boolean isExistData(String[] args) throws SQLException {
		String sql = "select * from VESSEL_SCHEDULE where TITLE=? and VESSEL_VOY=?;";
		Cursor c = db.rawQuery(sql, args);
		boolean isExist = (c !=null && c.getCount() > 0);
		if (c != null) {
			c.close();
		}
		return isExist;
	}

}
