/*
 * Drink-water tracker page. On each resume it reads the reminder mode and anchor time from
 * UserPrefs, builds the day's reminder slots, and matches today's stored drink times against them,
 * so each drunk slot shows as enabled with its real time. A tap on the not-drunk animation,
 * offered only once the first slot has begun, stores the current time and repeats that matching.
 * showGif toggles the two GifViews, and refreshRecords hands the slot list to the list adapter.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.DrinkRemindActivity;
import com.zalnenex.pai.data.ReminderItem;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.DrinkRecordDao;
import com.zalnenex.pai.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;

public class WaterRecordFragment extends Fragment {
    
    private View rootView;
    
    private TextView setRemindText;
    TextView recordTimeText;
    private ListView recordList;
    private WaterRecorderAdapter recordAdapter;
    private View animLayout;
    private GifView notGif;
	private GifView drinkGif;

    private DrinkRecordDao waterStore;
    /**
     * Slots in time order, rebuilt by loadSettings on every resume; refreshRecords rewrites the
     * entries in place.
     */
    private ArrayList reminderItems;
	private int remindMode;
	/**
	 * Today's stored drink times as strings, replaced on every refreshRecords call.
	 */
	private ArrayList recordTimes;
    
    private void bindViews() {
    	setRemindText = (TextView) rootView.findViewById(R.id.to_set_remind_text);
    	recordTimeText = (TextView) rootView.findViewById(R.id.water_record_time_text);
        recordList = (ListView) rootView.findViewById(R.id.water_recorder_list);
        animLayout = rootView.findViewById(R.id.water_recorder_anim_layout);
        notGif = (GifView) rootView.findViewById(R.id.gif_view_not);
        drinkGif = (GifView) rootView.findViewById(R.id.gif_view);
        
        notGif.setGifImage(R.drawable.drink_water_not);
        drinkGif.setGifImage(R.drawable.drinked_water);

        // reminderItems is built only later, by loadSettings in onResume, and refreshRecords
        // passes the list on through refresh.
        recordAdapter = new WaterRecorderAdapter(this, reminderItems);
        // The header and footer are added before setAdapter, which older Android releases require.
        recordList.addHeaderView(LayoutInflater.from(
                getActivity()).inflate(R.layout.item_water_recorder_list_head, null));
        recordList.addFooterView(LayoutInflater.from(
                getActivity()).inflate(R.layout.item_water_recorder_list_foot, null));        
        recordList.setAdapter(recordAdapter);
    }
    
    private void loadSettings() {
    	 remindMode = UserPrefs.getDrinkRemind(getActivity());
    	 reminderItems = new ArrayList();
    	 String recordTime = UserPrefs.getRecordTime(getActivity());
    	 // The stored time is expected as "hour:minute". A part that is not a number makes
    	 // parseInt throw.
    	 String[] timeStr = recordTime.split(":");
    	 int hour = Integer.parseInt(timeStr[0]);
    	 int minute = Integer.parseInt(timeStr[1]);
    	 // 0 means the drink reminder is turned off
    	 if (remindMode == 0) {
    		 setRemindText.setVisibility(View.VISIBLE);
    		 recordTimeText.setVisibility(View.GONE);
    		 animLayout.setVisibility(View.GONE);
    		 recordList.setVisibility(View.GONE);
    		 
    	 }else {
    		 setRemindText.setVisibility(View.GONE);
    		 recordTimeText.setVisibility(View.VISIBLE);
    		 animLayout.setVisibility(View.VISIBLE);
    		 recordList.setVisibility(View.VISIBLE);
    		 
    		 // The minute is passed as the original text, so its padding carries into every slot
    		 // time, for example "05" rather than "5".
    		 this.buildReminders(timeStr[1], hour, remindMode);
    		 
    		 refreshRecords();
    	 }

    }
    
 
	/**
	 * Matches today's drink times to the slots by minutes of the day. A record in [slot j, slot
	 * j+1) enables slot j, swaps its icon to the enabled form and replaces its time with the
	 * record's time. Because a matched slot's time is overwritten, later records are compared
	 * against that new start. Example: with slots 7:30 and 9:30 and a record at 8:10, slot 0
	 * becomes enabled and shows 8:10.
	 */
	final void refreshRecords() {

		recordTimes = DrinkRecordDao.queryDrinkTimes(getActivity(), UserPrefs.userId, DateUtils.getCurrentDate());
		for (int i = 0; i < recordTimes.size(); i++) {
			// The loop stops one short of the end because each test also reads slot j + 1. The
			// last slot has no upper bound and is handled after the loop.
			for (int j = 0; j < reminderItems.size() -1; j++) {
   		        if (DateUtils.parseMinutes((String) recordTimes.get(i)) >= DateUtils.parseMinutes(((ReminderItem)reminderItems.get(j)).time) 
			        && DateUtils.parseMinutes((String) recordTimes.get(i)) < DateUtils.parseMinutes(((ReminderItem)reminderItems.get(j + 1)).time)) {
           		   ReminderItem reminder1 = (ReminderItem) reminderItems.get(j);
                   reminder1.enabled = true;
                   if (reminder1.iconRes == R.drawable.morning_disable) {
               	    reminder1.iconRes = R.drawable.morning_enable;
                   }else if (reminder1.iconRes == R.drawable.noon_disable){
               	    reminder1.iconRes = R.drawable.noon_enable;
                   }else if (reminder1.iconRes == R.drawable.night_disable){
               	    reminder1.iconRes = R.drawable.night_enable;
                   }
                   
                   reminder1.time = (String) recordTimes.get(i);
   	               // Removing and re-adding at j leaves the same object at the same index.
   	               reminderItems.remove(j);
   	               reminderItems.add(j, reminder1);
   	               
   	               // This check applies only to the last record: if the current time lies in that
   	               // record's slot, the drank animation is shown.
   	               if (i == recordTimes.size() - 1 && DateUtils.parseMinutes(DateUtils.getCurrentTime()) >= DateUtils.parseMinutes(((ReminderItem)reminderItems.get(j)).time)
   	            		   && DateUtils.parseMinutes(DateUtils.getCurrentTime()) < DateUtils.parseMinutes(((ReminderItem)reminderItems.get(j + 1)).time)) {
   	            	   showGif(false);
				   }
   	               
			     }
		    }
		 }
		
		// For the last slot, only the final record is tested, and only against the slot's start
		// time.
		if (recordTimes != null && recordTimes.size() > 0
				&& DateUtils.parseMinutes((String) recordTimes.get(recordTimes.size() -1)) >= 
				    DateUtils.parseMinutes(((ReminderItem) reminderItems.get(reminderItems.size() - 1)).time)) {
			
    		ReminderItem reminder1 = (ReminderItem) reminderItems.get(reminderItems.size() - 1);
            reminder1.enabled = true;
            if (reminder1.iconRes == R.drawable.morning_disable) {
        	   reminder1.iconRes = R.drawable.morning_enable;
            }else if (reminder1.iconRes == R.drawable.noon_disable){
        	   reminder1.iconRes = R.drawable.noon_enable;
            }else if (reminder1.iconRes == R.drawable.night_disable){
        	   reminder1.iconRes = R.drawable.night_enable;
            }
        
            reminder1.time = (String) recordTimes.get(recordTimes.size() -1);
   	        // After the removal, size() equals the old last index, so the add puts the item back
   	        // at the end.
   	        reminderItems.remove(reminderItems.size() - 1);
   	        reminderItems.add(reminderItems.size(), reminder1);
   	        
   	        showGif(false);
     }       
      
        // This call is also how the adapter first receives the list built in loadSettings.
        recordAdapter.refresh(reminderItems);
	}
	
	/**
	 * Builds num slots spaced "times" hours apart around the anchor hour, keeping only hours from
	 * 6 to 21. It steps forward from the hour, then backward, then sorts. Two-hour mode gives 8
	 * slots, four-hour mode 4, and six-hour mode 2. Example: for hour 9 in two-hour mode, the
	 * forward pass gives 9, 11, 13, 15, 17, 19, 21 and stops at 23. The backward pass adds 7,
	 * reaching 8 slots, and the sorted result is 7 to 21.
	 */
	private void buildReminders(String minute, int hour, int remindMode) {
		int num = 0;
		int times = 0;
		if (remindMode == DrinkRemindActivity.twoHourInterval) {
			times = 2;
			num = 8;
		}else if (remindMode == DrinkRemindActivity.fourHourInterval) {
			times = 4;
			num = 4;
		}else if (remindMode == DrinkRemindActivity.sixHourInterval) {
			times = 6;
			num = 2;
		}
		
		ArrayList times1 = new ArrayList();
		
		int current = hour;
		
		// The anchor hour itself counts only if it falls within 6 to 21.
		if (current >= 6 && current < 22) {
			times1.add(current);
		}
		
		//向后生成
		while(true) {
			if (current + times >= 6 && current + times < 22) {
				times1.add(current + times);
				
				if (times1.size() == num) {
					break;
				}
				
			}else if (current + times >= 22){
				break;
			}
			
			current += times;
			
		}
		
		current = hour;
		
		//向前生成
		while(true) {
			if (times1.size() == num) {
				break;
			}
			
			// A step below 6 ends the backward pass, while a step still at 22 or above is skipped
			// and stepping continues downward.
			if (current - times >= 6  && current - times < 22) {
				times1.add(current - times);
				
				if (times1.size() == num) {
					break;
				}
				
			}else if (current - times < 22){
				break;
			}
			
			current -= times;
		}
		
		Collections.sort(times1);
		
		 // Messages are picked by slot index, so this array needs at least num entries, which is 8
		 // in two-hour mode.
		 String[] waterDef =  getResources().getStringArray(R.array.water_content_hour_2);

		for (int i = 0; i < num; i++) {
			
			ReminderItem reminder = new ReminderItem();
			reminder.title = "第" + (i + 1) +"杯水";
			// Hours are not padded, so 7 and "30" give "7:30".
			reminder.time = times1.get(i) +":" + minute ;
			reminder.message = waterDef[i];
			
			int time1 = (Integer) times1.get(i);
			// The icon depends on the hour: before 12 is morning, 12 to 17 is noon, and 18 onward
			// is night. Every icon starts in its disabled form for refreshRecords to swap.
			if (time1 < 12) {
				reminder.iconRes = R.drawable.morning_disable;
				
			}else if (time1 >= 12 && time1 < 18){
				reminder.iconRes = R.drawable.noon_disable;
				
			}else if (time1 >= 18){
				reminder.iconRes = R.drawable.night_disable;
			}
			
			reminderItems.add(reminder);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_4, null);
		
		waterStore = new DrinkRecordDao();
		recordTimes = new ArrayList();
	
        bindViews();
        
        return rootView;
	}
	
	/**
	 * true shows the not-drunk animation and hides the drank one; false does the reverse.
	 */
	void showGif(boolean blankMode) {
		if (blankMode) {
			notGif.setVisibility(View.VISIBLE);
			drinkGif.setVisibility(View.GONE);
   	    }else {
   	    	notGif.setVisibility(View.GONE);
			drinkGif.setVisibility(View.VISIBLE);
   	    }
	 
	}
	
	@Override
	public void onResume() {
		 super.onResume();
		 // Everything is reloaded on each resume, so changes to the stored mode or time appear
		 // when the page returns.
		 this.loadSettings();
		 
		 // Mode 0 leaves the list empty, so nothing below runs.
		 if (reminderItems.size() > 0) {
			 String current = DateUtils.getCurrentTime();
			 String[] dates = current.split(":");
			 String[] waters = ((ReminderItem) reminderItems.get(0)).time.split(":");
			 
			// Compares the current time with the first slot, both as minutes of the day. For
			// example, 6:50 is 410 and a 7:30 slot is 450, so the first branch is taken.
			if (Integer.parseInt(dates[0]) * 60 + Integer.parseInt(dates[1]) < 
					Integer.parseInt(waters[0]) * 60 + Integer.parseInt(waters[1])) { 
				showGif(true);
				notGif.a();
				// Before the first slot no drink can be recorded, and the label shows when the
				// first slot starts.
				notGif.setOnClickListener(null);
				
				recordTimeText.setText(((ReminderItem) reminderItems.get(0)).time);
			}else {
				showGif(true);
				notGif.a();
				notGif.b();
				recordTimeText.setText(DateUtils.getCurrentTime());
				// Tapping the not-drunk animation records a drink, while the drank animation gets
				// a listener that ignores taps.
				notGif.setOnClickListener(new WaterRecordDrinkClick(this));
				drinkGif.setOnClickListener(new WaterRecordNoopClick(this));
				// This may switch to the drank animation if a record already falls in the current
				// slot.
				refreshRecords(); //点击喝水的方式在这里刷新
			}
			
		} 
	}
}
