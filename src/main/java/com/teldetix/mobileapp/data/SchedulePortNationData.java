/*
 * Maps a nation list response, binding RETURNCODE and the Nation array into a Vector of Nation
 * items, each holding a code and a description.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class SchedulePortNationData {
	private String returncode;
	/**
	 * Jackson builds a Vector here because the setter declares that type; Vector synchronizes each
	 * call, unlike the ArrayList used by the other responses.
	 */
	private Vector<Nation> nation;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public Vector<Nation> getNation() {
		return nation;
	}

	@JsonProperty("Nation")
	public void setNation(Vector<Nation> nation) {
		this.nation = nation;
	}

	/**
	 * Serializable, so an item can go through Java serialization; the fixed serialVersionUID keeps
	 * the stream format accepted after recompiling.
	 */
	public static class Nation implements Serializable {

		private static final long serialVersionUID = 1L;
		String nationcode;
		String nationdesc;

		public String getNationcode() {
			return nationcode;
		}

		@JsonProperty("NationCode")
		public void setNationcode(String nationcode) {
			this.nationcode = nationcode;
		}

		public String getNationdesc() {
			return nationdesc;
		}

		@JsonProperty("NationDesc")
		public void setNationdesc(String nationdesc) {
			this.nationdesc = nationdesc;
		}

	}
}
