/*
 * Caches weather details per date, not per user, mapping WeatherInfo fields onto short column
 * names such as tmp for temperature and visible for visibility. saveWeather replaces the row for a
 * date or inserts it, and queryWeather reads the first row for a date back into a WeatherInfo. The
 * table is created from createTableSql by DatabaseHelper.onCreate.
 */
package com.zalnenex.pai.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnenex.pai.data.WeatherInfo;

public class WeatherDao {
	public static final String TABLE_NAME = "weather_table";
	
	/**
	 * Never returns null: when no row exists or the query throws, the result is a fresh
	 * WeatherInfo with its fields unset by this method, so a miss shows up as empty fields rather
	 * than null.
	 */
	public static WeatherInfo queryWeather(Context context,String date) {		
		WeatherInfo weather = new WeatherInfo();
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(TABLE_NAME, null, "date = ?", new String[] { date }, null, null, null);			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				weather.date = cursor.getString(cursor.getColumnIndex("date"));
				weather.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
				weather.temperature = cursor.getString(cursor.getColumnIndex("tmp"));
				weather.visibility = cursor.getString(cursor.getColumnIndex("visible"));
				weather.weather = (cursor.getString(cursor.getColumnIndex("weather")));
				weather.wind = cursor.getString(cursor.getColumnIndex("wind"));
			}
			cursor.close();
			db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return weather;
	}
	
	
	
	public static String createTableSql() {
		String sql = "create table if not exists "+TABLE_NAME+" (" 
			    + "row INTEGER PRIMARY KEY," 
			    + "date text,"
			    + "humidity text,"
			    + "tmp text,"
			    + "visible text,"
			    + "weather text,"
			    + "wind text"
			    + ");";
		return sql;
	}
	
	/**
	 * The date column comes from the date argument, not from info, and is the only key
	 * queryWeather looks up.
	 */
	public static void saveWeather(Context context,WeatherInfo info,String date) {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("date", date);
			values.put("humidity", info.humidity);
			values.put("tmp", info.temperature);
			values.put("visible", info.visibility);
			values.put("weather", info.weather);
			values.put("wind", info.wind);
			Cursor cursor = db.query(TABLE_NAME, null, "date = ?", new String[] { date }, null, null, null);			
			// Keyed on date alone, so a second save for the same date overwrites the first instead
			// of adding a row.
			if (cursor.getCount() > 0) {
				db.update(TABLE_NAME, values, "date = ?", new String[] { date });
				cursor.close();
				db.close();
			} else {
				db.insert(TABLE_NAME, null, values);
				cursor.close();
				db.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
