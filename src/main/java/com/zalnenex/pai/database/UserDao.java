/*
 * Persists one profile row per uid and moves it between the database and the static fields of
 * UserPrefs. The three save methods write overlapping column sets with the same
 * look-up-then-update-or-insert step, so an update changes only the columns that method puts and
 * leaves the rest as stored. loadUser fills UserPrefs from the row. saveCustomName writes to the
 * row of whatever UserPrefs.userId holds at call time, so userId has to be set, for example by
 * loadUser, before calling it.
 */
package com.zalnenex.pai.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnenex.pai.data.UserPrefs;

public class UserDao {
	
	public static final String TABLE_NAME = "user_table";
	
	public static String createTableSql() {
		String sql = "create table if not exists "+TABLE_NAME+" (" 
			    + "row INTEGER PRIMARY KEY," 
			    + "uid text," 
			    + "name text," 
			    + "user_type int," 
			    + "user_sex text," 
			    + "user_height text," 
			    + "user_weight text," 
			    + "user_birthday text," 
			    + "user_target text," 
			    + "user_image text," 
			    + "custom_name text"
			    + ");";
		return sql;
	}
	
	/**
	 * Writes the given name into both name and custom_name and takes the body measurements from
	 * UserPrefs, so whatever UserPrefs holds at call time is stored for this uid.
	 */
	public void saveUserBasic(Context context, String uid, String name, int type) {

		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("name", name);
			values.put("user_type", type);
			values.put("custom_name", name);
			// These columns are filled from UserPrefs fields in the same pairing that loadUser
			// uses to read them back, e.g. user_sex with gender. Changing one side breaks
			// the round trip.
			values.put("user_sex", UserPrefs.gender);
			values.put("user_height", UserPrefs.height);
			values.put("user_weight", UserPrefs.weight);
			values.put("user_birthday", UserPrefs.birthYear);
			values.put("user_target", UserPrefs.target);
			Cursor cursor = db.query(UserDao.TABLE_NAME, null, "uid = ?", new String[] { uid }, null, null, null);
			
			// The query only tests for existence; the update then rewrites every row with this
			// uid.
			if (cursor.getCount() > 0) {
				db.update(UserDao.TABLE_NAME, values, "uid = ?", new String[] { uid });
				cursor.close();
				db.close();
			} else {
				db.insert(UserDao.TABLE_NAME, null, values);
				cursor.close();
				db.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves name, user_type, user_image and custom_name untouched on update; on insert those
	 * columns stay null, and loadUser then reads a null name and image.
	 */
	public void saveUserProfile(Context context, String uid, String userSex, String userHeight, String userWeight, String userBirthday, String userTarget) {

		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("user_sex", userSex);
			values.put("user_height", userHeight);
			values.put("user_weight", userWeight);
			values.put("user_birthday", userBirthday);
			values.put("user_target", userTarget);
			Cursor cursor = db.query(UserDao.TABLE_NAME, null, "uid = ?", new String[] { uid }, null, null, null);
			
			if (cursor.getCount() > 0) {
				db.update(UserDao.TABLE_NAME, values, "uid = ?", new String[] { uid });
			} else {
				db.insert(UserDao.TABLE_NAME, null, values);
			}
			cursor.close();
			db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same upsert as saveUserProfile with name and user_image added; user_type and custom_name
	 * keep their stored values.
	 */
	public void saveUserInfo(Context context, String uid, String name, String userImage, String userSex, String userHeight, String userWeight, String userBirthday, String userTarget) {

		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("name", name);
			values.put("user_image", userImage);
			values.put("user_sex", userSex);
			values.put("user_height", userHeight);
			values.put("user_weight", userWeight);
			values.put("user_birthday", userBirthday);
			values.put("user_target", userTarget);
			Cursor cursor = db.query(UserDao.TABLE_NAME, null, "uid = ?", new String[] { uid }, null, null, null);
			
			if (cursor.getCount() > 0) {
				db.update(UserDao.TABLE_NAME, values, "uid = ?", new String[] { uid });
			} else {
				db.insert(UserDao.TABLE_NAME, null, values);
			}
			cursor.close();
			db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Returns true only when a row for uid was found and copied into UserPrefs; on false the
	 * fields copied from the row are untouched. custom_name is never read back.
	 */
	public boolean loadUser(Context context, String uid) {
		boolean result = false;
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
            // With a null uid the id comes from UserPrefs.loadUser(context), so this step changes
            // UserPrefs even if no row is then found.
            if (uid == null) {
                UserPrefs.loadUser(context);
                uid = UserPrefs.userId;
            }
            
			Cursor cursor = db.query(UserDao.TABLE_NAME, null, "uid = ?", new String[] { uid }, null, null, null);
			
			// Only the first row for uid is read; user_type is the one column read with getInt,
			// matching its int declaration.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				
				UserPrefs.userId = cursor.getString(cursor.getColumnIndex("uid"));
				UserPrefs.gender = cursor.getString(cursor.getColumnIndex("user_sex"));
				UserPrefs.userName = cursor.getString(cursor.getColumnIndex("name"));
				UserPrefs.height = cursor.getString(cursor.getColumnIndex("user_height"));
				UserPrefs.weight = cursor.getString(cursor.getColumnIndex("user_weight"));
				UserPrefs.birthYear = cursor.getString(cursor.getColumnIndex("user_birthday"));
				UserPrefs.target= cursor.getString(cursor.getColumnIndex("user_target"));
				UserPrefs.userType= cursor.getInt(cursor.getColumnIndex("user_type"));
				UserPrefs.userImage = cursor.getString(cursor.getColumnIndex("user_image"));

				cursor.close();
				db.close();
				result = true;
			} else {
				cursor.close();
				db.close();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * With no row for UserPrefs.userId, the insert creates one holding just uid and the two name
	 * columns; all profile columns stay null.
	 */
	public void saveCustomName(Context context, String customName) {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", UserPrefs.userId);
			values.put("custom_name", customName);
			// loadUser reads the shown name from "name".
			values.put("name", customName);
			Cursor cursor = db.query(UserDao.TABLE_NAME, null, "uid = ?", new String[] { UserPrefs.userId }, null, null, null);
			
			if (cursor.getCount() > 0) {
				db.update(UserDao.TABLE_NAME, values, "uid = ?", new String[] { UserPrefs.userId });
				cursor.close();
				db.close();
			} else {
				db.insert(UserDao.TABLE_NAME, null, values);
				cursor.close();
				db.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
