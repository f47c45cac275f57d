/*
 * Opens the app's SQLite database and, on first use, creates one key/value table in which each row
 * maps a unique preference name to a text value. The other name constants are keys stored in that
 * table. Any version change drops the table and creates it again, so every stored value is lost.
 */
package com.lanvilor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BejuSQLiteHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "teluguproverbs.db";
	private static final int DATABASE_VERSION = 1;
	public static final String DB_SOUND_PREF_NAME = "soundFlag";
	public static final String DB_VIBRATE_PREF_NAME = "vibrateFlag";
	public static final String DB_FAVORITE_QUOTES_NAME = "favorites";
	/**
	 * pref_name is the primary key, so a second row with the same name is rejected.
	 * PrefsDataSource.getAllRecords also runs this statement to rebuild the table after a failed
	 * query.
	 */
	final static String DATABASE_CREATE = "create table "
	+ BejuSQLiteHelper.TABLE_PREFS + "("
	+ BejuSQLiteHelper.COLUMN_PREF_NAME + " text primary key not null, "
	+ BejuSQLiteHelper.COLUMN_PREF_VALUE + " text not null);";

	public BejuSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(BejuSQLiteHelper.class.getName(),
		"Upgrading database from version " + oldVersion + " to "
		+ newVersion + ", which will destroy all old data");
		// The table is dropped first because onCreate runs a plain create statement, which fails
		// while the table still exists.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREFS);
		onCreate(db);
	}

	public static final String TABLE_PREFS = "prefs";
	public static final String DB_THEME_INDEX_NAME = "themeIndex";
	public static final String DB_THEMELIST_POSITION_NAME = "themelistPosition";
	public static final String DB_LAST_SCROLL_POSITION = "lastScrollPosition";
	public static final String COLUMN_PREF_NAME = "pref_name";
	public static final String COLUMN_PREF_VALUE = "pref_value";
}
