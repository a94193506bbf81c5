/*
 * Maps a sailing search response. The General object carries origin and destination nation and
 * port codes with their descriptions, and the Schedule array lists the sailings. Each Schedule row
 * holds Vessel, POL, TS, TSVessel, POD and TransitTime as the raw Strings received. Jackson fills
 * the three top-level fields through their annotated setters. Nothing here computes or checks the
 * transit time, or links a row to the General values.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ScheduleSailingData {
	private String returncode;
	private General general;
	/**
	 * Null when Schedule is absent and empty for an empty array, so callers that iterate must
	 * handle both.
	 */
	private ArrayList<Schedule> schedule;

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

	public ArrayList<Schedule> getSchedule() {
		return schedule;
	}

	@JsonProperty("Schedule")
	public void setSchedule(ArrayList<Schedule> schedule) {
		this.schedule = schedule;
	}

	/**
	 * The fields are declared in a different order from the accessors; because Jackson binds by
	 * key, that order has no effect.
	 */
	public static class Schedule {
		/**
		 * Stored as a String, so numeric comparison or sorting needs parsing first, and null must
		 * be handled when the TransitTime key is missing.
		 */
		String transittime;
		String vessel;
		String pol;
		String tsVessel;
		String pod;
		String ts;

		public String getTsVessel() {
			return tsVessel;
		}

		/**
		 * The keys TSVessel, POL, TS and POD are all upper case or mixed case; each must match the
		 * response exactly to bind.
		 */
		@JsonProperty("TSVessel")
		public void setTsVessel(String tsVessel) {
			this.tsVessel = tsVessel;
		}

		public String getPol() {
			return pol;
		}

		@JsonProperty("POL")
		public void setPol(String pol) {
			this.pol = pol;
		}

		public String getVessel() {
			return vessel;
		}

		@JsonProperty("Vessel")
		public void setVessel(String vessel) {
			this.vessel = vessel;
		}

		public String getTs() {
			return ts;
		}

		@JsonProperty("TS")
		public void setTs(String ts) {
			this.ts = ts;
		}

		public String getPod() {
			return pod;
		}

		@JsonProperty("POD")
		public void setPod(String pod) {
			this.pod = pod;
		}

		public String getTransittime() {
			return transittime;
		}

		@JsonProperty("TransitTime")
		public void setTransittime(String transittime) {
			this.transittime = transittime;
		}

	}

	/**
	 * Eight fields in two matching groups, origin and destination, each with a nation code, nation
	 * description, port code and port description.
	 */
	public static class General {
		private String originNationCode;
		private String originNationDesc;
		private String originPortCode;
		private String originPortDesc;
		private String destNationCode;
		private String destNationDesc;
		private String destPortCode;
		private String destPortDesc;

		public String getOriginNationCode() {
			return originNationCode;
		}

		@JsonProperty("OriginNationCode")
		public void setOriginNationCode(String originNationCode) {
			this.originNationCode = originNationCode;
		}

		public String getOriginNationDesc() {
			return originNationDesc;
		}

		@JsonProperty("OriginNationDesc")
		public void setOriginNationDesc(String originNationDesc) {
			this.originNationDesc = originNationDesc;
		}

		public String getOriginPortCode() {
			return originPortCode;
		}

		@JsonProperty("OriginPortCode")
		public void setOriginPortCode(String originPortCode) {
			this.originPortCode = originPortCode;
		}

		public String getOriginPortDesc() {
			return originPortDesc;
		}

		@JsonProperty("OriginPortDesc")
		public void setOriginPortDesc(String originPortDesc) {
			this.originPortDesc = originPortDesc;
		}

		public String getDestNationCode() {
			return destNationCode;
		}

		@JsonProperty("DestNationCode")
		public void setDestNationCode(String destNationCode) {
			this.destNationCode = destNationCode;
		}

		public String getDestNationDesc() {
			return destNationDesc;
		}

		@JsonProperty("DestNationDesc")
		public void setDestNationDesc(String destNationDesc) {
			this.destNationDesc = destNationDesc;
		}

		public String getDestPortCode() {
			return destPortCode;
		}

		@JsonProperty("DestPortCode")
		public void setDestPortCode(String destPortCode) {
			this.destPortCode = destPortCode;
		}

		public String getDestPortDesc() {
			return destPortDesc;
		}

		@JsonProperty("DestPortDesc")
		public void setDestPortDesc(String destPortDesc) {
			this.destPortDesc = destPortDesc;
		}

	}
}
