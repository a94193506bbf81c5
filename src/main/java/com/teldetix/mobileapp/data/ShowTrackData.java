/*
 * Maps a tracking response onto a return code and one nested TrackInfo record. Jackson builds
 * TrackInfo through its no-argument constructor, then calls each setter whose @JsonProperty key
 * appears in the JSON, so the order of the setters in the source has no effect. Every TrackInfo
 * value is kept as a raw string: no dates, statuses or codes are parsed or checked here. A key
 * absent from the response leaves its field null.
 */
package com.teldetix.mobileapp.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShowTrackData {
	private String returncode;
	/**
	 * Stays null until the "TrackInfo" key is read; a response carrying only RETURNCODE leaves it
	 * null, so check it before calling its getters.
	 */
	private TrackInfo trackinfo;
	
	/**
	 * RETURNCODE - 리턴코드
	 * @return
	 */
	public String getReturncode() {
		return returncode;
	}
	
	/**
	 * The key is all capitals, while Jackson's default name for this setter would be "returncode";
	 * key matching is case-sensitive, so the annotation is what joins the two.
	 */
	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}
	
	/**
	 * TrackInfo - 트래킹 정보 
	 * @return
	 */
	public TrackInfo getTrackinfo() {
		return trackinfo;
	}
	
	@JsonProperty("TrackInfo")
	public void setTrackinfo(TrackInfo trackinfo) {
		this.trackinfo = trackinfo;
	}
	
	
	/**
	 * TrackInfo 모델
	 *
	 */
	public static class TrackInfo {
		/**
		 * Fields fall into groups: plain origin, destination, current location and ETA values,
		 * then the port groups POR, POL, TS, POD and PVY, each holding a port string with paired
		 * status and time strings.
		 */
		private String origin;
		private String destination;
		private String currentlocation;
		private String currentlocationdesc;
		/**
		 * ETA is kept in three separate parts (value, description and status), each filled from
		 * its own key.
		 */
		private String eta;
		private String etadesc;
		private String etastatus;
		/**
		 * The POR group has a port, an arrival status and an arrival only, with no departure
		 * fields.
		 */
		private String porport;
		private String porarrivalstatus;
		private String porarrival;
		/**
		 * Apart from TS, POL is the only group that carries a vessel string next to its arrival
		 * and departure pairs.
		 */
		private String polport;
		private String polarrivalstatus;
		private String polarrival;
		private String poldeparturestatus;
		private String poldeparture;
		private String polvessel;
		/**
		 * The TS group has a port, an arrival pair, a departure pair and a vessel. Only one such
		 * set fits here, unlike the TSInfo list that TrackData carries.
		 */
		private String tsport;
		private String tsarrivalstatus;
		private String tsarrival;
		private String tsdeparturestatus;
		private String tsdeparture;
		private String tsvessel;
		/**
		 * POD has a port plus arrival and departure pairs, but no vessel.
		 */
		private String podport;
		private String podarrivalstatus;
		private String podarrival;
		private String poddeparturestatus;
		private String poddeparture;
		/**
		 * Like POR, PVY has only a port, an arrival status and an arrival.
		 */
		private String pvyport;
		private String pvyarrivalstatus;
		private String pvyarrival;
		
		/**
		 * The class is static and has a no-argument constructor, so Jackson can instantiate it
		 * without an enclosing ShowTrackData.
		 */
		public TrackInfo() {}

		/**
		 * @return 출발지
		 */
		public String getOrigin() {
			return origin;
		}
		
		/**
		 * 출발지
		 * @param origin
		 */
		@JsonProperty("Origin")
		public void setOrigin(String origin) {
			// The capitalised key "Origin" reaches this field only through the annotation, since
			// Jackson's default name for this setter is "origin".
			this.origin = origin;
		}
		
		/**
		 * @return 목적지
		 */
		public String getDestination() {
			return destination;
		}
		
		/**
		 * 목적지
		 * @param destination
		 */
		@JsonProperty("Destination")
		public void setDestination(String destination) {
			this.destination = destination;
		}

		/**
		 * @return 환적입항상태
		 */
		public String getTsarrivalstatus() {
			return tsarrivalstatus;
		}

		/**
		 * 환적입항상태 
		 * @param tsarrivalstatus
		 */
		@JsonProperty("TSArrivalStatus")
		public void setTsarrivalstatus(String tsarrivalstatus) {
			// The key keeps the capital "TS" prefix while the field is all lower case. Renaming
			// either side breaks the mapping silently: the field simply stays null.
			this.tsarrivalstatus = tsarrivalstatus;
		}

		/**
		 * @return 환적출항상태
		 */
		public String getTsdeparturestatus() {
			return tsdeparturestatus;
		}

		/**
		 * 환적출항상태 
		 * @param tsdeparturestatus
		 */
		@JsonProperty("TSDepartureStatus")
		public void setTsdeparturestatus(String tsdeparturestatus) {
			this.tsdeparturestatus = tsdeparturestatus;
		}

		/**
		 * @return 환적선박명
		 */
		public String getTsvessel() {
			return tsvessel;
		}

		/**
		 * 환적선박명 
		 * @param tsvessel
		 */
		@JsonProperty("TSVessel")
		public void setTsvessel(String tsvessel) {
			// Stores whatever string arrives, including an empty one; nothing trims or validates
			// it.
			this.tsvessel = tsvessel;
		}

		/**
		 * @return 현재위치 
		 */
		public String getCurrentlocation() {
			return currentlocation;
		}

		/**
		 * 현재위치 
		 * @param currentlocation
		 */
		@JsonProperty("CurrentLocation")
		public void setCurrentlocation(String currentlocation) {
			this.currentlocation = currentlocation;
		}

		/**
		 * @return 현재위치상세
		 */
		public String getCurrentlocationdesc() {
			return currentlocationdesc;
		}

		/**
		 * 현재위치상세
		 * @param currentlocationdesc
		 */
		@JsonProperty("CurrentLocationDesc")
		public void setCurrentlocationdesc(String currentlocationdesc) {
			this.currentlocationdesc = currentlocationdesc;
		}

		/**
		 * @return ETA상태
		 */
		public String getEtastatus() {
			return etastatus;
		}

		/**
		 * ETA상태
		 * @param etastatus
		 */
		@JsonProperty("ETAStatus")
		public void setEtastatus(String etastatus) {
			// No link between this status and the ETA value is enforced; either can be set without
			// the other.
			this.etastatus = etastatus;
		}

		/**
		 * @return ETA
		 */
		public String getEta() {
			return eta;
		}

		/**
		 * ETA
		 * @param eta
		 */
		@JsonProperty("ETA")
		public void setEta(String eta) {
			// The time stays in whatever text format the server sent; nothing here parses it.
			this.eta = eta;
		}

		/**
		 * @return ETA비고
		 */
		public String getEtadesc() {
			return etadesc;
		}

		/**
		 * ETA비고
		 * @param etadesc
		 */
		@JsonProperty("ETADesc")
		public void setEtadesc(String etadesc) {
			this.etadesc = etadesc;
		}

		/**
		 * @return PORPort
		 */
		public String getPorport() {
			return porport;
		}

		/**
		 * PORPort
		 * @param porport
		 */
		@JsonProperty("PORPort")
		public void setPorport(String porport) {
			// "PORPort" starts the POR keys. Every key here is an upper-case prefix followed by
			// Pascal-case words.
			this.porport = porport;
		}

		/**
		 * @return PORArrivalStatus
		 */
		public String getPorarrivalstatus() {
			return porarrivalstatus;
		}

		/**
		 * PORArrivalStatus
		 * @param porarrivalstatus
		 */
		@JsonProperty("PORArrivalStatus")
		public void setPorarrivalstatus(String porarrivalstatus) {
			this.porarrivalstatus = porarrivalstatus;
		}

		/**
		 * @return PORArrival
		 */
		public String getPorarrival() {
			return porarrival;
		}

		/**
		 * PORArrival
		 * @param porarrival
		 */
		@JsonProperty("PORArrival")
		public void setPorarrival(String porarrival) {
			this.porarrival = porarrival;
		}

		/**
		 * @return POLPort
		 */
		public String getPolport() {
			return polport;
		}

		/**
		 * POLPort
		 * @param polport
		 * 
		 */
		@JsonProperty("POLPort")
		public void setPolport(String polport) {
			this.polport = polport;
		}

		/**
		 * @return POLArrivalStatus
		 */
		public String getPolarrivalstatus() {
			return polarrivalstatus;
		}

		/**
		 * POLArrivalStatus
		 * @param polarrivalstatus
		 */
		@JsonProperty("POLArrivalStatus")
		public void setPolarrivalstatus(String polarrivalstatus) {
			this.polarrivalstatus = polarrivalstatus;
		}

		/**
		 * @return POLArrival
		 */
		public String getPolarrival() {
			return polarrival;
		}

		/**
		 * POLArrival
		 * @param polarrival
		 */
		@JsonProperty("POLArrival")
		public void setPolarrival(String polarrival) {
			this.polarrival = polarrival;
		}

		/**
		 * @return POLDepartureStatus
		 */
		public String getPoldeparturestatus() {
			return poldeparturestatus;
		}

		/**
		 * POLDepartureStatus
		 * @param poldeparturestatus
		 */
		@JsonProperty("POLDepartureStatus")
		public void setPoldeparturestatus(String poldeparturestatus) {
			this.poldeparturestatus = poldeparturestatus;
		}

		/**
		 * @return POLDeparture
		 */
		public String getPoldeparture() {
			return poldeparture;
		}

		/**
		 * POLDeparture
		 * @param poldeparture
		 */
		@JsonProperty("POLDeparture")
		public void setPoldeparture(String poldeparture) {
			this.poldeparture = poldeparture;
		}

		/**
		 * @return POLVessel
		 */
		public String getPolvessel() {
			return polvessel;
		}

		/**
		 * POLVessel
		 * @param polvessel
		 */
		@JsonProperty("POLVessel")
		public void setPolvessel(String polvessel) {
			// Kept apart from tsvessel; each group's vessel is filled from its own key.
			this.polvessel = polvessel;
		}

		/**
		 * @return TSPort
		 */
		public String getTsport() {
			return tsport;
		}

		/**
		 * TSPort
		 * @param tsport
		 */
		@JsonProperty("TSPort")
		public void setTsport(String tsport) {
			this.tsport = tsport;
		}

		/**
		 * @return TSArrival
		 */
		public String getTsarrival() {
			return tsarrival;
		}

		/**
		 * TSArrival
		 * @param tsarrival
		 */
		@JsonProperty("TSArrival")
		public void setTsarrival(String tsarrival) {
			this.tsarrival = tsarrival;
		}

		/**
		 * @return TSDeparture
		 */
		public String getTsdeparture() {
			return tsdeparture;
		}

		/**
		 * TSDeparture
		 * @param tsdeparture
		 */
		@JsonProperty("TSDeparture")
		public void setTsdeparture(String tsdeparture) {
			this.tsdeparture = tsdeparture;
		}

		/**
		 * @return PODPort
		 */
		public String getPodport() {
			return podport;
		}

		/**
		 * PODPort
		 * @param podport
		 */
		@JsonProperty("PODPort")
		public void setPodport(String podport) {
			this.podport = podport;
		}

		/**
		 * @return PODArrivalStatus
		 */
		public String getPodarrivalstatus() {
			return podarrivalstatus;
		}

		/**
		 * PODArrivalStatus
		 * @param podarrivalstatus
		 */
		@JsonProperty("PODArrivalStatus")
		public void setPodarrivalstatus(String podarrivalstatus) {
			this.podarrivalstatus = podarrivalstatus;
		}

		/**
		 * @return PODArrival
		 */
		public String getPodarrival() {
			return podarrival;
		}

		/**
		 * PODArrival
		 * @param podarrival
		 */
		@JsonProperty("PODArrival")
		public void setPodarrival(String podarrival) {
			// POD arrival and departure come from independent keys, so a response may fill one and
			// leave the other null.
			this.podarrival = podarrival;
		}

		/**
		 * @return PODDepartureStatus
		 */
		public String getPoddeparturestatus() {
			return poddeparturestatus;
		}

		/**
		 * PODDepartureStatus
		 * @param poddeparturestatus
		 */
		@JsonProperty("PODDepartureStatus")
		public void setPoddeparturestatus(String poddeparturestatus) {
			this.poddeparturestatus = poddeparturestatus;
		}

		/**
		 * @return PODDeparture
		 */
		public String getPoddeparture() {
			return poddeparture;
		}

		/**
		 * PODDeparture
		 * @param poddeparture
		 */
		@JsonProperty("PODDeparture")
		public void setPoddeparture(String poddeparture) {
			this.poddeparture = poddeparture;
		}

		/**
		 * @return PVYPort
		 */
		public String getPvyport() {
			return pvyport;
		}

		/**
		 * PVYPort
		 * @param pvyport
		 */
		@JsonProperty("PVYPort")
		public void setPvyport(String pvyport) {
			// This is the last group. PVY has no departure or vessel keys, so a PVY departure in
			// the JSON has no setter here.
			this.pvyport = pvyport;
		}

		/**
		 * @return PVYArrivalStatus
		 */
		public String getPvyarrivalstatus() {
			return pvyarrivalstatus;
		}

		/**
		 * PVYArrivalStatus
		 * @param pvyarrivalstatus
		 */
		@JsonProperty("PVYArrivalStatus")
		public void setPvyarrivalstatus(String pvyarrivalstatus) {
			this.pvyarrivalstatus = pvyarrivalstatus;
		}

		/**
		 * @return PVYArrival
		 */
		public String getPvyarrival() {
			return pvyarrival;
		}

		/**
		 * PVYArrival
		 * @param pvyarrival
		 */
		@JsonProperty("PVYArrival")
		public void setPvyarrival(String pvyarrival) {
			// Like every setter here it only assigns the field, so calling it after
			// deserialization overwrites the server value in place.
			this.pvyarrival = pvyarrival;
		}
	}
}
