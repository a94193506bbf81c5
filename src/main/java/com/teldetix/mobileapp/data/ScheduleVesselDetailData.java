package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("deprecation")
public class ScheduleVesselDetailData {
	private String returncode;
	private ArrayList<Schedule> schedule;
	
	/**
	 * RETURNCODE - 리턴코드
	 * @return
	 */
	public String getReturncode() {
		return returncode;
	}
	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}
	
	/**
	 * Schedule - 스케줄 정보
	 * @return
	 */
	public ArrayList<Schedule> getSchedule() {
		return schedule;
	}
	/**
	 * Filled from the "Schedule" array, one Schedule per element. If the key is missing, the
	 * setter never runs and the list stays null.
	 */
	@JsonProperty("Schedule")
	public void setSchedule(ArrayList<Schedule> schedule) {
		this.schedule = schedule;
	}
	
	
	/**
	 * Schedule 정보 모델
	 *
	 */
	public static class Schedule {
		/**
		 * The fields are public, but binding goes through the annotated setters. Each port call
		 * has three stages (arrival, berth, departure), and each stage is a status plus a time,
		 * kept as unparsed text.
		 */
		public String portcode;
		public String portdesc;
		public String arrivalstatus;
		public String arrival;
		public String berthstatus;
		public String berth;
		public String departurestatus;
		public String departure;
		
		/**
		 * Jackson needs this no-argument constructor. The class is static, so it can be built
		 * without an outer instance.
		 */
		public Schedule() {}
		
		/**  
		 * @return 포트 코드
		 */
		public String getPortcode() {
			return portcode;
		}

		/**
		 * 포트 코드
		 * @param portcode
		 */
		@JsonProperty("PortCode")
		public void setPortcode(String portcode) {
			this.portcode = portcode;
		}

		/**
		 * @return 포트 상세명
		 */
		public String getPortdesc() {
			return portdesc;
		}
		
		/**
		 * 포트 상세명
		 * @param portdesc
		 */
		@JsonProperty("PortDesc")
		public void setPortdesc(String portdesc) {
			this.portdesc = portdesc;
		}
		
		/**
		 * @return 입항 상태
		 */
		public String getArrivalstatus() {
			return arrivalstatus;
		}
		
		/**
		 * 입항 상태
		 * @param arrivalstatus
		 */
		@JsonProperty("ArrivalStatus")
		public void setArrivalstatus(String arrivalstatus) {
			this.arrivalstatus = arrivalstatus;
		}
		
		/**
		 * @return 입항 일시
		 */
		public String getArrival() {
			return arrival;
		}
		 
		/**
		 * 입항 일시
		 * @param arrival
		 */
		@JsonProperty("Arrival")
		public void setArrival(String arrival) {
			this.arrival = arrival;
		}
		
		/**
		 * @return 접안 상태
		 */
		public String getBerthstatus() {
			return berthstatus;
		}
		
		/**
		 * 접안 상태
		 * @param berthstatus
		 */
		@JsonProperty("BerthStatus")
		public void setBerthstatus(String berthstatus) {
			this.berthstatus = berthstatus;
		}
		
		/**
		 * @return 접안 일시
		 */
		public String getBerth() {
			return berth;
		}
		
		/**
		 * 접안 일시
		 * @param berth
		 */
		@JsonProperty("Berth")
		public void setBerth(String berth) {
			this.berth = berth;
		}
		
		/**
		 * @return 출항 상태
		 */
		public String getDeparturestatus() {
			return departurestatus;
		}
		
		/**
		 * 출항 상태
		 * @param departurestatus
		 */
		@JsonProperty("DepartureStatus")
		public void setDeparturestatus(String departurestatus) {
			this.departurestatus = departurestatus;
		}
		
		/**
		 * @return 출항 일시
		 */
		public String getDeparture() {
			return departure;
		}
		
		/**
		 * 출항 일시 
		 * @param departure
		 */
		@JsonProperty("Departure")
		public void setDeparture(String departure) {
			this.departure = departure;
		}
	}
}
