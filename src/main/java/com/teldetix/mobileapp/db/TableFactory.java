/*
 * Maps a table name to a new controller for that table; each controller opens the database through
 * its Context constructor.
 */
package com.teldetix.mobileapp.db;

import android.content.Context;

public class TableFactory {
	
	public static TableController createTableController(Context context, String schedule) {
		TableController table = null;
		// Matching is exact and case-sensitive. An unknown name returns null, and a null schedule
		// throws NullPointerException.
		if (schedule.equals("TRACK")) {
			table = new TrackTableController(context);
		} else if (schedule.equals("OFFICE")) {
			table = new OfficeTableController(context);
		} else if (schedule.equals("VESSEL_SCHEDULE")) {
			table = new VesselTableController(context);
		} else if (schedule.equals("PORT_SCHEDULE")) {
			table = new PortTableController(context);
		} else if (schedule.equals("SAILING_SCHEDULE")) {
			table = new SailingTableController(context);
		} else if (schedule.equals("ROUTE_SCHEDULE")) {
			table = new RouteTableController(context);
		}
		return table;
	}
}
