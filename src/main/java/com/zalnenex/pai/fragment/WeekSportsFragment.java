/*
 * Shows one week of sports totals. The page index from the fragment's arguments picks the week.
 * Each day's stored SportsTotal supplies one column value and adds to the week's sums, and the
 * results fill the column chart and the two text fields. The data is loaded once, inside
 * onCreateView, after the views are bound.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnenex.pai.R;
import com.zalnenex.pai.View.SportsWeekColumView;
import com.zalnenex.pai.data.SportsTotal;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.SportsTotalDao;
import com.zalnenex.pai.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeekSportsFragment extends Fragment {
    
    private View rootView;
    private SportsWeekColumView sportsColumn;  
    private TextView caloriesText;  
    private TextView distanceText;
    
    private int weekIndex;
    private int[] dailyValues;
    private int totalCalories;
    private int totalMeters;
    

	
	private void loadData() {
		// These values are reset on every load so totals never carry over. dailyValues has room
		// for seven days, so getWeekDates must return at most seven dates.
		dailyValues = new int[7];
		totalCalories = 0;
		totalMeters = 0;
		// The offset is 3 - weekIndex, so page 3 asks for offset 0 and page 0 asks for offset 3.
		ArrayList dates = DateUtils.getWeekDates(new Date(), 3 - weekIndex);

		for (int i = 0; i < dates.size(); i++) {
			SportsTotal record = SportsTotalDao.querySportsTotal(getActivity(), UserPrefs.userId, (String) dates.get(i));
			// A day with no stored record counts with a default SportsTotal's values.
			if (record == null) {
				record = new SportsTotal();
			}
			
			dailyValues[i] = record.achieved;
			// The same achieved value fills the day's column and adds to the shown total.
			totalCalories += record.achieved;
			totalMeters += record.distance;
		}
		
		sportsColumn.setData(dailyValues);
		caloriesText.setText(totalCalories + "");
		
		// Meters become kilometres with one decimal place; for example, 12340 m gives 12.34, which
		// prints as "12.3".
		DecimalFormat format = new DecimalFormat("##0.0");
		String km = format.format(totalMeters / 1000f);
		distanceText.setText(km);
	}
	
	
    private void bindViews() {
        sportsColumn = (SportsWeekColumView) rootView.findViewById(R.id.sports_week_column);
        caloriesText = (TextView) rootView.findViewById(R.id.week_cal_text);
        distanceText = (TextView) rootView.findViewById(R.id.week_km_text);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sports_week_show, null);
		Bundle arguments = getArguments();
		// The arguments must have been set, as SportsWeekPagerAdapter does, because without them
		// getArguments returns null.
		weekIndex = arguments.getInt("which_one");

        bindViews();
        
        loadData(); 
        
        return rootView;	
	}


}
