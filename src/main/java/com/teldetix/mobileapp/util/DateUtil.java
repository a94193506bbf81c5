/*
 * getDateInfo returns the current week of year, year and month name from the schedule_month array.
 * When December falls in week 1 it reports January of the next year, so the three values agree.
 * This relies on index 11 of that array reading "Dec". getCurrentTime formats the present moment
 * with DATE_FORMAT.
 */
package com.teldetix.mobileapp.util;

import android.app.Activity;

import com.teldetix.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class DateUtil {
	
	public static String DATE_FORMAT	=	"yyyy-MM-dd HH:mm";

	public static HashMap<String, String> getDateInfo(Activity activity){
		
		Calendar c = Calendar.getInstance();
		String week = String.valueOf(c.get(Calendar.WEEK_OF_YEAR));
		String year = String.valueOf(c.get(Calendar.YEAR));
		String[] monthArray = activity.getResources().getStringArray(R.array.schedule_month);
		String month = monthArray[(c.get(Calendar.MONTH))];
		
		if(month.equals("Dec") && week.equals("1")){
			year = String.valueOf(Integer.valueOf(year)+1);
			month = monthArray[0];
		}
		
		HashMap<String, String> hm = new HashMap<String, String>();
		
		hm.put("week", week);
		hm.put("year", year);
		hm.put("month", month);
		
		return hm;
	}
	
	public static String getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		
		String currentTime = sdf.format(cal.getTime());
		
		return currentTime;
	}
}
