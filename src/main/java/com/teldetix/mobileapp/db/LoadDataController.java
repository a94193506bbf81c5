/*
 * Reads and deletes rows of the six tables other than the bookmark table, through one shared
 * database handle. The Context constructor opens the database and creates those tables if they are
 * missing. select returns, for each table name, a list of maps holding each row's first three
 * columns.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadDataController {
	private SQLiteDatabase db;
	private DatabaseHelper dbHelper;
	
	/**
	 * Sets neither field, yet every method here uses db, which only the Context constructor sets.
	 */
	public LoadDataController(){};
	
	public LoadDataController(Context context){
		dbHelper = DatabaseHelper.getInstance(context);
		if(dbHelper != null){
			db = dbHelper.open();
			dbHelper.createTrackTable(db);
			dbHelper.createOfficeTable(db);
			dbHelper.createVesselTable(db);
			dbHelper.createPortTable(db);
			dbHelper.createSailingTable(db);
			dbHelper.createRouteTable(db);
		}
		
	}

	
	public boolean delete(String table, String title, String[] wheres){
    	boolean returnValue = false;
    	
    	try {
        	// The table name is joined into the SQL text, and wheres, holding one value, is bound
        	// to TITLE; true is returned even if no row matched.
        	String SQL = "delete from " + table + " where TITLE=?;";
        	db.execSQL(SQL, wheres);
			returnValue = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return returnValue;
    }
	
	public ArrayList<ArrayList<HashMap<String, String>>> select(String[] tableName) throws SQLException{
		ArrayList<ArrayList<HashMap<String, String>>> returnValue = new ArrayList<ArrayList<HashMap<String,String>>>();
		// One inner list per name, in input order, with an empty list for an empty table. Example:
		// {TRACK, OFFICE} with two track rows gives [[row, row], []].
		for(int i=0; i<tableName.length; i++){
			String SQL = "select * from "+tableName[i]+";";
			Cursor c = db.rawQuery(SQL, null);
			if(c!=null && c.getCount()>0){
				Log.i("vessel", "c.getCount() : " + c.getCount());
				c.moveToFirst(); 
				ArrayList<HashMap<String, String>> childValue = new ArrayList<HashMap<String,String>>();
				do{
					HashMap<String, String> values = new HashMap<String, String>();
					// In the helper's layouts for these six tables, columns 0 to 2 are _id, TITLE
					// and NOWTIME.
					values.put("index", c.getString(0));
					values.put("title", c.getString(1));
					values.put("date", c.getString(2));
					childValue.add(values); 
				}while(c.moveToNext());
				
				returnValue.add(childValue);
			}else {
				returnValue.add(new ArrayList<HashMap<String,String>>());
			}
			if(c!=null){
				c.close();
			}
		}
		return returnValue;
	}
	
	public void execSQL(String SQL){
		db.execSQL(SQL);
	}
	
	public void close(){
		db.close();
		dbHelper.close();
	}
}
