package com.zalnenex.pai.data;

/**
 * One day's weather as stored in weather_table; weather is the condition text.
 */
public class WeatherInfo {
	public String date;
	public String weather;
	public String temperature;
	public String visibility;
	public String wind;
	public String humidity;
}
