/*
 * Wraps one SQLite table of favourites, each row holding image, channel and name text under an
 * autoincrement _id. The table lives in collectplayback.db, or in the file named to the second
 * constructor. Callers must call open() before any query or write and close() afterwards, since
 * every data method uses mSQLiteDatabase, which open() sets. Rows are matched by their channel
 * text. inserDataNoreRepeat looks for an existing row first, so a channel added only through it is
 * stored once.
 */
package com.velnero.iptv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectPlaybackDataBaseAdapter {
	private static final String DB_NAME = "collectplayback.db";
    private static final String DB_TABLE = "collectplayback";
    /**
     * Raising this runs onUpgrade, which drops the table and so loses every stored favourite.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_CREATE = "create table " + DB_TABLE
            + "(_id integer primary key autoincrement,image text, channel text,name text)";
    private SQLiteDatabase mSQLiteDatabase = null;            
    private DatabaseHelper mDatabaseHelper = null;       
    private Context mContext = null;
        
    private String mDbName = DB_NAME;

    public CollectPlaybackDataBaseAdapter(Context context) {
        mContext = context;
    }

    /** The same store kept in another database file (the live favourites). */
    public CollectPlaybackDataBaseAdapter(Context context, String dbName) {
        mContext = context;
        mDbName = dbName;
    }
    
    public void open() {  
    	// A second open() while already open reuses the existing helper and database.
    	if (mDatabaseHelper == null) {  
	    	mDatabaseHelper = new DatabaseHelper(mContext, mDbName, null, DB_VERSION);
	    	mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
    	}
    }
        
    /**
     * Clearing the helper lets the next open() create a fresh helper and reopen the database.
     */
    public void close() {
    	if (mDatabaseHelper != null) {
    		mDatabaseHelper.close();
    		mDatabaseHelper = null;
    	}
    }
    
    public long insertData(String image, String channel, String name) {  
        ContentValues initialValues = new ContentValues();  
        initialValues.put("image", image);
        initialValues.put("channel", channel);
        initialValues.put("name",name);  
        // SQLiteDatabase.insert returns the new row id, or -1 on error; "_id" is only the
        // null-column hack for an empty row.
        return mSQLiteDatabase.insert(DB_TABLE, "_id", initialValues);  
    }
    
    /**
     * Returns 0 when the channel is already stored, otherwise the result of insertData. The cursor
     * is closed on both paths.
     */
    public long inserDataNoreRepeat(String image, String channel, String name){
    	Cursor cursor = fetchData(channel);
    	if(cursor == null ||cursor.getCount()<=0){
    		if(cursor != null) cursor.close();
    		return insertData(image,channel,name);
    	}else{
    		cursor.close();
    		 return 0;
    	}
    }

    public boolean deleteData(String channel) {  
        // Channel is bound as an argument, not spliced into the SQL; true means at least one row
        // was removed.
        return mSQLiteDatabase.delete(DB_TABLE, "channel=?", new String[]{channel}) > 0;  
    }

    public Cursor fetchAllData() {  
        return mSQLiteDatabase.query(DB_TABLE, new String[] {"_id","image","channel","name"},
        	        null, null, null, null, null);  
    }

    /**
     * Distinct query on the channel column; the cursor is moved to its first row, and getCount()
     * is how inserDataNoreRepeat tests for a match.
     */
    public Cursor fetchData(String channel) throws SQLException {  
        Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE, new String[] {"_id","image","channel","name"},
            "channel=?", new String[]{channel}, null, null, null, null);  
            if (mCursor != null) {  
            mCursor.moveToFirst();
            }
         return mCursor;  
        }
    
    /**
     * Rewrites every row holding this channel; false when no row matched.
     */
    public boolean updateData(String image, String channel, String name) {  
        ContentValues initialValues = new ContentValues();  
        initialValues.put("image", image);
        initialValues.put("channel", channel);
        initialValues.put("name",name);  
        return mSQLiteDatabase.update(DB_TABLE, initialValues, "channel=?", new String[]{channel}) > 0;  	  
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
        	// Upgrades keep no data: the table is dropped and created empty again.
        	db.execSQL("drop table if exists " + DB_TABLE);
            onCreate(db);
        }

    }
}
