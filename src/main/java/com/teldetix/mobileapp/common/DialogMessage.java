package com.teldetix.mobileapp.common;

/**
 * ***********************************
 * 모바일 앱의 메시지 정의
 * ***** 앱 및 서버 응답 정보에 대한 정의   
 ************************************
 */
public class DialogMessage 
{

	// 데이터가 없을 경우
	public static final String NO_DATA					= "No data";

	// 데이터가 없을 경우(track)
	public static final String NO_TRACK_DATA			= "No Track Data.\nPlease Try Again.";	

	// 빈 트랙킹 번호
	public static final String EMPTY_TRACK_CODE			= "Please input booking or B/L no";
	
	// 서버와 네트워크가 안될경우
	public static final String NETWORK_ERROR 			= "Server is not accessible.\nPlease wait for a while and try again";
	
	// 종료하기 위해서는 한번더 BACK 버튼 클릭
	public static final String FINISH_APPLICATION 		= "Please touch on back button once again to close the app.";
	
	// QR Code 읽기시 Error 발생시
	public static final String QRCODE_ERROR				= "Invalid QR Code";

	// GPS 설정안되어짐
	public static final String GPS_UNACTIVATED			= "Please check device GPS setting.";
	
	// 네트워크 설정안되어짐
	public static final String NETWORK_UNACTIVATED 		= "Please check device network setting.";
	
	//로그인시 아이디 입력요청
	public static final String INPUT_ID 				= "Enter your ID";
	
	//로그인시 비밀번호 입력요청
	public static final String INPUT_PASSWORD 			= "Enter your password";
	
	//로그인 성공
	public static final String LOGIN_SUCCESS 			= "Welcome to Seaway Mobile App!";	
	
	//Bookmark 추가
	public static final String ADD_BOOKMARK				= "Bookmark is added";	
	
	//Bookmark 취소
	public static final String CANCEL_BOOKMARK			= "Bookmark is removed";	
	
	//Track Bookmark 추가시 네트웍 에러
	public static final String FAILED_ADD_BOOKMARK				= "Failed to add due to network problem.";	
	
	//Track Bookmark 제거시 네트웍 에러
	public static final String FAILED_CANCEL_BOOKMARK			= "Failed to remove due to network problem.";	

	//Track Bookmark Check 리스트
	public static final String ALERT_CHECK_LIST			= "Check Please";	
	
	/* ALARM SERVICE */
	//모든 알람이 on인 경우
	public static final String ALERT_ALARM_SETTING	= "Alarm Setting Error\nAlarm is already activated for all events";
		
	//알람 서비스 안내
	public static final String ALERT_ALARM_MESSAGE	= "Thank you for using Seaway Mobile App.\nYou can receive push notification about cargo movement.\n(Seaway App>Setting>Alarm Service)";
	
	//설정된 알람 세팅 저장
	public static final String ALARM_SETTING_SAVE	= "Setting is updated";
	
	// 설정된 알람이 없을 경우
	public static final String NO_ALARM_LIST				= "No available B/L";
	
	//이미 존재하는 데이터
	public static final String DATA_EXISTS	= "Data is already exists";
	
	//제거된 알람
	public static final String SUCCESS_REMOVE_ALARM	= "Alarm is removed";
	
	//전체 설정된 알람 변경
	public static final String ALERT_ALL_ALARM_SETTING	= "Alarm setting will be changed for all shipments. Do you want to continue?";
	
}
