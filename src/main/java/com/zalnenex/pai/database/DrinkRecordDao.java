/*
 * Stores the times a user drank on a given date, one row per uid, date and drink_time.
 * queryDrinkTimes returns the drink_time strings for a uid and date, and saveDrinkTime updates the
 * row matching all three values or inserts one. Each call opens its own helper and closes the
 * database on its normal path.
 */
package com.zalnenex.pai.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DrinkRecordDao {
	public static final String TABLE_NAME = "drink_record_table";
	
	public static String createTableSql() {
		String sql = "create table if not exists "+TABLE_NAME+" (" 
			    + "row INTEGER PRIMARY KEY," 
			    + "uid text," 
			    + "date text,"  
			    + "drink_time text"
			    + ");";
		return sql;
	}
	
	/**
	 * Returns an empty list when nothing matches or when any step throws, because the catch only
	 * logs and the list is returned anyway; no ORDER BY is given, so the order is whatever SQLite
	 * yields.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ArrayList queryDrinkTimes(Context context, String uid, String date) {		
		ArrayList<String> drinkRecords = new ArrayList<String>();
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(DrinkRecordDao.TABLE_NAME, null, "uid = ? and date=?", new String[] { uid, date }, null, null, null);
			
			if (cursor != null && cursor.getCount() > 0) {
				while(cursor.moveToNext()) {
					String drinkTime = cursor.getString(cursor.getColumnIndex("drink_time"));
					drinkRecords.add(drinkTime);
				}
			}
			cursor.close();
			db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return drinkRecords;
	}
	
	
	public static void saveDrinkTime(Context context, String uid, String date, String drinkTime) {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("date", date);
			values.put("drink_time", drinkTime);
			Cursor cursor = db.query(DrinkRecordDao.TABLE_NAME, null, "uid = ? and date=? and drink_time=?", new String[] { uid, date, drinkTime }, null, null, null);
			
			// The update matches on the same three values it writes, so saving a time that already
			// exists leaves the row as it was, and a duplicate time is kept once.
			if (cursor.getCount() > 0) {
				db.update(DrinkRecordDao.TABLE_NAME, values, "uid = ? and date=? and drink_time=?", new String[] { uid, date, drinkTime });
				cursor.close();
				db.close();
			} else {
				db.insert(DrinkRecordDao.TABLE_NAME, null, values);
				cursor.close();
				db.close();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
