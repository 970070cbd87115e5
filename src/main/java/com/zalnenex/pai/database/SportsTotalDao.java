/*
 * Holds one daily activity summary per uid and date: target, calories, distance in the meters
 * column, steps and a run curve string. saveSportsTotal overwrites the row for that uid and date
 * or inserts it, and querySportsTotal maps that row back into a SportsTotal. Each call opens its
 * own helper and closes the database on its normal path.
 */
package com.zalnenex.pai.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnenex.pai.data.SportsTotal;

public class SportsTotalDao {

	public static final String TABLE_NAME = "sports_total_table";
	
	public static String createTableSql() {
		String sql = "create table if not exists "+TABLE_NAME+" (" 
			    + "row INTEGER PRIMARY KEY," 
			    + "uid text,"
			    + "date text," 
			    + "total_target text," 
			    + "total_cal text," 
			    + "total_meters text," 
			    + "total_steps text," 
			    + "total_run_data text"
			    + ");";
		return sql;
	}
	
	
	/**
	 * Returns null both when no row exists for uid and date and when the query throws, so callers
	 * have to handle null.
	 */
	public static SportsTotal querySportsTotal(Context context, String uid, String date) {		
		SportsTotal record = null;
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(SportsTotalDao.TABLE_NAME, null, "uid = ? and date=?", new String[] { uid, date }, 
					null, null, null);
			
			if (cursor != null && cursor.getCount() > 0) {
				record = new SportsTotal();
				// Only the first matching row is read; saveSportsTotal updates rather than adds
				// when a row for the pair exists.
				cursor.moveToNext();
				record.date = cursor.getString(cursor.getColumnIndex("date"));
				// These columns are declared text but are written from ints, and getInt converts
				// them back, e.g. 8000 written as a target reads back as 8000. total_cal fills
				// achieved and total_meters fills distance.
				record.target = cursor.getInt(cursor.getColumnIndex("total_target"));
				record.achieved = cursor.getInt(cursor.getColumnIndex("total_cal"));
				record.distance = cursor.getInt(cursor.getColumnIndex("total_meters"));
				record.steps = cursor.getInt(cursor.getColumnIndex("total_steps"));
				record.curveData = cursor.getString(cursor.getColumnIndex("total_run_data"));
			}
			cursor.close();
			db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return record;
	}
	
	
	public static void saveSportsTotal(Context context, String uid, String date, int total_target, int total_cal, int total_meters, int total_steps, String total_run_data) {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("date", date);
			values.put("total_target", total_target);
			values.put("total_cal", total_cal);			
			values.put("total_meters", total_meters);
			values.put("total_steps", total_steps);
			values.put("total_run_data", total_run_data);
			Cursor cursor = db.query(SportsTotalDao.TABLE_NAME, null, "uid = ? and date=?", new String[] { uid, date }, null, null, null);
			
			// The query only tests whether a row exists; the update then rewrites every row with
			// this uid and date.
			if (cursor.getCount() > 0) {
				db.update(SportsTotalDao.TABLE_NAME, values, "uid = ? and date=?", new String[] { uid, date });
				cursor.close();
				db.close();
			} else {
				db.insert(SportsTotalDao.TABLE_NAME, null, values);
				cursor.close();
				db.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
