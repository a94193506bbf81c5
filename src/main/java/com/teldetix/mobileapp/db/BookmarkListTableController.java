/*
 * Reads and writes bookmark rows, each a title and a port code, through one SQLiteDatabase handle.
 * The Context constructor gets the shared DatabaseHelper, opens a writable database and creates
 * the bookmark table if it is missing; the other constructor reuses a handle the caller already
 * holds. insert and delete bind the caller's values as SQL arguments, selectAll turns each row
 * into a Region, and close closes the handle and then the helper.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.teldetix.mobileapp.data.SchedulePortRegionData;

import java.sql.SQLException;
import java.util.Vector;

/**
 * BOOKMARK TABLE을 CRUD하는 Class
 */
public class BookmarkListTableController {
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public BookmarkListTableController(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        if (dbHelper != null) {
            db = dbHelper.open();
            dbHelper.createBookmarkTable(db);
        }
    }

    /**
     * Leaves dbHelper null, so close() then closes only this handle and not the helper.
     */
    public BookmarkListTableController(SQLiteDatabase paramDb) {
        db = paramDb;
    }

    public boolean insert(String[] args) {
        boolean returnValue = false;
        try {
            db.beginTransaction();
            try {
                for (String temp : args) {
                    Log.i("DB", temp);
                }
                String SQL = "insert or ignore into " + DatabaseInfo.BOOKMARK_LIST_TABLE +
                    " (TITLE, PORT_CODE) values (?, ?)";
                // The statement has two placeholders, so args must hold exactly two values, title first
                // and port code second. "or ignore" skips a row that breaks a constraint instead of
                // failing; here that covers the NOT NULL columns.
                db.execSQL(SQL, args);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Reached only when no exception was thrown, so true means the statement ran, not that
            // a row was added; a row skipped by "or ignore" also returns true.
            returnValue = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public boolean delete(String[] wheres) {
        boolean returnValue = false;

        try {
        	// wheres must hold exactly one value, the title; every row with that title is removed,
        	// and true is returned even when no row matched.
        	String SQL = "delete from " + DatabaseInfo.BOOKMARK_LIST_TABLE + " where TITLE=?";
        	db.execSQL(SQL, wheres);
            returnValue = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

        return returnValue;
    }

    public void update() {

    }

    public Vector<SchedulePortRegionData.Region> selectAll() throws SQLException {
        String SQL = "select * from " + DatabaseInfo.BOOKMARK_LIST_TABLE;
        Cursor c = db.rawQuery(SQL, null);
        // Stays null when the table is empty, so callers get null rather than an empty Vector.
        Vector<SchedulePortRegionData.Region> returnValue = null;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            returnValue = new Vector<SchedulePortRegionData.Region>();
            do {
                SchedulePortRegionData.Region item = new SchedulePortRegionData.Region();
                // Column 0 is _id; columns 1 and 2 are TITLE and PORT_CODE in the layout
                // createBookmarkTable builds, so the title lands in portdesc.
                item.setPortdesc(c.getString(1));
                item.setPortcode(c.getString(2));

                returnValue.add(item);
            } while (c.moveToNext());
        } else {
            Log.i("DB", "Cursor is Null");
        }
        if (c != null) {
            c.close();
        }

        return returnValue;
    }

    public void execSQL(String SQL) {
        db.execSQL(SQL);
    }

    public void close() {
        db.close();
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

}
