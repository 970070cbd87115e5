package com.zalnenex.pai.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's child views so a recycled row skips findViewById.
 */
class ViewHolder {
	final WaterRecorderAdapter adapter;
	TextView whichOneText;
	TextView timeText;
	ImageView dayTimeImage;
	TextView contentText;

	ViewHolder(WaterRecorderAdapter a) {
		adapter = a;
	}
}
