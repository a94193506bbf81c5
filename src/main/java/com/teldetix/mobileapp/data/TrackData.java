/*
 * Maps a tracking response onto a return code, one Track record under the "TrackInfo" key and a
 * list of TSInfo records under "TSInfo". Jackson builds each nested object through its no-argument
 * constructor and fills it through the annotated setters, leaving null any field whose key is
 * absent. Track accepts the same keys as ShowTrackData.TrackInfo plus "CurrentLocationDateTime"
 * and "TrackNoKind". TSInfo repeats Track's six TS keys, so a response can list several TS
 * entries. Both nested classes are Serializable, but TrackData itself is not.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class TrackData {
	private String returncode;
	/**
	 * The field and type names differ from the JSON key: "TrackInfo" fills this Track through
	 * setTrackinfo.
	 */
	private Track trackinfo;
	/**
	 * A JSON array becomes an ArrayList with one TSInfo per element, in array order. An empty
	 * array gives an empty list, and an absent key leaves this null.
	 */
	private ArrayList<TSInfo> tsInfo;
	
	/**
	 * RETURNCODE - 리턴코드
	 * @return
	 */
	public String getReturncode() {
		return returncode;
	}
	
	/**
	 * Matching is case-sensitive and the default name would be "returncode", so this annotation is
	 * needed for the upper-case key.
	 */
	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}
	
	/**
	 * TrackInfo - 트래킹 정보 
	 * @return
	 */
	public Track getTrackinfo() {
		return trackinfo;
	}
	
	@JsonProperty("TrackInfo")
	public void setTrackinfo(Track track) {
		this.trackinfo = track;
	}
	
	
	/**
	 * TSInfo- TS 정보 
	 * @return
	 */
	public ArrayList<TSInfo> getTsInfo() {
		return tsInfo;
	}
	
	@JsonProperty("TSInfo")
	public void setTsInfo(ArrayList<TSInfo> tsInfo) {
		// Keeps the very list Jackson built, so later changes to that list show through getTsInfo.
		this.tsInfo = tsInfo;
	}
	
	/**
	 * TrackInfo 모델
	 *
	 */
	@SuppressWarnings("deprecation")
	public static class Track implements Serializable {
		/**
		 * A fixed serialVersionUID stops Java serialization from deriving one from the class
		 * shape. Change it only when old serialized Track data must be rejected.
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * Unlike the other models, these fields are package-private, so code in this package can
		 * read or set them without the accessors or Jackson.
		 */
		String currentLocation;
		/**
		 * Exists only in Track: a separate date-time string for the current location, which
		 * ShowTrackData.TrackInfo lacks.
		 */
		String currentLocationDateTime;
		String currentLocationDesc;
		String destination;
		String eta;
		String etaDesc;
		String etaStatus;
		String origin;
		String podArrival;
		String podArrivalStatus;
		String podDeparture;
		String podDepartureStatus;
		String podPort;
		String polArrival;
		String polArrivalStatus;
		String polDeparture;
		String polDepartureStatus;
		String polPort;
		String polVessel;
		String porArrival;
		String porArrivalStatus;
		String porPort;
		String pvyArrival;
		String pvyArrivalStatus;
		String pvyPort;
		/**
		 * Also exists only in Track; it is filled from "TrackNoKind" and stored unparsed.
		 */
		String trackNoKind;
		String tsArrival;
		String tsArrivalStatus;
		String tsDeparture;
		String tsDepartureStatus;
		String tsPort;
		String tsVessel;
		
		/**
		 * Jackson instantiates Track through this constructor. The class is static, so no
		 * TrackData instance is needed.
		 */
		public Track() {}
		
		public String getTrackNoKind() {
			return trackNoKind;
		}

		/**
		 * Jackson's default name would be "trackNoKind". The key differs only in its first letter,
		 * and that alone is enough to need the annotation.
		 */
		@JsonProperty("TrackNoKind")
		public void setTrackNoKind(String trackNoKind) {
			this.trackNoKind = trackNoKind;
		}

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
		 * @return 현재위치 
		 */
		public String getCurrentLocation() {
			return currentLocation;
		}

		/**
		 * 현재위치 
		 * @param currentLocation
		 */
		@JsonProperty("CurrentLocation")
		public void setCurrentLocation(String currentLocation) {
			this.currentLocation = currentLocation;
		}
		
		/**
		 * @return 현재위치 일시
		 */
		public String getCurrentLocationDateTime() {
			return currentLocationDateTime;
		}

		/**
		 * 현재위치 일시
		 * @param currentLocationDateTime
		 */
		@JsonProperty("CurrentLocationDateTime")
		public void setCurrentLocationDateTime(String currentLocationDateTime) {
			// Comes from "CurrentLocationDateTime" and is stored as raw text, with no date parsing
			// or time-zone handling.
			this.currentLocationDateTime = currentLocationDateTime;
		}

		/**
		 * @return 현재위치상세
		 */
		public String getCurrentLocationDesc() {
			return currentLocationDesc;
		}

		/**
		 * 현재위치상세
		 * @param currentLocationDesc
		 */
		@JsonProperty("CurrentLocationDesc")
		public void setCurrentLocationDesc(String currentLocationDesc) {
			this.currentLocationDesc = currentLocationDesc;
		}

		/**
		 * @return ETA상태
		 */
		public String getEtaStatus() {
			return etaStatus;
		}

		/**
		 * ETA상태
		 * @param etaStatus
		 */
		@JsonProperty("ETAStatus")
		public void setEtaStatus(String etaStatus) {
			// Same "ETAStatus" key as in ShowTrackData, but here it feeds the camel-case field
			// etaStatus.
			this.etaStatus = etaStatus;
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
			this.eta = eta;
		}

		/**
		 * @return ETA비고
		 */
		public String getEtaDesc() {
			return etaDesc;
		}

		/**
		 * ETA비고
		 * @param etaDesc
		 */
		@JsonProperty("ETADesc")
		public void setEtaDesc(String etaDesc) {
			// Stored independently of eta and etaStatus; any of the three may be null while the
			// others are set.
			this.etaDesc = etaDesc;
		}

		/**
		 * @return PORPort
		 */
		public String getPorPort() {
			return porPort;
		}

		/**
		 * PORPort
		 * @param porPort
		 */
		@JsonProperty("PORPort")
		public void setPorPort(String porPort) {
			// The POR group starts here. It has a port, an arrival status and an arrival only,
			// with no departure keys.
			this.porPort = porPort;
		}

		/**
		 * @return PORArrivalStatus
		 */
		public String getPorArrivalStatus() {
			return porArrivalStatus;
		}

		/**
		 * PORArrivalStatus
		 * @param porArrivalStatus
		 */
		@JsonProperty("PORArrivalStatus")
		public void setPorArrivalStatus(String porArrivalStatus) {
			this.porArrivalStatus = porArrivalStatus;
		}

		/**
		 * @return PORArrival
		 */
		public String getPorArrival() {
			return porArrival;
		}

		/**
		 * PORArrival
		 * @param porArrival
		 */
		@JsonProperty("PORArrival")
		public void setPorArrival(String porArrival) {
			this.porArrival = porArrival;
		}

		/**
		 * @return POLPort
		 */
		public String getPolPort() {
			return polPort;
		}

		/**
		 * POLPort
		 * @param polPort
		 * 
		 */
		@JsonProperty("POLPort")
		public void setPolPort(String polPort) {
			// "POLPort" and the other POL keys fill a group that, unlike POR, also has departure
			// fields and a vessel.
			this.polPort = polPort;
		}

		/**
		 * @return POLArrivalStatus
		 */
		public String getPolArrivalStatus() {
			return polArrivalStatus;
		}

		/**
		 * POLArrivalStatus
		 * @param polArrivalStatus
		 */
		@JsonProperty("POLArrivalStatus")
		public void setPolArrivalStatus(String polArrivalStatus) {
			this.polArrivalStatus = polArrivalStatus;
		}

		/**
		 * @return POLArrival
		 */
		public String getPolArrival() {
			return polArrival;
		}

		/**
		 * POLArrival
		 * @param polArrival
		 */
		@JsonProperty("POLArrival")
		public void setPolArrival(String polArrival) {
			this.polArrival = polArrival;
		}

		/**
		 * @return POLDepartureStatus
		 */
		public String getPolDepartureStatus() {
			return polDepartureStatus;
		}

		/**
		 * POLDepartureStatus
		 * @param polDepartureStatus
		 */
		@JsonProperty("POLDepartureStatus")
		public void setPolDepartureStatus(String polDepartureStatus) {
			this.polDepartureStatus = polDepartureStatus;
		}

		/**
		 * @return POLDeparture
		 */
		public String getPolDeparture() {
			return polDeparture;
		}

		/**
		 * POLDeparture
		 * @param polDeparture
		 */
		@JsonProperty("POLDeparture")
		public void setPolDeparture(String polDeparture) {
			this.polDeparture = polDeparture;
		}

		/**
		 * @return POLVessel
		 */
		public String getPolVessel() {
			return polVessel;
		}

		/**
		 * POLVessel
		 * @param polVessel
		 */
		@JsonProperty("POLVessel")
		public void setPolVessel(String polVessel) {
			this.polVessel = polVessel;
		}

		/**
		 * @return TSPort
		 */
		public String getTsPort() {
			return tsPort;
		}

		/**
		 * TSPort
		 * @param tsPort
		 */
		@JsonProperty("TSPort")
		public void setTsPort(String tsPort) {
			// Track keeps one TS set. The separate tsInfo list on TrackData receives TSInfo
			// objects filled from the same six key names, and nothing here links or compares the
			// two.
			this.tsPort = tsPort;
		}
		
		/**
		 * @return TSArrivalStatus
		 */
		public String getTsArrivalStatus() {
			return tsArrivalStatus;
		}

		/**
		 * TSArrivalStatus
		 * @param tsArrivalStatus
		 */
		@JsonProperty("TSArrivalStatus")
		public void setTsArrivalStatus(String tsArrivalStatus) {
			this.tsArrivalStatus = tsArrivalStatus;
		}

		/**
		 * @return TSArrival
		 */
		public String getTsArrival() {
			return tsArrival;
		}

		/**
		 * TSArrival
		 * @param tsArrival
		 */
		@JsonProperty("TSArrival")
		public void setTsArrival(String tsArrival) {
			this.tsArrival = tsArrival;
		}
		
		/**
		 * @return TSDepartureStatus
		 */
		public String getTsDepartureStatus() {
			return tsDepartureStatus;
		}

		/**
		 * TSDepartureStatus
		 * @param tsDepartureStatus
		 */
		@JsonProperty("TSDepartureStatus")
		public void setTsDepartureStatus(String tsDepartureStatus) {
			this.tsDepartureStatus = tsDepartureStatus;
		}

		/**
		 * @return TSDeparture
		 */
		public String getTsDeparture() {
			return tsDeparture;
		}

		/**
		 * TSDeparture
		 * @param tsDeparture
		 */
		@JsonProperty("TSDeparture")
		public void setTsDeparture(String tsDeparture) {
			this.tsDeparture = tsDeparture;
		}
		
		/**
		 * @return TSVessel
		 */
		public String getTsVessel() {
			return tsVessel;
		}

		/**
		 * TSVessel
		 * @param tsVessel
		 */
		@JsonProperty("TSVessel")
		public void setTsVessel(String tsVessel) {
			// This is the last TS setter. After it, the POD group repeats the arrival and
			// departure pattern without a vessel.
			this.tsVessel = tsVessel;
		}

		/**
		 * @return PODPort
		 */
		public String getPodPort() {
			return podPort;
		}

		/**
		 * PODPort
		 * @param podPort
		 */
		@JsonProperty("PODPort")
		public void setPodPort(String podPort) {
			this.podPort = podPort;
		}

		/**
		 * @return PODArrivalStatus
		 */
		public String getPodArrivalStatus() {
			return podArrivalStatus;
		}

		/**
		 * PODArrivalStatus
		 * @param podArrivalStatus
		 */
		@JsonProperty("PODArrivalStatus")
		public void setPodArrivalStatus(String podArrivalStatus) {
			this.podArrivalStatus = podArrivalStatus;
		}

		/**
		 * @return PODArrival
		 */
		public String getPodArrival() {
			return podArrival;
		}

		/**
		 * PODArrival
		 * @param podArrival
		 */
		@JsonProperty("PODArrival")
		public void setPodArrival(String podArrival) {
			// The raw string is copied straight into podArrival, with no format check.
			this.podArrival = podArrival;
		}

		/**
		 * @return PODDepartureStatus
		 */
		public String getPodDepartureStatus() {
			return podDepartureStatus;
		}

		/**
		 * PODDepartureStatus
		 * @param podDepartureStatus
		 */
		@JsonProperty("PODDepartureStatus")
		public void setPodDepartureStatus(String podDepartureStatus) {
			this.podDepartureStatus = podDepartureStatus;
		}

		/**
		 * @return PODDeparture
		 */
		public String getPodDeparture() {
			return podDeparture;
		}

		/**
		 * PODDeparture
		 * @param podDeparture
		 */
		@JsonProperty("PODDeparture")
		public void setPodDeparture(String podDeparture) {
			this.podDeparture = podDeparture;
		}

		/**
		 * @return PVYPort
		 */
		public String getPvyPort() {
			return pvyPort;
		}

		/**
		 * PVYPort
		 * @param pvyPort
		 */
		@JsonProperty("PVYPort")
		public void setPvyPort(String pvyPort) {
			// PVY is the final group and, like POR, it has no departure keys.
			this.pvyPort = pvyPort;
		}

		/**
		 * @return PVYArrivalStatus
		 */
		public String getPvyArrivalStatus() {
			return pvyArrivalStatus;
		}

		/**
		 * PVYArrivalStatus
		 * @param pvyArrivalStatus
		 */
		@JsonProperty("PVYArrivalStatus")
		public void setPvyArrivalStatus(String pvyArrivalStatus) {
			this.pvyArrivalStatus = pvyArrivalStatus;
		}

		/**
		 * @return PVYArrival
		 */
		public String getPvyArrival() {
			return pvyArrival;
		}

		/**
		 * PVYArrival
		 * @param pvyArrival
		 */
		@JsonProperty("PVYArrival")
		public void setPvyArrival(String pvyArrival) {
			// This setter only assigns, so calling it after deserialization replaces the server
			// value in this Track.
			this.pvyArrival = pvyArrival;
		}
	}
	
	/**
	 * TSInfo 모델
	 *
	 */
	public static class TSInfo implements Serializable {
		/**
		 * TSInfo has its own fixed UID, independent of Track's. Serialized TSInfo data stays
		 * readable as long as this value stays the same and the fields stay compatible.
		 */
		private static final long serialVersionUID = 2L;
		/**
		 * These six fields mirror Track's TS fields and are private, so only the accessors below
		 * reach them.
		 */
		private String tsArrivalStatus;
		private String tsArrival;
		private String tsDepartureStatus;
		private String tsDeparture;
		private String tsPort;
		private String tsVessel;
		
		/**
		 * The no-argument constructor lets Jackson create one TSInfo for each element of the
		 * "TSInfo" array.
		 */
		public TSInfo() {}
		
		/**
		 * @return TSArrivalStatus
		 */
		public String getTsArrivalStatus() {
			return tsArrivalStatus;
		}

		/**
		 * TSArrivalStatus
		 * @param tsArrivalStatus
		 */
		@JsonProperty("TSArrivalStatus")
		public void setTsArrivalStatus(String tsArrivalStatus) {
			// Track.setTsArrivalStatus uses the same key. Which object receives the value depends
			// on whether the key sits inside the TrackInfo object or inside an element of the
			// TSInfo array.
			this.tsArrivalStatus = tsArrivalStatus;
		}
		
		/**
		 * @return TSDepartureStatus
		 */
		public String getTsDepartureStatus() {
			return tsDepartureStatus;
		}

		/**
		 * TSDepartureStatus
		 * @param tsDepartureStatus
		 */
		@JsonProperty("TSDepartureStatus")
		public void setTsDepartureStatus(String tsDepartureStatus) {
			this.tsDepartureStatus = tsDepartureStatus;
		}
		
		/**
		 * @return TSPort
		 */
		public String getTsPort() {
			return tsPort;
		}

		/**
		 * TSPort
		 * @param tsPort
		 */
		@JsonProperty("TSPort")
		public void setTsPort(String tsPort) {
			// Holds the port of this TS entry. Entries keep array order, so an entry's index in
			// the list matches its position in the JSON array.
			this.tsPort = tsPort;
		}
		
		/**
		 * @return TSArrival
		 */
		public String getTsArrival() {
			return tsArrival;
		}

		/**
		 * TSArrival
		 * @param tsArrival
		 */
		@JsonProperty("TSArrival")
		public void setTsArrival(String tsArrival) {
			this.tsArrival = tsArrival;
		}
		
		/**
		 * @return TSDeparture
		 */
		public String getTsDeparture() {
			return tsDeparture;
		}

		/**
		 * TSDeparture
		 * @param tsDeparture
		 */
		@JsonProperty("TSDeparture")
		public void setTsDeparture(String tsDeparture) {
			this.tsDeparture = tsDeparture;
		}

		/**
		 * @return TSVessel
		 */
		public String getTsVessel() {
			return tsVessel;
		}

		/**
		 * TSVessel
		 * @param tsVessel
		 */
		@JsonProperty("TSVessel")
		public void setTsVessel(String tsVessel) {
			// This is the final TSInfo setter. Like the others it assigns without checks, so null
			// or empty values pass through unchanged.
			this.tsVessel = tsVessel;
		}
	}
}
