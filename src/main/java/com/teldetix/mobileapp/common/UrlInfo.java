package com.teldetix.mobileapp.common;

/** 
 * ***********************************
 * URL 주소들의 집합
 * ***** 모바일  URL 주소의 정의   
 ************************************
 */
public class UrlInfo 
{	
	/* 모바일 메인 이미지 주소 */
	public static final String MAIN_IMAGE_URL 			= "https://www.seaway-lines.example/otherSites/mobile/image/mobile_app_main.png";
		
	/* 웹 주소들 */
	public static final String DEFAULT_URL = "https://www.seaway-lines.example/otherSites/mobile/mobileApp/";	
	public static final String TEST_URL = "https://www.seaway-lines.example/otherSites/mobile/schedule/vslSchListTest.jsp";
	public static final String HMM_MAIN_URL 			= "https://www.seaway-lines.example/cms/business/ebiz/index.jsp";				//웹메인 주소(검색)	
	public static final String HMM_LOGIN_PAGE_URL		= "https://www.seaway-lines.example/global";									//로그인페이지 주소
	
	/* 앱 초기화 */
	public static final String LOGIN_URL 				= DEFAULT_URL + "LoginCheck.jsp";									//로그인 페이지
	
	/* Booking */
	public static final String BOOKING_URL				= DEFAULT_URL + "BookingBLList.jsp";								//Booking List
	
	// 로그인 정보 보기
	public static final String SETTING_MYINFO_URL 	= DEFAULT_URL + "UserInfo.jsp";

	/* Tracking */
	public static final String TRACKING_URL			= DEFAULT_URL + "ShowTrack.jsp";

	/* Shipment */
	public static final String MYSHIP_LOADSUMMARY_URL	= DEFAULT_URL + "LoadSummary.jsp";								//loadsummary 화면
	public static final String MYSHIP_LOADSDETAIL_URL	= DEFAULT_URL + "LoadDetail.jsp";								//loaddetail 화면	
	public static final String MYSHIP_SHOWTRACK_URL     = DEFAULT_URL + "ShowTrack.jsp"; 								// 해당 트래킹 화면
	public static final String MYSHIP_NAME_URL 			= DEFAULT_URL + "ShipViews.jsp";								//Shipment (Ship name list)

	/* Office */
	public static final String OFFICE_NATION_URL 		= DEFAULT_URL + "ContactNation.jsp";								//Contact Office(Select Nation)
	public static final String OFFICE_CITY_URL 			= DEFAULT_URL + "ContactOffice.jsp";								//Contact Office(Office List)
	public static final String OFFICE_CONTINENT_URL 	= DEFAULT_URL + "ContactContinent.jsp";								//Contact Office(Select Continent)
	public static final String OFFICE_INFO_URL 			= DEFAULT_URL + "OfficeInfo.jsp";									//Contact Office(Office Detail)

	/* DEM / DET */
	public static final String DEM_DET_BOUND_URL 		= DEFAULT_URL + "SelectBound.jsp";									//DEM/DET(Select Bound)	
	public static final String DEM_DET_CNTR_TYPE_URL	= DEFAULT_URL + "SelectCntrType.jsp";								//DEM/DET(Select Container Type)	
	public static final String DEM_DET_INQUIRY_URL 		= DEFAULT_URL + "DEMDETInquiry.jsp";								//DEM/DET(Inquiry List)
	public static final String DEM_DET_KIND_URL 		= DEFAULT_URL + "SelectDemDetKind.jsp";								//DEM/DET(Select DEM/DET)
	public static final String DEM_DET_DETAIL_INQUIRY_URL 	= DEFAULT_URL + "DEMDETDetailInquiry.jsp";							//DEM/DET(Detail Inquiry form)
	public static final String CONTAINER_SEARCH_URL 	= DEFAULT_URL + "ContainerSpec.jsp";								//DEM/DET(Container/Specification)
	public static final String DEM_DET_TARIFF_URL 		= DEFAULT_URL + "TariffInquiry.jsp";								//DEM/DET(Tariff)
	public static final String DEM_DET_FREETIME_URL 	= DEFAULT_URL + "FreeTimeInquiry.jsp";								//DEM/DET(FreeTime)

	/* Schedule */
	public static final String SCHEDULE_ROUTE_URL			= DEFAULT_URL + "ServiceList.jsp";									
	public static final String SCHEDULE_ROUTE_LIST_URL		= DEFAULT_URL + "RouteList.jsp";
	
	public static final String SCHEDULE_VESSEL_URL			= DEFAULT_URL + "VesselSchedule.jsp";							
	
	public static final String SCHEDULE_ROUTE_DETAIL_URL 	= DEFAULT_URL + "RouteSchedule.jsp";							//Schedule Route(Route Schedule)
	public static final String SCHEDULE_SAILING_URL 		= DEFAULT_URL + "SailingSchedule.jsp";							//Sailing Schedule(Sailing Schedule)
	public static final String SCHEDULE_PORT_REGION_URL 	= DEFAULT_URL + "SelectLocation.jsp";							//Port Schedule(Select Region)
	public static final String SCHEDULE_PORT_NATION_URL 	= DEFAULT_URL + "SelectCountry.jsp";							//Port Schedule(Select Nation)
	public static final String SAILING_SCHEDULE_PORT_NATION_URL 	= DEFAULT_URL + "SelectNation.jsp";						//Sailing Schedule(Select Nation)
	public static final String SCHEDULE_PORT_LOCATE_URL 	= DEFAULT_URL + "PortSchedule.jsp";								//Port Schedule(Schedule List)
	public static final String SCHEDULE_VESSEL_DETAIL_URL = DEFAULT_URL + "VesselScheduleDetail.jsp";
	
	/* 마이 페이지 */
	public static final String ALARM_LIST_URL 			= DEFAULT_URL + "AlarmList.jsp";									//Alarm List
	public static final String ALARM_SETTING_URL		= DEFAULT_URL + "SaveAlarmSetting.jsp";								//Alarm Setting Save
	public static final String ALARM_LOAD_URL			= DEFAULT_URL + "LoadAlarmSetting.jsp";								//Alarm Setting Load

	public static final String ALARM_HISTORY_URL		= DEFAULT_URL + "AlarmHistory.jsp";									//Alarm History List
	public static final String ALARM_DELETE_HISTORY_URL	= DEFAULT_URL + "DeleteAlarmHistory.jsp";							//Alarm History Delete
	
	public static final String RESULT_SUCCESS			= "000";															// 성공
	public static final String RESULT_SERVER_ERROR		= "100";															// 서버 에러
	public static final String RESULT_PARAMETER_ERROR	= "200";															// 파라메타 에러
	public static final String RESULT_ALARM_SETTING		= "111";															// 해당 알람이 이미 설정됨
}
