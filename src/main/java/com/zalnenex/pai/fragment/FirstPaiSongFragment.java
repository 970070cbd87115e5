/*
 * Shows the daily page for volume 1. onCreateView sets the volume number and binds the views.
 * onActivityCreated writes the "VOL." label and the date derived from the volume number. onStart
 * posts a daily_message request for that same date. FirstPaiSongResponseHandler fills
 * volContentView with the returned text or loads an image into songImageView. volNumber, dailyText
 * and imagePath are static, so every instance of this class shares them, and the handler and image
 * listener write them through their fragment reference.
 */
package com.zalnenex.pai.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenex.pai.R;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class FirstPaiSongFragment extends Fragment {
	private View rootView;
	private TextView whichVolView;
	private TextView dayView;
	private TextView monthView;
	private TextView yearView;
	TextView volContentView;
	ImageView songImageView;
	/**
	 * Serves as both the label number and the count passed to each DateUtils helper, so label,
	 * shown date and requested date stay in step.
	 */
	public static int volNumber;
	public static String dailyText;
	public static String imagePath;

	private void updateDateViews() {
		// For volume 1 this reads "VOL.1"; the month text gets a trailing comma before the year.
		whichVolView.setText("VOL." + volNumber);
		dayView.setText(DateUtils.getDayOfMonthDaysAgo(volNumber));
		monthView.setText(DateUtils.getMonthAbbrevDaysAgo(volNumber) + ",");
		yearView.setText(DateUtils.getYearDaysAgo(volNumber));
	}

	private void bindViews() {
		whichVolView = (TextView) rootView.findViewById(R.id.which_vol_text);
		dayView = (TextView) rootView.findViewById(R.id.day_text);
		monthView = (TextView) rootView.findViewById(R.id.month_text);
		yearView = (TextView) rootView.findViewById(R.id.year_text);
		volContentView = (TextView) rootView.findViewById(R.id.vol_content_text);
		songImageView = (ImageView) rootView.findViewById(R.id.pai_song_img);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_pai_song, null);
		// Assigned before onActivityCreated and onStart read it, so both the shown and the
		// requested date use 1.
		volNumber = 1;
		bindViews();
		return rootView;
	}

	// 请求指定日期的每日消息（文本或图片）
	public void loadDailyMessage(Context context, String compactDate) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("type", "daily_message");
		params.put("date", compactDate);
		client.post(HttpUtils.serverUrl + "/system_message", params, new FirstPaiSongResponseHandler(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateDateViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Uses the same volNumber offset as updateDateViews, so the content fetched matches the
		// date on screen.
		loadDailyMessage(getActivity(), DateUtils.getCompactDateDaysAgo(volNumber));
	}
}
