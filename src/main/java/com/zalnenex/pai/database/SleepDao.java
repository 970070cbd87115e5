/*
 * Keeps timestamped sleep samples per user, keyed by uid, date and time, and reads them back as
 * one night spanning two calendar dates. querySleepRecords takes rows on the given date at or
 * after 14:00, then rows on the date returned by DateUtils.addOneDay before 14:00. Each group is
 * sorted by the time text and appended in that order. saveSleepRecord overwrites the data_sleep of
 * a matching row or inserts a new one.
 */
package com.zalnenex.pai.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnenex.pai.data.SleepRecord;
import com.zalnenex.pai.util.DateUtils;

import java.util.ArrayList;

public class SleepDao {
	public static final String TABLE_NAME = "sleep_table";
	
	public static String createTableSql() {
		String sql = "create table if not exists "+TABLE_NAME+" (" 
			    + "row INTEGER PRIMARY KEY," 
			    + "uid text," 
			    + "date text," 
			    + "time text," 
			    + "data_sleep text"
			    + ");";
		return sql;
	}
	
	
	/**
	 * Never returns null; if any step throws, the records collected up to that point are returned.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ArrayList querySleepRecords(Context context, String uid, String date) {		
		ArrayList<SleepRecord> recordList = new ArrayList<SleepRecord>();
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(SleepDao.TABLE_NAME, null, "uid = ? and date=?", new String[] {uid, date}, 
					null, null, "time asc");
			
			if (cursor != null && cursor.getCount() > 0) {
				while(cursor.moveToNext()) {
					SleepRecord record = new SleepRecord();
					record.date = cursor.getString(cursor.getColumnIndex("date"));
					record.time = cursor.getString(cursor.getColumnIndex("time"));
					record.sleepData = cursor.getString(cursor.getColumnIndex("data_sleep"));
					// Times are read as "HH:MM": "23:30" gives 23*60+30 = 1410, which is at least
					// 840 (14*60), so it is kept from the first date. A time without a colon or
					// with non-numeric parts throws, ending the read early.
					String[] time = record.time.split(":");
					int timeMinute = Integer.parseInt(time[0])*60 + Integer.parseInt(time[1]);
					//14点到23点59
					if (timeMinute >= 14*60) {
						recordList.add(record);
					}
				}
			}
			cursor.close();
			
			// For the following date, "07:15" gives 435, below 840, so it is kept and placed after
			// all first-date rows; "15:00" on that date would belong to the next night and is
			// skipped.
			cursor = db.query(SleepDao.TABLE_NAME, null, "uid = ? and date=?", new String[] {uid, DateUtils.addOneDay(date) }, 
					null, null, "time asc");
			if (cursor != null && cursor.getCount() > 0) {
				while(cursor.moveToNext()) {
					SleepRecord record = new SleepRecord();
					record.date = cursor.getString(cursor.getColumnIndex("date"));
					record.time = cursor.getString(cursor.getColumnIndex("time"));
					record.sleepData = cursor.getString(cursor.getColumnIndex("data_sleep"));
					String[] time = record.time.split(":");
					int timeMinute = Integer.parseInt(time[0])*60 + Integer.parseInt(time[1]);
					//0点到14点
					if (timeMinute < 14*60) {
						recordList.add(record);
					}
				}
			}
			cursor.close();
			
			db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return recordList;
	}
	
	
	public static void saveSleepRecord(Context context, String uid, SleepRecord sleepRecord) {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			// uid, date and time together identify a row.
			values.put("date", sleepRecord.date);
			values.put("time", sleepRecord.time);
			values.put("data_sleep", sleepRecord.sleepData);
			Cursor cursor = db.query(SleepDao.TABLE_NAME, null, "uid =? and date=? and time=?", new String[] { uid, sleepRecord.date, sleepRecord.time }, null, null, null);
			
			// A save with the same uid, date and time as an existing row replaces its data_sleep,
			// so repeating a sample keeps a single row.
			if (cursor.getCount() > 0) {
				db.update(SleepDao.TABLE_NAME, values, "uid =? and date=? and time=?", new String[] { uid, sleepRecord.date, sleepRecord.time });
			} else {
				db.insert(SleepDao.TABLE_NAME, null, values);
			}
			cursor.close();
			db.close();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
