/*
 * Holds fixed app-wide values: the microlog4android log level, a log output target and file path,
 * integer result codes, and string tags that name each screen plus the schedule and setting
 * sub-screens. The class is final and has only static final fields. The int and String fields with
 * literal values are compile-time constants that javac copies into the classes that use them, so
 * changing one means recompiling those classes. LOG_LEVEL and LOG_FILE are not such constants, so
 * they are read at run time.
 */
package com.teldetix.mobileapp.common;

import com.google.code.microlog4android.Level;

/**
 * ***********************************
 * 모바일 앱의 정의
 * ***** 앱 및 서버 응답 정보에 대한 정의   
 ************************************
 */
public final class Definition
{
	/**
	 * ***********************************
	 * #1. 로그 관련 정의
	 ************************************
	 */
	//로그 레벨 정의
	public static final Level 	LOG_LEVEL	=Level.DEBUG;									
	//로그 출력 대상
	public static final int 	LOG_TARGET	= 17;
	//로그 파일 경로
	public static final String 	LOG_FILE	= null;											

	/**
	 * ***********************************
	 * #2. 응답관련 정의
	 ************************************
	 */
	/* 보통상태/역상태의 응답 */
	public static final int 	FAIL		= -1;					
	/**
	 * TRUE and FALSE follow the usual 1/0 convention for a yes/no answer.
	 */
	public static final int 	TRUE		= 1;
	public static final int 	FALSE		= 0;
	/**
	 * NULL has the same value as FAIL (-1), so an int check against -1 matches both and cannot
	 * tell them apart.
	 */
	public static final int 	NULL		= -1;

	/**
	 * ***********************************
	 * #3. Tag 관련 정의
	 ************************************
	 */
	/* 모든 액티비티의 태그 */
	public static final String TAG_BOOKING			= "BKG, B/L";
	/**
	 * Tag values are plain strings, and some contain spaces or slashes, such as "DEM/DET inquiry".
	 * Code that matches a tag must use the exact text, case included.
	 */
	public static final String TAG_BOOKING_LIST		= "BookingList";
	public static final String TAG_TRACK			= "Track";
	public static final String TAG_TRACK_SEARCH		= "Tracking";
	public static final String TAG_SHIPMENT			= "Shipment";
	public static final String TAG_SHIPMENT_SUMMARY	= "ShipmentSummary";
	public static final String TAG_INFORMATION		= "Information";
	public static final String TAG_OFFICE			= "Office";
	public static final String TAG_DEM_DET			= "DEM/DET";
	public static final String TAG_DEM_DET_INQUIRY	= "DEM/DET inquiry";
	public static final String TAG_DEM_DET_TARIFF_FREE_TITME	= "DEM/DET Tariff";
	public static final String TAG_DEM_DET_TARIFF_RESULT		= "DEM/DET Tariff Result";
	public static final String TAG_DEM_DET_FREE_TITME_RESULT	= "DEM/DET Free Time Result";
	public static final String TAG_SETTING			= "Setting";
	public static final String TAG_HOME				= "Home";
	public static final String TAG_SCHEDULE			= "Schedule";
	public static final String TAG_BOOKMARK			= "Bookmark";
	public static final String TAG_ALARM			= "Alarm";
	public static final String TAG_ALARM_HISTORY	= "AlarmHistory";
	
	/* 세부 스케쥴 */ 
	public static final String TAG_SCHEDULE_ROUTE			= "ScheduleRoute";			
	/**
	 * Each of these values starts with "Schedule", the same text as TAG_SCHEDULE, so a
	 * startsWith("Schedule") test matches all of them as well as the parent tag.
	 */
	public static final String TAG_SCHEDULE_ROUTE_DETAIL	= "ScheduleRouteDetail";	
	public static final String TAG_SCHEDULE_VESSEL			= "ScheduleVessel";			
	public static final String TAG_SCHEDULE_PORT			= "SchedulePort";			
	public static final String TAG_SCHEDULE_SAILING			= "ScheduleSailing";		
	public static final String TAG_SCHEDULE_PROFILE 		= "ScheduleServiceProfile";	
	
	/* 설정 */
	public static final String TAG_SETTING_LOGIN		= "Setting_Login";
	/**
	 * Setting sub-tags are the TAG_SETTING text plus an underscore and a suffix, for example
	 * "Setting" + "_Push".
	 */
	public static final String TAG_SETTING_PUSH			= "Setting_Push";
	
	//에니메이션 적용 안됨
	public static final String TAG_NO_ANIMATION			= "NO_ANIMATION";	
}
