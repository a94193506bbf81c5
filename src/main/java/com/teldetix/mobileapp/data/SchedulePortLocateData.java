/*
 * Maps a port schedule response. Jackson fills returncode, a General object with nation and port
 * codes and their descriptions, and the Schedule array. Each array element becomes a Locate with
 * vessel, route, arrival and departure strings. Arrival and departure stay raw Strings, so any
 * date parsing or ordering is left to the caller, and the list keeps the order of the array.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class SchedulePortLocateData {
	private String returncode;
	private General general;
	/**
	 * Null when the Schedule key is absent; an empty JSON array yields an empty list, so iterating
	 * code should check for both.
	 */
	private ArrayList<Locate> schedule;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public General getGeneral() {
		return general;
	}

	@JsonProperty("General")
	public void setGeneral(General general) {
		this.general = general;
	}

	public ArrayList<Locate> getSchedule() {
		return schedule;
	}

	@JsonProperty("Schedule")
	public void setSchedule(ArrayList<Locate> schedule) {
		this.schedule = schedule;
	}

	public static class General {
		/**
		 * These fields have package-private access, so classes in this package can read them
		 * without going through the getters.
		 */
		String nationCode;
		String portCode;
		String nationDesc;
		String portDesc;

		public String getNationCode() {
			return nationCode;
		}

		@JsonProperty("NationCode")
		public void setNationCode(String nationCode) {
			this.nationCode = nationCode;
		}

		public String getPortCode() {
			return portCode;
		}

		@JsonProperty("PortCode")
		public void setPortCode(String portCode) {
			this.portCode = portCode;
		}

		public String getNationDesc() {
			return nationDesc;
		}

		@JsonProperty("NationDesc")
		public void setNationDesc(String nationDesc) {
			this.nationDesc = nationDesc;
		}

		public String getPortDesc() {
			return portDesc;
		}

		@JsonProperty("PortDesc")
		public void setPortDesc(String portDesc) {
			this.portDesc = portDesc;
		}

	}

	/**
	 * One schedule row; Jackson creates one per array element, in array order.
	 */
	public static class Locate {
		String vesselcode;
		String vesseldesc;
		String route;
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

		public String getRoute() {
			return route;
		}

		@JsonProperty("Route")
		public void setRoute(String route) {
			this.route = route;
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
