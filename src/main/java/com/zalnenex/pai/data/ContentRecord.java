package com.zalnenex.pai.data;

/**
 * Plain holder for one content entry: title, body text and image URL.
 */
public class ContentRecord {
	public String title;
	public String text;
	public String imageUrl;
}
