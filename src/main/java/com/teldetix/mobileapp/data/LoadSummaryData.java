/*
 * Holds one summary response decoded by Jackson 1.x. Each setter annotated with @JsonProperty
 * binds one JSON key to a lowercase field. The nested JSON objects General, Origin, Onsail and
 * Destination each bind to the static nested class of the same name. Every leaf value is kept as
 * the raw String received, so a caller must parse it and handle null when a key is absent. The
 * type has no logic beyond storing what the deserializer sets and handing it back through getters.
 */
package com.teldetix.mobileapp.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoadSummaryData {
	/**
	 * Filled from the RETURNCODE key; no default is assigned, so it stays null if the response
	 * omits that key.
	 */
	private String returncode;
	/**
	 * Stays null when the response has no General object, so callers should check it before
	 * reaching into the nested fields.
	 */
	private General general;
	private Origin origin;
	private Onsail onsail;	
	private Destination destination;		
	
	public String getReturncode() {
		return returncode;
	}
	/**
	 * Jackson matches the exact key string given here rather than the Java property name, so
	 * changing this string breaks binding while renaming the method does not.
	 */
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
	public Origin getOrigin() {
		return origin;
	}
	@JsonProperty("Origin")
	public void setOrigin(Origin origin) {
		this.origin = origin;
	}
	public Onsail getOnsail() {
		return onsail;
	}
	@JsonProperty("Onsail")
	public void setOnsail(Onsail onsail) {
		this.onsail = onsail;
	}	
	public Destination getDestination() {
		return destination;
	}
	@JsonProperty("Destination")
	public void setDestination(Destination destination) {
		this.destination = destination;
	}
	
	/**
	 * Bound from the General object; only the SessionID key is mapped into it.
	 */
	public static class General{
		private String sessionid;		
		public String getSessionid() {
			return sessionid;
		}
		@JsonProperty("SessionID")
		public void setSessionid(String sessionid) {
			this.sessionid = sessionid;
		}
		
	}
	/**
	 * Five origin values, each a String from an Ori_* key. Jackson binds by key name, so the order
	 * of the field declarations has no effect.
	 */
	public static class Origin{
		private String ori_booked;
		private String ori_empty;
		private String ori_oninland;
		private String ori_atinland;
		private String ori_atport;
		public String getOri_booked() {
			return ori_booked;
		}
		@JsonProperty("Ori_Booked")
		public void setOri_booked(String ori_booked) {
			this.ori_booked = ori_booked;
		}
		public String getOri_empty() {
			return ori_empty;
		}
		@JsonProperty("Ori_Empty")
		public void setOri_empty(String ori_empty) {
			this.ori_empty = ori_empty;
		}
		
		public String getOri_atinland() {
			return ori_atinland;
		}
		/**
		 * The key casing AtInLand must match the response exactly for this setter to be chosen.
		 */
		@JsonProperty("Ori_AtInLand")
		public void setOri_atinland(String ori_atinland) {
			this.ori_atinland = ori_atinland;
		}
		public String getOri_oninland() {
			return ori_oninland;
		}
		@JsonProperty("Ori_OnInLand")
		public void setOri_oninland(String ori_oninland) {
			this.ori_oninland = ori_oninland;
		}
		public String getOri_atport() {
			return ori_atport;
		}
		@JsonProperty("Ori_AtPort")
		public void setOri_atport(String ori_atport) {
			this.ori_atport = ori_atport;
		}
		
	}
	
	/**
	 * Two values read from the Sail_OnSail and Sail_AtTSPort keys, stored unparsed.
	 */
	public static class Onsail{
		private String sail_onsail;
		private String sail_attsport;
		public String getSail_onsail() {
			return sail_onsail;
		}
		@JsonProperty("Sail_OnSail")
		public void setSail_onsail(String sail_onsail) {
			this.sail_onsail = sail_onsail;
		}
		public String getSail_attsport() {
			return sail_attsport;
		}
		@JsonProperty("Sail_AtTSPort")
		public void setSail_attsport(String sail_attsport) {
			this.sail_attsport = sail_attsport;
		}
		
	}
	
	/**
	 * Six destination values read from Des_* keys, each kept as the raw String, or null when its
	 * key is missing.
	 */
	public static class Destination{
		private String des_atdischarging;
		private String des_oninland;
		private String des_atinland;
		private String des_pickedup;
		private String des_idlingdemurrage;
		private String des_idlingdetention;
		public String getDes_atdischarging() {
			return des_atdischarging;
		}
		@JsonProperty("Des_AtDischarging")
		public void setDes_atdischarging(String des_atdischarging) {
			this.des_atdischarging = des_atdischarging;
		}
		public String getDes_oninland() {
			return des_oninland;
		}
		@JsonProperty("Des_OnInLand")
		public void setDes_oninland(String des_oninland) {
			this.des_oninland = des_oninland;
		}
		public String getDes_atinland() {
			return des_atinland;
		}
		@JsonProperty("Des_AtInLand")
		public void setDes_atinland(String des_atinland) {
			this.des_atinland = des_atinland;
		}
		public String getDes_pickedup() {
			return des_pickedup;
		}
		@JsonProperty("Des_PickedUp")
		public void setDes_pickedup(String des_pickedup) {
			this.des_pickedup = des_pickedup;
		}
		public String getDes_idlingdemurrage() {
			return des_idlingdemurrage;
		}
		@JsonProperty("Des_IdlingDemurrage")
		public void setDes_idlingdemurrage(String des_idlingdemurrage) {
			this.des_idlingdemurrage = des_idlingdemurrage;
		}
		public String getDes_idlingdetention() {
			return des_idlingdetention;
		}
		@JsonProperty("Des_IdlingDetention")
		public void setDes_idlingdetention(String des_idlingdetention) {
			this.des_idlingdetention = des_idlingdetention;
		}
		
	}
}
