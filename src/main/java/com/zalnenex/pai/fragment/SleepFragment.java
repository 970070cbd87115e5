/*
 * Shows one night's sleep for the day 6 - dayIndex days before today, where dayIndex comes from
 * the "which_one" argument. onCreateView inflates the layout, sets up the views in initViews, then
 * calls loadSleepData. loadSleepData queries the stored records for that day and lets
 * findSleepRecord pick one or merge several. It turns the record's JSON array of samples, five
 * minutes each, into total, light and deep durations, a quality percentage and a quantized,
 * compressed curve for the SleepView. Any failure while loading is printed, and the texts keep
 * their layout values.
 */
package com.zalnenex.pai.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnenex.pai.R;
import com.zalnenex.pai.View.SleepView;
import com.zalnenex.pai.data.SleepRecord;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.SleepDao;
import com.zalnenex.pai.util.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 睡眠页，显示睡眠曲线，就寝和起床时间，睡眠质量等
 */
public class SleepFragment extends Fragment {

	private LinearLayout tipsLayout;
    private View rootView;
    private TextView sleepTimeText;//就寝时间
    private TextView wakeTimeText;//起床时间
    private TextView qualityText;//睡眠质量
    private TextView lengthText;//睡眠时长
    private TextView deepSleepText;//深睡时长
    private TextView lightSleepText;//浅睡时长   
    private ImageView leftArrow;//睡眠曲线左箭头
    private ImageView rightArrow;//睡眠曲线右箭头
    /**
     * 6 means today (0 days ago) and 0 the earliest day, six days back; it picks both the queried
     * date and which arrows and tips show.
     */
    private int dayIndex;//第几天的标志下标
    private SleepView sleepCurve;//睡眠曲线
    private ImageView headImage;//头像
    private String[] tips;//睡眠tips
    private TextView tipsText;//睡眠tips
    private Resources resources;
    

    /**
     * 读取数据库睡眠数据
     */
	private void loadSleepData() {
		ArrayList<SleepRecord> recordList;
		try {
			// Nothing is shown unless the query returns at least one record and findSleepRecord
			// yields one.
			recordList = SleepDao.querySleepRecords(getActivity(), UserPrefs.userId, DateUtils.getDateDaysAgo(6- dayIndex));
			if (recordList != null && recordList.size() > 0) {				
				SleepRecord recordNow = findSleepRecord(recordList);//从数据库中所有的睡眠记录中提取此天，显示的记录				
				if (recordNow != null) {					
					ArrayList<Integer> sleepStateNum = new ArrayList<Integer>();
					JSONArray States = new JSONArray(recordNow.sleepData);//将数据库的记录数组读取
					// 100 samples give 500 minutes, shown as 8 hours 20 minutes.
					String lengthHour = States.length() * 5 / 60 
								+ resources.getString(R.string.hour)+ (States.length() * 5) % 60 
								+ resources.getString(R.string.minute);//睡眠时长
					lengthText.setText(lengthHour);
					int numDepth = 0;
					int numLight =0;					
					// 0 counts as deep. Values from 1 to 25 count as light and are raised to the
					// levels 3, 5, 8, 12, 16 or 25. Values above 25 are drawn as 25 but not
					// counted. Negative values are neither drawn nor counted, yet still add to the
					// total length.
					for (int i = 0; i < States.length(); i++) {//统计睡眠曲线的深睡浅睡的情况，并将值进行转换。
						if (States.getInt(i) == 0) {
							numDepth++;
							sleepStateNum.add(States.getInt(i));
						} else if (States.getInt(i) > 0 && States.getInt(i) <= 3) {
							numLight++;
							sleepStateNum.add(3);
						} else if (States.getInt(i) > 3 && States.getInt(i) <= 5) {
							numLight++;
							sleepStateNum.add(5);
						} else if (States.getInt(i) > 5 && States.getInt(i) <= 8) {
							numLight++;
							sleepStateNum.add(8);
						} else if (States.getInt(i) > 8 && States.getInt(i) <= 12) {
							numLight++;
							sleepStateNum.add(12);
						} else if (States.getInt(i) > 12 && States.getInt(i) <= 16){
							numLight++;
							sleepStateNum.add(16);
						} else if (States.getInt(i) > 16 && States.getInt(i) <= 25){
							numLight++;
							sleepStateNum.add(25);
						} else if (States.getInt(i) > 25) {							
							sleepStateNum.add(25);
						}
					}
					
					sleepStateNum = compressSleepCurve(sleepStateNum);
					
					String lightHour = numLight * 5 / 60
								+ resources.getString(R.string.hour) + (numLight * 5) % 60
								+ resources.getString(R.string.minute);//浅睡时长
					lightSleepText.setText(lightHour);					
					
					// With no samples the ratio is 0/0, which passes no threshold in toSleepScale
					// and becomes 0.1.
					float f = toSleepScale((float)(numDepth * 5) / (States.length() * 5));//取得需要显示的深睡百分比
					
					// Deep time is the rescaled share of the whole length, not numDepth samples:
					// 500 minutes at a share of 0.15 gives 75 minutes, 1 hour 15 minutes.
					String depthHour = ((int) (States.length() * 5 * f)) / 60 + resources.getString(R.string.hour)
							+ ((int) (States.length() * 5 * f)) % 60 + resources.getString(R.string.minute) ;//深睡时长
					deepSleepText.setText(depthHour);
					// The rescaled share runs from 0.1 to about 0.24, so this shows roughly 40% to
					// 96%.
					qualityText.setText((int) (f * 4 * 100) + "%");//深睡质量

					// date and time are joined and must match yyyy-MM-dd HH:mm, or parse throws
					// and both times stay unset.
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
					SimpleDateFormat hourAndMinute = new SimpleDateFormat("HH:mm");
					final Date dateStart=sdf.parse(recordNow.date + " " + recordNow.time);					

					Date date = new Date(dateStart.getTime());//就寝时间
					String sleepTimeString = hourAndMinute.format(date);
					sleepTimeText.setText(sleepTimeString);

					// A 23:10 start with 100 samples gives a wake time of 07:30.
					Date dateWake = new Date(dateStart.getTime() + States.length() * 5 * 60 * 1000L);//起床时间
					String wakeTimeString = hourAndMinute.format(dateWake);
					wakeTimeText.setText(wakeTimeString);					
					  
					String[] sleepTimeStr = sleepTimeString.split(":");
					String[] wakeTimeStr = wakeTimeString.split(":");
					int wakeHour = Integer.parseInt(wakeTimeStr[0]);
					// The right label is rounded up to a whole hour so the curve covers the wake
					// time: 07:30 gives "08", and 23:40 gives 24, which wraps to "00". The left
					// label keeps the bedtime hour as is.
					if (Integer.parseInt(wakeTimeStr[1]) != 0) {
						wakeHour = wakeHour + 1;
					}
					if (wakeHour == 24) {
						wakeHour = 0;
					}
					DecimalFormat decimalFormat = new DecimalFormat("00");
					String wakeHourString = decimalFormat.format(wakeHour);
					sleepCurve.setData(sleepStateNum, sleepTimeStr[0],wakeHourString);//显示CurveView曲线
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * 初始化其他view
     */
    private void initViews() {
        sleepTimeText = (TextView) rootView.findViewById(R.id.sleep_time_text);
        wakeTimeText = (TextView) rootView.findViewById(R.id.wake_time_text);
        qualityText = (TextView) rootView.findViewById(R.id.sleep_quality_text);
        lengthText = (TextView) rootView.findViewById(R.id.sleep_length_text);
        deepSleepText = (TextView) rootView.findViewById(R.id.deep_sleep_text);
        lightSleepText = (TextView) rootView.findViewById(R.id.light_sleep_text);
        headImage = (ImageView) rootView.findViewById(R.id.sleep_tips_head_img);
        // "0" gets the boy head image; any other value gets the girl one.
        if (UserPrefs.gender.equals("0")) {//根据个人信息，设置头像
			headImage.setBackgroundResource(R.drawable.sleep_tips_head_boy);
		}else {
			headImage.setBackgroundResource(R.drawable.sleep_tips_head_girl);
		}
        leftArrow = (ImageView) rootView.findViewById(R.id.sleep_curve_left_arrow_img);
        rightArrow = (ImageView) rootView.findViewById(R.id.sleep_curve_right_arrow_img);
        tipsLayout = (LinearLayout) rootView.findViewById(R.id.sleep_tips_layout);        
        // Day 6 has no later day, so its right arrow is hidden and only it shows tips; day 0 hides
        // the left arrow.
        if (dayIndex == 6) {
        	leftArrow.setVisibility(View.VISIBLE);
        	rightArrow.setVisibility(View.INVISIBLE);
        	tipsLayout.setVisibility(View.VISIBLE);
		}else if (dayIndex == 0) {
        	leftArrow.setVisibility(View.INVISIBLE);
        	rightArrow.setVisibility(View.VISIBLE);
        	tipsLayout.setVisibility(View.GONE);
		}else {
        	leftArrow.setVisibility(View.VISIBLE);
        	rightArrow.setVisibility(View.VISIBLE);
        	tipsLayout.setVisibility(View.GONE);
		}        
        
    	sleepCurve = (SleepView) rootView.findViewById(R.id.sleep_curve);   
    	tipsText = (TextView) rootView.findViewById(R.id.sleep_tips_text);    	
    	// The tip changes daily: day of year 45 with 30 tips picks tip 15. An empty tips array
    	// would make the modulo throw.
    	Calendar c = Calendar.getInstance();
    	int index = c.get(Calendar.DAY_OF_YEAR);
    	tipsText.setText(tips[index % tips.length]);
    }
    
	/**
	 * 将睡眠曲线中深睡百分比进行缩放
	 * @param f					= 深睡曲线中，深睡百分比数值
	 * @return	缩放后的深睡百分比数值
	 */
	private float toSleepScale(float f) {		
		// Each band from 0.1 up adds a fixed base plus a tenth of the excess, and anything below
		// 0.1 or NaN becomes 0.1. For example, 0.75 gives 0.225 + 0.005 = 0.23, and 1.0 gives
		// 0.24, the highest result.
		if (f >= 0.9) {
			f = 0.23f + (f - 0.9f) / 10;
		} else if (f >= 0.8) {
			f = 0.23f + (f - 0.8f) / 10;
		} else if (f >= 0.7) {
			f = 0.225f + (f - 0.7f) / 10;
		} else if (f >= 0.6) {
			f = 0.22f + (f - 0.6f) / 10;
		} else if (f >= 0.5) {
			f = 0.21f + (f - 0.5f) / 10;
		} else if (f >= 0.4) {
			f = 0.20f + (f - 0.4f) / 10;
		} else if (f >= 0.3) {
			f = 0.19f + (f - 0.3f) / 10;
		} else if (f >= 0.2) {
			f = 0.15f + (f - 0.2f) / 10;
		} else if (f >= 0.1) {
			f = 0.1f + (f - 0.1f) / 10;
		} else {
			f = 0.1f;
		}

		return f;
	}
	
	/**
	 * 将睡眠量化
	 * @param f					= 深睡曲线中，原始数据
	 * @return	量化后的数据
	 */
	private int quantizeLevel(int f) {
		// Raises a value to the next level among 0, 3, 5, 8, 12, 16 and 25; above 16 gives 25 and
		// negatives give 0. After averaging, (0 + 25) / 2 = 12 stays 12.
		int sleepLevel = 0;
		
		if (f == 0) {
			sleepLevel = 0;
		} else if (f > 0 && f <= 3) {
			sleepLevel = 3;
		} else if (f > 3 && f <= 5) {
			sleepLevel = 5;
		} else if (f > 5 && f <= 8) {
			sleepLevel = 8;
		} else if (f > 8 && f <= 12) {
			sleepLevel = 12;
		} else if (f > 12 && f <= 16){
			sleepLevel = 16;
		} else if (f > 16){
			sleepLevel = 25;
		}

		return sleepLevel;
	}
	
	/**
	 * 压缩睡眠曲线
	 * @param sleepCurve				= 原始睡眠曲线数据
	 * @return 
	 * 			不多于48个点时不压缩，多于48个点时按每2、3或4个点的平均值压缩为原来的1/2、1/3或1/4，末尾补三个清醒点。
	 */
	private ArrayList<Integer> compressSleepCurve(ArrayList<Integer> sleepCurve){
		sleepCurve.add(0, 25);//在开头插入两个清醒数据，保证曲线从清醒开始
		sleepCurve.add(0, 25);
		// This size includes the two added points, so 47 raw samples count as 49 and get
		// compressed.
		int size = sleepCurve.size();
		// A remainder that doesn't fill a group is left out. For example, 70 samples make 72
		// points, averaged in threes to 24, plus 3 awake points gives 27. 53 points in pairs give
		// 26.
		if (size > 48) {
			if (size > 48 && size <= 60) {
				ArrayList<Integer> shortSleepCurve = new ArrayList<Integer>();
				int newSize = size/2;
				for (int i = 0; i < newSize; i++) {
					int a = (sleepCurve.get(2 * i) + sleepCurve.get(2 * i + 1))/2;
					shortSleepCurve.add(quantizeLevel(a));
				}
				shortSleepCurve.add(25);
				shortSleepCurve.add(25);
				shortSleepCurve.add(25);
				return shortSleepCurve;
			} else if(size > 60 && size <= 84) {
				ArrayList<Integer> shortSleepCurve = new ArrayList<Integer>();
				int newSize = size/3;
				for (int i = 0; i < newSize; i++) {
					int a = (sleepCurve.get(3 * i) + sleepCurve.get(3 * i + 1) + sleepCurve.get(3 * i + 2))/3;
					shortSleepCurve.add(quantizeLevel(a));
				}
				shortSleepCurve.add(25);
				shortSleepCurve.add(25);
				shortSleepCurve.add(25);
				return shortSleepCurve;
			} else {
				ArrayList<Integer> shortSleepCurve = new ArrayList<Integer>();
				int newSize = size/4;
				for (int i = 0; i < newSize; i++) {
					int a = (sleepCurve.get(4 * i) + sleepCurve.get(4 * i + 1) + sleepCurve.get(4 * i + 2) + sleepCurve.get(4 * i + 3))/4;
					shortSleepCurve.add(quantizeLevel(a));
				}
				shortSleepCurve.add(25);
				shortSleepCurve.add(25);
				shortSleepCurve.add(25);
				return shortSleepCurve;
			}
		}
		// The caller's list itself is returned, now with two awake points in front and three
		// behind.
		sleepCurve.add(25);
		sleepCurve.add(25);
		sleepCurve.add(25);
		return sleepCurve;
	}

	/**
	 * 从数据库中所有的睡眠记录中提取此天，显示的记录
	 * @param recordList				= ArrayList<SleepRecord>记录列表	
	 * @return 记录
	 */
	private SleepRecord findSleepRecord (ArrayList<SleepRecord> recordList) {
		try {
			// The list is treated as ordered by start time with the newest last, and only that
			// newest record is compared to the shown day first.
			SleepRecord recordNow = recordList.get(recordList.size()-1);			
			if (recordNow.date.equals(DateUtils.getDateDaysAgo(6- dayIndex))) {//判断数据库中是否有返回日子的记录
				return recordNow;
			} else {
				if (recordList.size() == 1) {//如果列表只有一条记录，直接从此提取返回
					return recordList.get(0);
				} else {//如果列表有多条记录，把最后一条记录的数据依次拼接到前面的记录后面
					JSONArray firStates = new JSONArray(recordNow.sleepData);//将数据库的记录数组读取
					recordNow = null;
					// Walks back from the second-to-last record, appending awake (25) gap samples
					// and then the samples merged so far from the later records, and writing the
					// result into that record's sleepData. It stops at a record dated on the shown
					// day or at index 0.
					for (int i = recordList.size()-2; i >=0; i--) {
						SleepRecord indexRecord = recordList.get(i);
						JSONArray States = new JSONArray(indexRecord.sleepData);
						int arrayLength = States.length();	
						// The end is the start plus five minutes per sample. The gap to the next
						// start, in whole five-minute steps, becomes awake samples. A 22:00 start
						// with 12 samples ends at 23:00, so a next record at 23:20 adds 4. Zero or
						// overlapping gaps add nothing.
						long sslongLocal = DateUtils.parseDateTime(indexRecord.date + " " + indexRecord.time) + arrayLength * 5 * 60 * 1000;
						long sslongLater = DateUtils.parseDateTime(recordList.get(i+1).date + " " + recordList.get(i+1).time);						
						int index = (int) ((sslongLater - sslongLocal) / (5*60*1000));
						if (index > 0) {//两条记录之间的空缺按清醒补齐
							for (int j = 0; j < index; j++) {
								States.put(25);
							}
						}
						for (int j = 0; j < firStates.length(); j++) {
							States.put(firStates.get(j));
						}
						// Only the in-memory record changes; this method writes nothing back.
						indexRecord.sleepData = States.toString();
						firStates = States;
						if (indexRecord.date.equals(DateUtils.getDateDaysAgo(6- dayIndex)) || i == 0) {
							recordNow = indexRecord;
							break;
						}
					}
				}				
			}
			return recordNow;
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    	
        // tips and dayIndex must be set before initViews reads them, and resources before
        // loadSleepData.
        rootView = inflater.inflate(R.layout.fragment_sleep, null);
        tips = getResources().getStringArray(R.array.sleep_tips);
        dayIndex = getArguments().getInt("which_one");
        initViews();
        resources = getResources();
        loadSleepData();
        return rootView;
    }
}
