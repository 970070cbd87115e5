/*
 * Owns the SQLite file pai.db at schema version 2 and, when the file is first created, runs the
 * create statements supplied by the five DAO classes to build their tables; each DAO constructs
 * its own helper on every call.
 */
package com.zalnenex.pai.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public static final String DATABASE_NAME = "pai.db";
	public static final int DATABASE_VERSION = 2;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserDao.createTableSql());
		db.execSQL(DrinkRecordDao.createTableSql());
		db.execSQL(SportsTotalDao.createTableSql());	
		db.execSQL(SleepDao.createTableSql());
		db.execSQL(WeatherDao.createTableSql());
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
