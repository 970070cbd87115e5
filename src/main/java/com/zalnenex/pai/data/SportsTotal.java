package com.zalnenex.pai.data;

/**
 * One day's sports totals as stored in sports_total_table: the date, the calorie target, the
 * calories achieved, the distance in meters, the steps, and the day's curve, 288 five-minute
 * slots as a JSON array.
 */
public class SportsTotal {
	public String date;
	public int target;
	public int achieved;
	public int distance;
	public int steps;
	public String curveData;
}
