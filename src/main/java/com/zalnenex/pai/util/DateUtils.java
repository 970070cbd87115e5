/*
 * Date helpers built on the device clock and default time zone. They produce formats of the
 * current time, dates a given number of days back, month and day labels, and the seven dates of a
 * Monday-to-Sunday week some weeks back. Day offsets subtract whole 24-hour spans in milliseconds
 * from the current instant. Labels depend on MyApplication: its resources give the words for today
 * and yesterday, and isEnglish picks English month names over the Chinese month/day form.
 */
package com.zalnenex.pai.util;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

	/**
	 * Turns "H:mm" into minutes after midnight, so 7:30 gives 450. A string without a colon throws
	 * ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	public static int parseMinutes(String mTime) {
		String f[] = mTime.split(":");

		return Integer.parseInt(f[0]) * 60 + Integer.parseInt(f[1]);
	}

	public static String getCurrentDateTime() {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		return sdf1.format(new Date());
	}
	
	/**
	 * 获取某日的表示字样
	 * 日期    如3月21日
	 * @param daysAgo
	 */
	public static String getDayLabel(int daysAgo){
		// Offsets 0 and 1 use localized strings; larger offsets go back that many 24-hour spans
		// and get a month/day label.
		if(daysAgo==0){
			return MyApplication.getInstance().getResources().getString(R.string.today);
		}
		if(daysAgo==1){
			return MyApplication.getInstance().getResources().getString(R.string.yesterday);
		}
		// The L suffix makes the whole product long, so large offsets don't overflow int.
		long timeString=System.currentTimeMillis()-daysAgo*(24*60*60*1000L);
		Date date=new Date(timeString);
		return formatDayLabel(date);
	}
	
	private static String formatDayLabel(Date date) {
		String dayLabel;
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		int day=c.get(Calendar.DAY_OF_MONTH);
		int month=c.get(Calendar.MONTH)+1;
		// English gives, for example, Mar.21 with no space; otherwise the result is 3月21日.
		if(MyApplication.isEnglish){
			dayLabel=getMonthNameEn(month)+day;
		}else{
			dayLabel=month+"月"+day+"日";
		}
		return dayLabel;
	}
	
	/**
	 * 将日期转为周一到周日，得到对应的标签   如 3月21日~3月27日
	 * @param mdate
	 * @param num
	 * @return
	 */
	public static String getWeekRange(Date mdate,int num){
		// fTime is the Sunday before the Monday-to-Sunday week holding mdate, at the same time of
		// day; getDay is 0 for Sunday, which ends that week.
		int b = mdate.getDay() == 0 ? 7 : mdate.getDay();
		
		List<Date> list = new ArrayList<Date>();
	    Long time = mdate.getTime();
	    // b * 24 * 3600000 stays an int; b is at most 7, so the largest value, 604800000, fits.
	    Long fTime = time - b* 24 * 3600000;
	    
	    for (int i = 0; i < 8; i++) {
	        Date d = new Date();
	        d.setTime(fTime + (i * 24 * 3600000));
	        list.add(i, d);
	    }
	    List<Date> dlist = new ArrayList<Date>();
	    Date current = null;
	    for (int i = 0; i < 8; i++) {
	        current = list.get(i);
	        // num counts weeks back: 1 gives the previous Monday-to-Sunday week and a negative
	        // value a later one.
	        current = new Date(current.getTime() - (num * 7 * 24 * 60 * 60 * 1000L));
	        dlist.add(current);
	    }
	    // Indexes 1 and 7 are that week's Monday and Sunday.
	    String fromDate=formatDayLabel(dlist.get(1)),toDate=formatDayLabel(dlist.get(7));
	   
	    return fromDate+"~"+toDate;
	}

	public static String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}
	
	/**
	 * 得到几天前的日期   格式yyyy-MM-dd
	 * @param daysAgo
	 * @return
	 */
	public static String getDateDaysAgo(int daysAgo){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long timeString=System.currentTimeMillis()-daysAgo*(24*60*60*1000L);
		Date date=new Date(timeString);
		return sdf.format(date);
	}
	
	public static String addOneDay(String date){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Adds 24 hours to midnight of the parsed day; on a parse error the input string comes
            // back unchanged.
            long temp = sdf.parse(date).getTime()+24*60*60*1000;
            return sdf.format(new Date(temp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
	    return date;
	}
	
	/**
	 * 将日期转为周一到周日，得到对应的date
	 * @param mdate
	 * @param num
	 * @return
	 */
	public static ArrayList getWeekDates(Date mdate,int num) {
	   
	    System.out.println("mdate :" + mdate);
	    // Same week arithmetic as getWeekRange: Sunday (getDay 0) becomes 7, so a Sunday belongs
	    // to the week that ends on it.
	    int b = mdate.getDay() == 0 ? 7 : mdate.getDay();
		
		List<Date> list = new ArrayList<Date>();
	    Long time = mdate.getTime();
	    Long fTime = time - b* 24 * 3600000;
	    
	    for (int i = 0; i < 8; i++) {
	        Date d = new Date();
	        d.setTime(fTime + (i * 24 * 3600000));
	        list.add(i, d);
	    }
	    
	    ArrayList dlist = new ArrayList();
	    Date current = null;
	    String dateString;
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    for (int i = 0; i < 8; i++) {
	        current = list.get(i);
	        current = new Date(current.getTime() - (num * 7 * 24 * 60 * 60 * 1000L));
	        dateString=sdf.format(current);
	        // Index 0, the Sunday before, is skipped, so the list holds seven yyyy-MM-dd strings,
	        // Monday first.
	        if(i!=0){
	        dlist.add(dateString);
	        }
	        
	    }
	    return dlist;
	}
	
	/**
	 * Returns epoch milliseconds in the default time zone, or 0 when the string doesn't match
	 * yyyy-MM-dd HH:mm.
	 */
	public static long parseDateTime(String dateTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long result=0;
        try {
            result=sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
	}

	public static String getCurrentTime() {
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		return sdf1.format(new Date());
	}

	/**
	 * Compact yyyyMMdd form of the date daysAgo days back; the share listeners pass 6 - dayOffset
	 * here.
	 */
	public static String getCompactDateDaysAgo(int daysAgo) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		long timeString=System.currentTimeMillis()-daysAgo*(24*60*60*1000L);
		Date date=new Date(timeString);
		return sdf.format(date);
	}

	public static String getCurrentHour() {
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
		return sdf1.format(new Date());
	}

	public static String getDayOfMonthDaysAgo(int daysAgo) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		long timeString=System.currentTimeMillis()-daysAgo*(24*60*60*1000L);
		Date date=new Date(timeString);
		return sdf.format(date);
	}

	
	/**
	 * Short English month name from the two-digit month; June and July stay unabbreviated. MM
	 * always parses to 1 to 12, so the empty fallback is not reached.
	 */
	public static String getMonthAbbrevDaysAgo(int daysAgo) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		long timeString=System.currentTimeMillis()-daysAgo*(24*60*60*1000L);
		Date date=new Date(timeString);
		int month=Integer.parseInt(sdf.format(date));
		if(month==1){
			return "Jan";
		}
		if(month==2){
			return "Feb";
		}
		if(month==3){
			return "Mar";
		}
		if(month==4){
			return "Apr";
		}
		if(month==5){
			return "May";
		}
		if(month==6){
			return "June";
		}
		if(month==7){
			return "July";
		}
		if(month==8){
			return "Aug";
		}
		if(month==9){
			return "Sep";
		}
		if(month==10){
			return "Oct";
		}
		if(month==11){
			return "Nov";
		}
		if(month==12){
			return "Dec";
		}
		return "";
	}

	public static String getYearDaysAgo(int daysAgo) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		long timeString=System.currentTimeMillis()-daysAgo*(24*60*60*1000L);
		Date date=new Date(timeString);
		return sdf.format(date);
	}
	
	/**
	 * Month names with a trailing dot for formatDayLabel; any value outside 1 to 11 falls to Dec.,
	 * and Calendar.MONTH + 1 is always 1 to 12.
	 */
	private static String getMonthNameEn(int month){
		if(month==1){
			return "Jan.";
		}
		if(month==2){
			return "Feb.";
		}
		if(month==3){
			return "Mar.";
		}
		if(month==4){
			return "Apr.";
		}
		if(month==5){
			return "May.";
		}
		if(month==6){
			return "June.";
		}
		if(month==7){
			return "July.";
		}
		if(month==8){
			return "Aug.";
		}
		if(month==9){
			return "Sept.";
		}
		if(month==10){
			return "Oct.";
		}
		if(month==11){
			return "Nov.";
		}
		return "Dec.";
	}

}
