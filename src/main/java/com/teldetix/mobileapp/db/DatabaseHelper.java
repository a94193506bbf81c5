/*
 * Owns the SQLite file shared by the two table controllers and builds its tables. getInstance
 * hands each caller the same helper once it exists, open gives the writable database the
 * controllers keep, and close closes it. onCreate and onUpgrade only log, so tables appear only
 * when a controller calls the one-argument create methods, each a create-if-not-exists that keeps
 * existing rows. updateTable rebuilds all seven tables through temp copies, using the two-argument
 * create methods and the private copy, drop and rename steps for each table.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Set by open() and closed by close(); close() expects open() to have run first.
	 */
	private SQLiteDatabase db;
	public static final String TAG = "DatabaseHelper";
	/**
	 * Passed to SQLiteOpenHelper in the constructor, so a change made after the first getInstance
	 * call does not reach the shared helper.
	 */
	public static String DATABASE_NAME = "hmm.db";
	public static int DATABASE_VERSION = 1;
	/**
	 * Set once by getInstance; open() reads this field rather than this, so it works on the object
	 * getInstance built.
	 */
	private static DatabaseHelper instance;
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public static DatabaseHelper getInstance(Context context){
		// Checked twice: the outer test skips the lock once the helper exists, and the inner one
		// stops a thread that waited on the lock from building a second helper.
		if(instance == null){
			synchronized(DatabaseHelper.class){
				if(instance == null){
					// Only the first Context passed in is used; later ones are ignored.
					instance = new DatabaseHelper(context);
					Log.i(TAG, "getInstance");
				}
			}
		}
		return instance;
	}

	@Override
	public void onOpen(SQLiteDatabase paramDb) {
		super.onOpen(paramDb);
	}

	@Override
	public void onCreate(SQLiteDatabase paramDb) {
		// Creates no tables here; the controllers' constructors create them on first use.
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase paramDb, int oldVer, int newVer) {
		// Only logs, so raising DATABASE_VERSION leaves every table as it was; rebuilding tables
		// is left to updateTable.
		Log.i(TAG, "Upgrading database from version "+oldVer+" to "+newVer+".");
	}
	
	/**
	 * DB를 연다
	 */
	public SQLiteDatabase open(){

		// getWritableDatabase opens the file, running onCreate when the file is first created, and
		// the handle is kept in db for close().
		db = instance.getWritableDatabase();
		
    	return db;
	}
	
	/**
	 * DB를 닫는다.
	 */
	@Override
	public void close(){
		// Closes the handle saved by the last open() call, which is the same handle the
		// controllers hold.
		db.close();
	}
	
	/**
	 * DB를 Update한다.
	 */
	public void updateTable(SQLiteDatabase db){
		// Rebuilds each table in the layout given by its create method: make the temp table, copy
		// every row into it, drop the live table, then rename temp to the live name. All seven
		// tables share one transaction. Each step catches and prints its own exceptions, so a
		// failed step does not stop the ones after it, except a failed copy: it is thrown on,
		// and the whole transaction rolls back, so every live table keeps its rows.
		db.beginTransaction();
		// There is no catch here: an exception from a copy step reaches the caller after
		// endTransaction rolls back.
		try {
		
			// Example: if the bookmark table was never created because no bookmark controller was
			// built, insertBookmarkTable fails on the missing table, and the track through route
			// rebuilds done before it are rolled back too.
			createTrackTable(db, DatabaseInfo.TEMP_TRACK_TABLE);
			insertTrackTable(db);
			dropTrackTable(db);
			alterTrackTable(db);
		
			createOfficeTable(db, DatabaseInfo.TEMP_OFFICE_TABLE);
			insertOfficeTable(db);
			dropOfficeTable(db);
			alterOfficeTable(db);
		
			createVesselTable(db, DatabaseInfo.TEMP_VESSEL_TABLE);
			insertVesselTable(db);
			dropVesselTable(db);
			alterVesselTable(db);		
		
			createPortTable(db, DatabaseInfo.TEMP_PORT_TABLE);
			insertPortTable(db);
			dropPortTable(db);
			alterPortTable(db);
		
			createSailingTable(db, DatabaseInfo.TEMP_SAILING_TABLE);
			insertSailingTable(db);
			dropSailingTable(db);
			alterSailingTable(db);
		
			createRouteTable(db, DatabaseInfo.TEMP_ROUTE_TABLE);
			insertRouteTable(db);
			dropRouteTable(db);
			alterRouteTable(db);
		
			createBookmarkTable(db, DatabaseInfo.TEMP_BOOKMARK_TABLE);
			insertBookmarkTable(db);
			dropBookmarkTable(db);
			alterBookmarkTable(db);
		
			// Reached only when every copy succeeded; without it endTransaction rolls everything
			// back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	// create TRACK TABLE
	public void createTrackTable(SQLiteDatabase db){
		// The "if not exists" clause makes repeat calls, one per controller construction, harmless
		// and keeps existing rows. NOWTIME sits at column 2, which LoadDataController.select reads
		// as "date".
		String CREATE_SQL = "create table if not exists "+DatabaseInfo.TRACK_TABLE+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"BLNUMBER TEXT NOT NULL)";
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create Temp TRACK TABLE
	private void createTrackTable(SQLiteDatabase db, String tableName){
		// Must match the one-argument layout column for column: the copy uses select *, and a
		// different column count makes the insert fail and the whole rebuild roll back. A temp
		// table that already exists is kept as it is.
		String CREATE_SQL = "create table if not exists "+tableName+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"BLNUMBER TEXT NOT NULL)";
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// insert TRACK TABLE
	private void insertTrackTable(SQLiteDatabase db){
		// Because it uses select *, _id is copied too, so every row keeps its id in the rebuilt
		// table. A row already in the temp table with the same _id breaks the primary key and
		// fails the copy.
		String INSERT_SQL = "insert into "+DatabaseInfo.TEMP_TRACK_TABLE+" "
						  + "select * from "+DatabaseInfo.TRACK_TABLE;
		try {
			db.execSQL(INSERT_SQL);
		} catch (Exception e) {
			e.printStackTrace();
			// Thrown on so that updateTable ends without setTransactionSuccessful; the other steps
			// only print the error and carry on.
			throw e;
		}
	}
	
	// drop TRACK TABLE
	private void dropTrackTable(SQLiteDatabase db){
		// Must come after the copy, or the rows would be lost, and before the rename, since a
		// table cannot be renamed to a name already in use.
		String DROP_SQL = "drop table if exists "+DatabaseInfo.TRACK_TABLE;
		try {
			db.execSQL(DROP_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// alter TRACK TABLE
	private void alterTrackTable(SQLiteDatabase db){
		// Gives the temp table the live name, which frees the temp name for the next rebuild.
		String ALTER_SQL = "alter table "+DatabaseInfo.TEMP_TRACK_TABLE+" "
						 + "rename to "+DatabaseInfo.TRACK_TABLE;
		try {
			db.execSQL(ALTER_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create OFFICE TABLE
	public void createOfficeTable(SQLiteDatabase db){
		// Same if-not-exists pattern as the track table, with NATION and CITY after TITLE and
		// NOWTIME.
		String CREATE_SQL = "create table if not exists "+DatabaseInfo.OFFICE_TABLE+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"NATION TEXT NOT NULL, "
				+"CITY TEXT NOT NULL)";
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create Temp OFFICE TABLE
	private void createOfficeTable(SQLiteDatabase db, String tableName){
		// Kept identical to the office layout above, for the select * copy.
		String CREATE_SQL = "create table if not exists "+tableName+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"NATION TEXT NOT NULL, "
				+"CITY TEXT NOT NULL)";
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// insert OFFICE TABLE
	private void insertOfficeTable(SQLiteDatabase db){
		// Copies every office row with its _id; a failure is thrown on, like the track copy.
		String INSERT_SQL = "insert into "+DatabaseInfo.TEMP_OFFICE_TABLE+" "
						  + "select * from "+DatabaseInfo.OFFICE_TABLE;
		try {
			db.execSQL(INSERT_SQL);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	// drop OFFICE TABLE
	private void dropOfficeTable(SQLiteDatabase db){
		String DROP_SQL = "drop table if exists "+DatabaseInfo.OFFICE_TABLE;
		try {
			db.execSQL(DROP_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// alter OFFICE TABLE
	private void alterOfficeTable(SQLiteDatabase db){
		String ALTER_SQL = "alter table "+DatabaseInfo.TEMP_OFFICE_TABLE+" "
						 + "rename to "+DatabaseInfo.OFFICE_TABLE;
		try {
			db.execSQL(ALTER_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create VESSEL TABLE
	public void createVesselTable(SQLiteDatabase db){
		// The live name comes from SCHEDULE_VESSEL_TABLE, and its temp partner is
		// TEMP_VESSEL_TABLE; the copy, drop and rename steps below rely on this pairing.
		String CREATE_SQL = "create table if not exists "+DatabaseInfo.SCHEDULE_VESSEL_TABLE+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"VESSEL_CODE TEXT NOT NULL, "
				+"VESSEL_VOY TEXT NOT NULL)";
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create Temp VESSEL TABLE
	private void createVesselTable(SQLiteDatabase db, String tableName){
		String CREATE_SQL = "create table if not exists "+tableName+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"VESSEL_CODE TEXT NOT NULL, "
				+"VESSEL_VOY TEXT NOT NULL)";
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// insert VESSEL TABLE
	private void insertVesselTable(SQLiteDatabase db){
		String INSERT_SQL = "insert into "+DatabaseInfo.TEMP_VESSEL_TABLE+" "
						  + "select * from "+DatabaseInfo.SCHEDULE_VESSEL_TABLE;
		try {
			db.execSQL(INSERT_SQL);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	// drop VESSEL TABLE
	private void dropVesselTable(SQLiteDatabase db){
		String DROP_SQL = "drop table if exists "+DatabaseInfo.SCHEDULE_VESSEL_TABLE;
		try {
			db.execSQL(DROP_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// alter VESSEL TABLE
	private void alterVesselTable(SQLiteDatabase db){
		String ALTER_SQL = "alter table "+DatabaseInfo.TEMP_VESSEL_TABLE+" "
						 + "rename to "+DatabaseInfo.SCHEDULE_VESSEL_TABLE;
		try {
			db.execSQL(ALTER_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create PORT TABLE
	public void createPortTable(SQLiteDatabase db){
		// Six columns in all; the temp layout below must keep the same six in the same order.
		String CREATE_SQL = "create table if not exists "+DatabaseInfo.SCHEDULE_PORT_TABLE+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"PORT_CODE TEXT NOT NULL, "
				+"PORT_WEEK TEXT NOT NULL, "
				+"PORT_YEAR TEXT NOT NULL)";
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create Temp PORT TABLE
	public void createPortTable(SQLiteDatabase db, String tableName){
		String CREATE_SQL = "create table if not exists "+tableName+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"PORT_CODE TEXT NOT NULL, "
				+"PORT_WEEK TEXT NOT NULL, "
				+"PORT_YEAR TEXT NOT NULL)";
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// insert PORT TABLE
	private void insertPortTable(SQLiteDatabase db){
		// Port rows are copied in column order, so PORT_YEAR stays the sixth column in the rebuilt
		// table.
		String INSERT_SQL = "insert into "+DatabaseInfo.TEMP_PORT_TABLE+" "
						  + "select * from "+DatabaseInfo.SCHEDULE_PORT_TABLE;
		try {
			db.execSQL(INSERT_SQL);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	// drop PORT TABLE
	private void dropPortTable(SQLiteDatabase db){
		String DROP_SQL = "drop table if exists "+DatabaseInfo.SCHEDULE_PORT_TABLE;
		try {
			db.execSQL(DROP_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// alter PORT TABLE
	private void alterPortTable(SQLiteDatabase db){
		String ALTER_SQL = "alter table "+DatabaseInfo.TEMP_PORT_TABLE+" "
						 + "rename to "+DatabaseInfo.SCHEDULE_PORT_TABLE;
		try {
			db.execSQL(ALTER_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create BOOKMARK TABLE
	public void createBookmarkTable(SQLiteDatabase db){
		// Has no NOWTIME column, so column 2 is PORT_CODE, which
		// BookmarkListTableController.selectAll reads as the port code. The bookmark controller
		// creates this table, not LoadDataController.
		String CREATE_SQL = "create table if not exists "+DatabaseInfo.BOOKMARK_LIST_TABLE+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, PORT_CODE TEXT NOT NULL)";
		
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create Temp BOOKMARK TABLE
	public void createBookmarkTable(SQLiteDatabase db, String tableName){
		String CREATE_SQL = "create table if not exists "+tableName+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, PORT_CODE TEXT NOT NULL)";
		
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// insert BOOKMARK TABLE
	private void insertBookmarkTable(SQLiteDatabase db){
		// Runs last in updateTable, so a failure here rolls back the six rebuilds done before it.
		String INSERT_SQL = "insert into "+DatabaseInfo.TEMP_BOOKMARK_TABLE+" "
						  + "select * from "+DatabaseInfo.BOOKMARK_LIST_TABLE;
		try {
			db.execSQL(INSERT_SQL);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	// drop BOOKMARK TABLE
	private void dropBookmarkTable(SQLiteDatabase db){
		String DROP_SQL = "drop table if exists "+DatabaseInfo.BOOKMARK_LIST_TABLE;
		try {
			db.execSQL(DROP_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// alter BOOKMARK TABLE
	private void alterBookmarkTable(SQLiteDatabase db){
		String ALTER_SQL = "alter table "+DatabaseInfo.TEMP_BOOKMARK_TABLE+" "
						 + "rename to "+DatabaseInfo.BOOKMARK_LIST_TABLE;
		try {
			db.execSQL(ALTER_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	// create SAILING TABLE
	public void createSailingTable(SQLiteDatabase db){
		// The temp copy must reproduce this column order: TITLE, NOWTIME, ORIGIN_CODE,
		// DESTINATION_CODE, SAILING_WEEK.
		String CREATE_SQL = "create table if not exists "+DatabaseInfo.SCHEDULE_SAILING_TABLE+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"ORIGIN_CODE TEXT NOT NULL, "
				+"DESTINATION_CODE TEXT NOT NULL, "
				+"SAILING_WEEK TEXT NOT NULL)";
		
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create Temp SAILING TABLE
	public void createSailingTable(SQLiteDatabase db, String tableName){
		String CREATE_SQL = "create table if not exists "+tableName+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"ORIGIN_CODE TEXT NOT NULL, "
				+"DESTINATION_CODE TEXT NOT NULL, "
				+"SAILING_WEEK TEXT NOT NULL)";
		
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// insert SAILING TABLE
	private void insertSailingTable(SQLiteDatabase db){
		// Rebuilt fifth in updateTable, after the port table and before the route table.
		String INSERT_SQL = "insert into "+DatabaseInfo.TEMP_SAILING_TABLE+" "
						  + "select * from "+DatabaseInfo.SCHEDULE_SAILING_TABLE;
		try {
			db.execSQL(INSERT_SQL);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	// drop SAILING TABLE
	private void dropSailingTable(SQLiteDatabase db){
		String DROP_SQL = "drop table if exists "+DatabaseInfo.SCHEDULE_SAILING_TABLE;
		try {
			db.execSQL(DROP_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// alter SAILING TABLE
	private void alterSailingTable(SQLiteDatabase db){
		String ALTER_SQL = "alter table "+DatabaseInfo.TEMP_SAILING_TABLE+" "
						 + "rename to "+DatabaseInfo.SCHEDULE_SAILING_TABLE;
		try {
			db.execSQL(ALTER_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create ROUTE TABLE
	public void createRouteTable(SQLiteDatabase db){
		// Route rows keep TITLE and NOWTIME at columns 1 and 2, like the other schedule tables, so
		// LoadDataController.select reads them the same way.
		String CREATE_SQL = "create table if not exists "+DatabaseInfo.SCHEDULE_ROUTE_TABLE+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"ROUTE_NAME TEXT NOT NULL, "
				+"ROUTE_WEEK TEXT NOT NULL)";
		
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// create Temp ROUTE TABLE
	public void createRouteTable(SQLiteDatabase db, String tableName){
		String CREATE_SQL = "create table if not exists "+tableName+"(_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+"TITLE TEXT NOT NULL, NOWTIME TEXT NOT NULL, "
				+"ROUTE_NAME TEXT NOT NULL, "
				+"ROUTE_WEEK TEXT NOT NULL)";
		
		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// insert ROUTE TABLE
	private void insertRouteTable(SQLiteDatabase db){
		String INSERT_SQL = "insert into "+DatabaseInfo.TEMP_ROUTE_TABLE+" "
						  + "select * from "+DatabaseInfo.SCHEDULE_ROUTE_TABLE;
		try {
			db.execSQL(INSERT_SQL);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	// drop ROUTE TABLE
	private void dropRouteTable(SQLiteDatabase db){
		// The "if exists" clause keeps a missing table from raising here, though a missing live
		// table has already failed the copy before this step runs.
		String DROP_SQL = "drop table if exists "+DatabaseInfo.SCHEDULE_ROUTE_TABLE;
		try {
			db.execSQL(DROP_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// alter ROUTE TABLE
	private void alterRouteTable(SQLiteDatabase db){
		// Last step for the route table; the bookmark table is rebuilt after it.
		String ALTER_SQL = "alter table "+DatabaseInfo.TEMP_ROUTE_TABLE+" "
						 + "rename to "+DatabaseInfo.SCHEDULE_ROUTE_TABLE;
		try {
			db.execSQL(ALTER_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
