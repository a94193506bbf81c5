/*
 * Jackson sets the return code from "RETURNCODE" and fills list with one OfficeCityDataItem per
 * element of the "City" array. Each item takes its name from its own "City" key inside that
 * element.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The JSON array arrives under "City" but is exposed as list, as in OfficeContinentData.
 */
public class OfficeCityData {

	private String returncode;
	private ArrayList<OfficeCityDataItem> list;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public ArrayList<OfficeCityDataItem> getList() {
		return list;
	}

	@JsonProperty("City")
	public void setList(ArrayList<OfficeCityDataItem> list) {
		this.list = list;
	}

	public static class OfficeCityDataItem {
		private String city;

		public String getCity() {
			return city;
		}

		@JsonProperty("City")
		public void setCity(String city) {
			this.city = city;
		}
	}

}
