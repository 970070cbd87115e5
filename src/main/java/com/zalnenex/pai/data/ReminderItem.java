package com.zalnenex.pai.data;

/**
 * One drink reminder cup: its title, time text, message and icon (a drawable id); new items
 * start disabled.
 */
public class ReminderItem {
	public String title;
	public String time;
	public String message;
	public boolean enabled = false;
	public int iconRes;
}
