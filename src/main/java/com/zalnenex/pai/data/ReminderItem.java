package com.zalnenex.pai.data;

/**
 * One reminder entry with its time text and message; new items start disabled.
 */
public class ReminderItem {
	public String title;
	public String time;
	public String message;
	public boolean enabled = false;
	public int repeatType;
}
