/*
 * Maps the detailed schedule for a route. Jackson binds RETURNCODE and the Schedule array, turning
 * each element into a Schedule row that names a vessel, a port, and that port's arrival and
 * departure. All values are kept as the raw Strings received, with no parsing or validation.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ScheduleRouteDetailData {

	private String returncode;
	/**
	 * Null when Schedule is missing and an empty list for an empty array; otherwise the rows
	 * follow the order of the JSON array.
	 */
	private ArrayList<Schedule> schedule;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public ArrayList<Schedule> getSchedule() {
		return schedule;
	}

	@JsonProperty("Schedule")
	public void setSchedule(ArrayList<Schedule> schedule) {
		this.schedule = schedule;
	}

	/**
	 * Each row carries a port code and description rather than a route; the fields are
	 * package-private, so classes in this package can read them directly.
	 */
	public static class Schedule {
		String vesselcode;
		String vesseldesc;
		String portcode;
		String portdesc;
		String arrival;
		String departure;

		public String getVesselcode() {
			return vesselcode;
		}

		@JsonProperty("VesselCode")
		public void setVesselcode(String vesselcode) {
			this.vesselcode = vesselcode;
		}

		public String getVesseldesc() {
			return vesseldesc;
		}

		@JsonProperty("VesselDesc")
		public void setVesseldesc(String vesseldesc) {
			this.vesseldesc = vesseldesc;
		}

		public String getPortcode() {
			return portcode;
		}

		@JsonProperty("PortCode")
		public void setPortcode(String portcode) {
			this.portcode = portcode;
		}

		public String getPortdesc() {
			return portdesc;
		}

		@JsonProperty("PortDesc")
		public void setPortdesc(String portdesc) {
			this.portdesc = portdesc;
		}

		public String getArrival() {
			return arrival;
		}

		@JsonProperty("Arrival")
		public void setArrival(String arrival) {
			this.arrival = arrival;
		}

		public String getDeparture() {
			return departure;
		}

		@JsonProperty("Departure")
		public void setDeparture(String departure) {
			this.departure = departure;
		}

	}
}
