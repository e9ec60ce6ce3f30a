/*
 * open() builds the helper and a writable handle only while no helper exists, so repeated opens
 * share one connection until close() drops it. Each data method then runs one query on that
 * handle, with the url passed as a bound parameter.
 */
package com.velnero.iptv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of VOD positions (milliseconds) by URL, one row a URL. Call open() before any data
 * method and close() afterwards.
 */
public class PositionDataBaseAdapter {
	private static final String DB_NAME = "position.db";
	private static final String DB_TABLE = "position";
	private static final int DB_VERSION = 1;
	private static final String DB_CREATE = "create table " + DB_TABLE
			+ "(_id integer primary key autoincrement, url text unique, position integer)";
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;
	private Context mContext = null;

	public PositionDataBaseAdapter(Context context) {
		mContext = context;
	}

	public void open() {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION);
			// On first use getWritableDatabase creates position.db and runs onCreate to make the
			// table.
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		}
	}

	public void close() {
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
			// Clearing the helper lets a later open() build a fresh connection.
			mDatabaseHelper = null;
		}
	}

	/**
	 * The stored position of url in ms, 0 when none.
	 */
	public int findData(String url) {
		Cursor cursor = mSQLiteDatabase.query(DB_TABLE, new String[] {"position"},
				"url=?", new String[] {url}, null, null, null);
		try {
			// A url with no row gives 0, the same value as a position stored as 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public boolean deleteData(String url) {
		return mSQLiteDatabase.delete(DB_TABLE, "url=?", new String[] {url}) > 0;
	}

	/**
	 * Stores ms as the position of url: a new row, or the old row updated.
	 */
	public void inserDataNoreRepeat(String url, int ms) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("position", ms);
		// update returns the number of rows changed, and 0 means the url has no row yet. For
		// example, storing 5000 for a new url inserts a row, and storing 8000 later updates that
		// same row.
		if (mSQLiteDatabase.update(DB_TABLE, values, "url=?", new String[] {url}) == 0)
			mSQLiteDatabase.insert(DB_TABLE, "_id", values);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change drops every stored position and recreates an empty table.
			db.execSQL("drop table if exists " + DB_TABLE);
			onCreate(db);
		}
	}
}
