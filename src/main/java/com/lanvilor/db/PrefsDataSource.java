/*
 * Reads and writes preference name/value rows in the table that BejuSQLiteHelper defines. Every
 * method except close uses the database field, which only open() sets, so open() must be called
 * first. Each write is followed by a query on the same name, so the caller gets back the row as it
 * is now stored, wrapped in a PreferenceRecord.
 */
package com.lanvilor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanvilor.telugu.saamethalu.GlobalPreferences;
import com.lanvilor.telugu.saamethalu.MainPageActivity;

import java.util.ArrayList;
import java.util.List;

public class PrefsDataSource {

	private SQLiteDatabase database;
	private final BejuSQLiteHelper dbHelper;
	private final String[] allColumns = { BejuSQLiteHelper.COLUMN_PREF_NAME,
			BejuSQLiteHelper.COLUMN_PREF_VALUE };

	public PrefsDataSource(Context context) {
		dbHelper = new BejuSQLiteHelper(context);
	}

	/**
	 * A failure is logged, not rethrown, so database keeps its previous value, which is null on a
	 * first call, and later calls then fail.
	 */
	public void open() throws SQLException {
		try {
			database = dbHelper.getWritableDatabase();
		}catch (Exception e) {
			Log.e("", "############################## Database Exception in open() : " + e);
			if(MainPageActivity.cntx != null)
				GlobalPreferences.logException("########################### Database Exception in open() : " + e, MainPageActivity.cntx);
		}
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * SQLiteDatabase.insert returns -1 instead of throwing on a primary-key conflict. A duplicate
	 * name therefore keeps its old value, and the returned record shows that old value.
	 */
	public PreferenceRecord createRecord(String name, String value) {
		ContentValues values = new ContentValues();
		values.put(BejuSQLiteHelper.COLUMN_PREF_NAME, name);
		values.put(BejuSQLiteHelper.COLUMN_PREF_VALUE, value);
		database.insert(BejuSQLiteHelper.TABLE_PREFS, null,
				values);
		String whereClause = BejuSQLiteHelper.COLUMN_PREF_NAME + " = ?";
		Cursor cursor = database.query(BejuSQLiteHelper.TABLE_PREFS,
				allColumns, whereClause, new String[] { name }, null, null, null);
		// If no row matches, moveToFirst returns false and cursorToRecord throws when it reads the
		// columns.
		cursor.moveToFirst();
		PreferenceRecord newRecord = cursorToRecord(cursor);
		cursor.close();
		return newRecord;
	}

	/**
	 * Only an existing row is changed. For an unknown name nothing is written, and the read-back
	 * below throws as it does in getPreferenceRecord.
	 */
	public PreferenceRecord updateRecord(String name, String value) {
		ContentValues values = new ContentValues();
		values.put(BejuSQLiteHelper.COLUMN_PREF_NAME, name);
		values.put(BejuSQLiteHelper.COLUMN_PREF_VALUE, value);
		String whereClause = BejuSQLiteHelper.COLUMN_PREF_NAME + "=?";
		database.update(BejuSQLiteHelper.TABLE_PREFS,
				values, whereClause, new String[] { name });
		Cursor cursor = database.query(BejuSQLiteHelper.TABLE_PREFS,
				allColumns, whereClause, new String[] { name }, null, null, null);
		cursor.moveToFirst();
		PreferenceRecord updateRecord = cursorToRecord(cursor);
		cursor.close();
		return updateRecord;
	}

	/**
	 * Only the name is used to match; the record's value is ignored.
	 */
	public void deleteRecord(PreferenceRecord record) {
		String name = record.getPrefName();
		String whereClause = BejuSQLiteHelper.COLUMN_PREF_NAME + "=?";
		database.delete(BejuSQLiteHelper.TABLE_PREFS, whereClause,
				new String[] { name });
	}

	/**
	 * After this, only getAllRecords recovers by recreating the table; the other queries fail
	 * until then.
	 */
	public void dropTable() {
		database.execSQL("DROP TABLE IF EXISTS " + BejuSQLiteHelper.TABLE_PREFS);
	}

	public List<PreferenceRecord> getAllRecords() {
		List<PreferenceRecord> records = new ArrayList<PreferenceRecord>();
		Cursor cursor = null;
		try {
			cursor = database.query(BejuSQLiteHelper.TABLE_PREFS,
					allColumns, null, null, null, null, null);
		}catch (Exception e) {
			//create the table, then get all records again.
			Log.e("", "########################### Database Exception getAllRecords() : " + e);
			if(MainPageActivity.cntx != null)
				GlobalPreferences.logException("########################### Database Exception getAllRecords() : " + e, MainPageActivity.cntx);
			// A failed query is taken to mean the table is missing, so it is created and the query
			// is tried once more.
			database.execSQL(BejuSQLiteHelper.DATABASE_CREATE);
			cursor = database.query(BejuSQLiteHelper.TABLE_PREFS,
					allColumns, null, null, null, null, null);

		}
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PreferenceRecord record = cursorToRecord(cursor);
			records.add(record);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return records;
	}

	public PreferenceRecord getPreferenceRecord(String prefName) {
		String whereClause = BejuSQLiteHelper.COLUMN_PREF_NAME + "=?";
		Cursor cursor = database.query(BejuSQLiteHelper.TABLE_PREFS,
				allColumns, whereClause, new String[] { prefName }, null, null, null);
		cursor.moveToFirst();
		PreferenceRecord record = cursorToRecord(cursor);
		cursor.close();
		return record;
	}

	/**
	 * Column indexes 0 and 1 follow the order of allColumns: name first, then value.
	 */
	private PreferenceRecord cursorToRecord(Cursor cursor) {
		PreferenceRecord record = new PreferenceRecord();
		record.setPrefName(cursor.getString(0));
		record.setPrefValue(cursor.getString(1));
		return record;
	}
}
