/*
 * Static date helpers built on Calendar and SimpleDateFormat in the default locale and time zone.
 * They format the current time, turn compact YYYYMMDD strings into separated or patterned dates
 * with an optional DAY_NAME suffix, test whether today lies in an inclusive day range, and list
 * recent months newest first. The private constructor prevents instances.
 */
package com.teldetix.mobileapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtility {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 matches Sunday (value 1).
	 */
	private static final String[] DAY_NAME = { "일" , "월" , "화" , "수" , "목" , "금" , "토" };

	private DateUtility() {
		
	}

	// format : "yyyy-MM-dd" , "yyyy-MM-dd HH:mm:ss"
	public static String getNowDateTime(String strFormat) {
		String strRtn = null;

		if (strFormat == null) {
			// "HH" is the 24-hour clock in SimpleDateFormat, so afternoon times read 12 to 23.
			strFormat = "yyyy-MM-dd HH:mm:ss";
		}

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);

		strRtn = sdf.format(cal.getTime());
		return strRtn;
	}

	// return : (yyyy-MM-dd)
	public static String formatDate(String strSrcDate , String strSeperator) {
		// Input that is null or shorter than 6 characters returns this placeholder. Otherwise
		// characters 0-3 and 4-5 become the first two parts and the rest is the third, e.g.
		// "12345678" with "-" gives "1234-56-78" and "123456" gives "1234-56-".
		String strRtn = "0000-00-00";

		if (strSrcDate != null && strSrcDate.length() >= 6) {
			String strYear  = strSrcDate.substring(0 , 4);
			String strMonth = strSrcDate.substring(4 , 6);
			String strDate  = strSrcDate.substring(6);

			strRtn = strYear + strSeperator + strMonth + strSeperator + strDate;
		}

		return strRtn;
	}

	// return : "yyyy-MM-dd" ,
	//   if bUseDayName == true : "yyyy-MM-dd (일|월|화|수|목|금|토)"
	public static String formatDate(String strSrcDate , String strFormat , boolean bUseDayName) {
		// Unlike the two-argument overload there is no null or length check: a short string throws
		// from substring, and non-digits throw from parseInt.
		String   strYear  = strSrcDate.substring(0 , 4);
		String   strMonth = strSrcDate.substring(4 , 6);
		String   strDate  = strSrcDate.substring(6);

		int  theYear  = Integer.parseInt(strYear);
		int  theMonth = Integer.parseInt(strMonth);
		int  theDay   = Integer.parseInt(strDate);

		if (strFormat == null) {
			strFormat = "yyyy-MM-dd";
		}

		return formatDate(theYear , theMonth , theDay , strFormat , bUseDayName);
	}


	// return : "yyyy-MM-dd"
	//   if bUseDayName == true : "yyyy-MM-dd (일|월|화|수|목|금|토)"
	public static String formatDate(int nYear,
					                           int nMonth ,
					                           int nDay ,
					                           String strFormat,
					                           boolean bUseDayName) {
		String strRtn = null;

		// A non-positive part or a null format returns null. Calendar is lenient by default, so an
		// overflowing day such as 32 rolls into the next month instead of failing.
		if (nYear > 0 && nMonth > 0 && nDay > 0 && strFormat != null) {
			Calendar cal = Calendar.getInstance();

			// Calendar months count from 0, hence the minus one; the time of day stays at the
			// current time and does not affect the formatted date.
			cal.set(nYear , nMonth - 1 , nDay);

			SimpleDateFormat sdf = new SimpleDateFormat(strFormat);

			strRtn = sdf.format(cal.getTime());

			if (bUseDayName) {
				int theDay = cal.get(Calendar.DAY_OF_WEEK);
				strRtn += (" (" + DAY_NAME[theDay - 1] + ")");
			}

		}

		return strRtn;
	}

	public static boolean isCurrentData(String strOpenDate , String strCloseDate) {
		boolean  bRtn = false;

		//  입력문자열 허용기준 : YYYYMMDD
		//    ** 1999999 YYYMMDD , YYYYMDD는 허용하지 않는다.
		if (strOpenDate.length() == 8 && strCloseDate.length() == 8) {
			String strYear1  = strOpenDate.substring(0 , 4);
			String strMonth1 = strOpenDate.substring(4 , 6);
			String strDate1  = strOpenDate.substring(6);

			String strYear2  = strCloseDate.substring(0 , 4);
			String strMonth2 = strCloseDate.substring(4 , 6);
			String strDate2  = strCloseDate.substring(6);

			// Today and both bounds are cut to midnight, so only calendar days are compared. Both
			// ends count as inside, e.g. an open date equal to today returns true, and a close
			// date of yesterday returns false.
			Calendar cal0 = Calendar.getInstance();

			cal0.set(Calendar.HOUR_OF_DAY , 0);
			cal0.set(Calendar.MINUTE      , 0);
			cal0.set(Calendar.SECOND      , 0);
			cal0.set(Calendar.MILLISECOND , 0);

			Calendar cal1 = Calendar.getInstance();

			cal1.set(Integer.parseInt(strYear1),
					    Integer.parseInt(strMonth1) - 1,
					    Integer.parseInt(strDate1));

			cal1.set(Calendar.HOUR_OF_DAY , 0);
			cal1.set(Calendar.MINUTE      , 0);
			cal1.set(Calendar.SECOND      , 0);
			cal1.set(Calendar.MILLISECOND , 0);

			Calendar cal2 = Calendar.getInstance();

			cal2.set(Integer.parseInt(strYear2),
                           		Integer.parseInt(strMonth2) - 1,
                           		Integer.parseInt(strDate2));

			cal2.set(Calendar.HOUR_OF_DAY , 0);
			cal2.set(Calendar.MINUTE      , 0);
			cal2.set(Calendar.SECOND      , 0);
			cal2.set(Calendar.MILLISECOND , 0);

			if ((cal0.equals(cal1) || cal0.after(cal1)) &&
				 (cal0.equals(cal2) || cal0.before(cal2))) {
				bRtn = true;
			}
		}

		return bRtn;
	}

	public static String[] getPermitMonth(int beforeMonth , String strSeperator) {
		String[] permitMonth = null;

		// A zero or negative count returns null rather than an empty array.
		if (beforeMonth <= 0) {
			;
		}
		else {
			if (strSeperator == null) {
				strSeperator = "";
			}

			permitMonth = new String[beforeMonth];

			String year  = DateUtility.getNowDateTime("yyyy");
			String month = DateUtility.getNowDateTime("MM");

			int    nYear  = Integer.parseInt(year);
			int    nMonth = Integer.parseInt(month);

			// Walks back from the current month and wraps to December of the previous year when
			// the month reaches 0. For current month 2, count 3 and "-", this gives Y-02, Y-01,
			// then (Y-1)-12, with months padded to two digits.
			for (int i=0; i<beforeMonth; i++) {
				if (nMonth <= 0) {
					nYear--;
					nMonth = 12;
				}

				permitMonth[i] = "" + nYear +
						  			 strSeperator + (nMonth < 10 ? "0" : "")
								 	 + nMonth--;
			}
		}

		return permitMonth;
	}

	// date:"YYYYMMDD" , time:"hhmmss" => "YYYY-MM-DD hh:mm:ss"
	public static String convertForDateType(String date , String time) {
 		String retStr = "";

		// Splits by position only. date needs at least 6 characters and time at least 4, or
		// substring throws. A null in either argument returns an empty string.
		if (date != null && time != null) {
			String yyyy = date.substring(0 , 4);
			String mm   = date.substring(4 , 6);
			String dd   = date.substring(6);
			String hh   = time.substring(0 , 2);
			String mi   = time.substring(2 , 4);
			String ss   = time.substring(4);
			retStr = yyyy + "-" + mm + "-" + dd + " " + hh + ":" + mi + ":" + ss;
		}

		return retStr;
	}
}
