/*
 * Shows one daily volume: a number, a date, and the day's text and picture fetched from the
 * server. onCreateView inflates the layout, finds the views and posts the request; the views must
 * be found first because DailyMessageCallback writes into volContentText and songImage.
 * onActivityCreated then fills in the number and date. songImagePath and songText are static, so
 * the most recently loaded values are shared by every instance.
 */
package com.zalnenex.pai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnenex.pai.R;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;

public class PaiSongFragment extends Fragment{
	
	private View rootView;
	/**
	 * Number of days before today; 0 is today and labels the page "VOL.0".
	 */
	public int volIndex;
	public static String songImagePath;
	public static String songText;
	
	private TextView whichVolText;
	private TextView dayText;
	private TextView monthText;
	private TextView yearText;
	TextView volContentText;
	ImageView songImage;
	
	private void refreshSongInfo(){
		whichVolText.setText("VOL." + volIndex);
		
		dayText.setText(DateUtils.getDayOfMonthDaysAgo(volIndex));
		// A comma is appended after the month; all three date parts use volIndex as the offset.
		monthText.setText(DateUtils.getMonthAbbrevDaysAgo(volIndex) + ",");
		yearText.setText(DateUtils.getYearDaysAgo(volIndex));
	}
	
	private void findViews(){
		whichVolText = (TextView) rootView.findViewById(R.id.which_vol_text);
		dayText = (TextView) rootView.findViewById(R.id.day_text);
		monthText = (TextView) rootView.findViewById(R.id.month_text);
		yearText = (TextView) rootView.findViewById(R.id.year_text);
		volContentText = (TextView) rootView.findViewById(R.id.vol_content_text);
		songImage = (ImageView) rootView.findViewById(R.id.pai_song_img);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_pai_song, null);
		volIndex = 0;
		
		findViews();
		loadDailyMessage(getActivity(), DateUtils.getCompactDateDaysAgo(volIndex));
		return rootView;
	}
	
	public void loadDailyMessage(Context context, String date){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The form fields type and date are posted to serverUrl + "/system_message"; the date
		// comes from the same day offset as the labels.
		params.put("type", "daily_message");
		params.put("date", date);
		client.post(HttpUtils.serverUrl + "/system_message", params, new DailyMessageCallback(this));
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshSongInfo();
    }

	@Override
	public void onStart() {
		super.onStart();
	}
	
}
