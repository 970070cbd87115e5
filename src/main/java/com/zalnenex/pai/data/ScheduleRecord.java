package com.zalnenex.pai.data;

/**
 * A named time span from fromHour:fromMinute to toHour:toMinute, with a note.
 */
public class ScheduleRecord {
	public String name;
	public int fromHour;
	public int fromMinute;
	public int toHour;
	public int toMinute;
	public String note;
}
