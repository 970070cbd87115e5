package com.zalnenex.pai.data;

/**
 * One night's sleep record as stored in the sleep table: the date and time it starts
 * (yyyy-MM-dd and HH:mm) and its five-minute samples as a JSON array.
 */
public class SleepRecord {
	public String date;
	public String time;
	public String sleepData;
}
