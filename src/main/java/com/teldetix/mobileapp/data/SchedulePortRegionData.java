/*
 * Maps a port list response. Jackson reads the array under the Nation key, but each element
 * becomes a Region carrying a port code and description, stored in a Vector.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class SchedulePortRegionData {
	private String returncode;
	/**
	 * This field is named nation and bound to the Nation key even though it holds Region entries;
	 * if either name changes in the response, the field and the annotation must change together.
	 */
	private Vector<Region> nation;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public Vector<Region> getNation() {
		return nation;
	}

	@JsonProperty("Nation")
	public void setNation(Vector<Region> nation) {
		this.nation = nation;
	}

	/**
	 * Serializable, so port entries can pass through Java serialization.
	 */
	public static class Region implements Serializable {

		String portcode;
		String portdesc;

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

	}
}
