/*
 * Keeps the signed-in user's data and a few settings in the app-private SharedPreferences file
 * "sharedPre_default_user", plus a first-use flag in a separate file "sharedPre_have_used". The
 * public static fields act as an in-memory copy: loadUser fills the user and device fields from
 * the store, while saveUser, saveBoundDevice and clearBoundDevice write the store first and then
 * update the copy. Drink reminder, record time, sleep time and last sync time have no static copy,
 * so callers read them through their getters, each of which opens the store again. Every write
 * uses commit, which saves synchronously before returning.
 */
package com.zalnenex.pai.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zalnenex.pai.util.DateUtils;

/**
 * Helper class which provides easy access to commonly used user data.
 */
public class UserPrefs {

    // Constants for files
    public static final String externalDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with a slash so file names can be appended directly, as MineFragment does with imageDir
     * + userId + ".jpg".
     */
    public static final String imageDir = externalDir + "/PaiImage/";
    public static final String tempHeadImagePath = imageDir + "tempHeadImg.jpg";

    // User info
    public static String userId;
    public static String userName;
    /**
     * Not read from the store; MineFragment.loadUserName sets it from userId.
     */
    public static String headImagePath; // path in sdcard
    public static String userImage;
    public static int userType;

    public static String gender;
    public static String height;
    
    // Device info
    public static String boundDevice;
    public static String weight;
    public static String birthYear;
    
    public static String target;

    /**
     * Absent keys give "" for the strings and 1 for userType, so after this runs userId and
     * boundDevice are non-null and can be compared with equals(""). Call it before anything reads
     * those fields.
     */
    public static void loadUser(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
        userId = mySharedPreferences.getString("uid", "");
        userName = mySharedPreferences.getString("name", "");
        boundDevice = mySharedPreferences.getString("bind_device", "");
        userImage = mySharedPreferences.getString("user_image", "");
        userType = mySharedPreferences.getInt("user_type", 1);
    }
    
    /**
     * Writes the store only; getDrinkRemind and getRecordTime read these back, and clearReminders
     * removes both.
     */
    public static void saveDrinkRemind(Context context, int drinkRemind, String recordTime){
    	SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = mySharedPreferences.edit();
    	editor.putInt("drink_remind", drinkRemind);
    	editor.putString("record_time", recordTime);
    	editor.commit();
    }

    public static void saveBoundDevice(Context context, String address) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("bind_device", address);
        editor.commit();
        // The static copy is updated after the commit, so readers such as MineFragment see the new
        // address without reloading.
        boundDevice = address;
    }

    public static void saveUser(Context context, String uid, String name, String image, int type) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("uid", uid);
        editor.putString("name", name);
        editor.putString("user_image", image);
        editor.putInt("user_type", type);
        editor.commit();
        
        userId = uid;
        userName = name;
        userImage = image;
        userType = type;
    }
    
    /**
     * Stores "" rather than removing the key, so loadUser still reads "" and the device shows as
     * unlinked.
     */
    public static void clearBoundDevice(Context context){
    	 SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = mySharedPreferences.edit();
         editor.putString("bind_device", "");
         editor.commit();
         boundDevice = "";
    }
    
    public static void saveSleepTime(Context context, String sleepTime){
    	SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("sleep_time", sleepTime);
        editor.commit();
    }
    
    /**
     * Removing the keys makes the getters fall back to their defaults: 0 (off) for the reminder
     * and "7:00" for the record time.
     */
    public static void clearReminders(Context context){
    	SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.remove("drink_remind");
        editor.remove("record_time");
        editor.commit();
    }
    
    public static int getDrinkRemind(Context context){
    	SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
    	// 0 means off; MineFragment shows OFF for 0 and ON for any other value.
    	return mySharedPreferences.getInt("drink_remind", 0);
    }
    
    public static String getRecordTime(Context context){
    	SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
    	return mySharedPreferences.getString("record_time", "7:00");
    }
    
    public static String getSleepTime(Context context){
    	SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
    	// The "22:30" default matches MineFragment's initial sleepHour and sleepMinute.
    	// SleepTimeClickListener splits the value on ":", so stored values must keep that form.
    	return mySharedPreferences.getString("sleep_time", "22:30");
    }
    
    /**
     * Kept in its own file, apart from the user data.
     */
    public static void markHaveUsed(Context context){
    	SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_have_used", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("have_used", true);
		editor.commit();
    }
    
    public static boolean hasUsed(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPre_have_used", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("have_used", false);
    }
	
	public static void saveLastSynchTime(Context context){
		SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = mySharedPreferences.edit();
    	editor.putString("last_synch_time", DateUtils.getCurrentDateTime());
    	editor.commit();
	}
	
	public static String getLastSynchTime(Context context){
		SharedPreferences mySharedPreferences = context.getSharedPreferences("sharedPre_default_user", Context.MODE_PRIVATE);
    	// With nothing saved yet, the current date-time is returned, so a first read gives the
    	// time of the call rather than an empty string.
    	return mySharedPreferences.getString("last_synch_time", DateUtils.getCurrentDateTime());
	}
}
