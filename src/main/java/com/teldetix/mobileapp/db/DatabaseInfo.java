/*
 * Holds the table names shared by the helper and the controllers: seven live tables, plus a temp
 * name for each that updateTable uses while copying, dropping and renaming.
 */
package com.teldetix.mobileapp.db;

public class DatabaseInfo {
	public static final String
		OFFICE_TABLE = "OFFICE",
		TRACK_TABLE = "TRACK",
		SCHEDULE_VESSEL_TABLE = "VESSEL_SCHEDULE",
		SCHEDULE_PORT_TABLE = "PORT_SCHEDULE",
		SCHEDULE_ROUTE_TABLE = "ROUTE_SCHEDULE",
		SCHEDULE_SAILING_TABLE = "SAILING_SCHEDULE",
		BOOKMARK_LIST_TABLE = "BOOKMARK_LIST_TABLE",
		// 테이블 갱신 시 사용하는 임시 테이블
		TEMP_OFFICE_TABLE = "TEMP_OFFICE",
		TEMP_TRACK_TABLE = "TEMP_TRACK",
		TEMP_VESSEL_TABLE = "TEMP_VESSEL",
		TEMP_PORT_TABLE = "TEMP_PORT",
		TEMP_ROUTE_TABLE = "TEMP_ROUTE",
		TEMP_SAILING_TABLE = "TEMP_SAILING",
		TEMP_BOOKMARK_TABLE = "TEMP_BOOKMARK";
						
}
