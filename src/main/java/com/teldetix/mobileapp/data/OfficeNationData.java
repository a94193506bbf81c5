/*
 * Jackson sets the return code from "RETURNCODE" and fills list with one OfficeNationDataItem per
 * element of the "Nation" array. Each item reads its name from a "Nation" key inside that element.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The JSON array arrives under "Nation" but is exposed as list, as in OfficeContinentData.
 */
public class OfficeNationData {

	private String returncode;
	private ArrayList<OfficeNationDataItem> list;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public ArrayList<OfficeNationDataItem> getList() {
		return list;
	}

	@JsonProperty("Nation")
	public void setList(ArrayList<OfficeNationDataItem> list) {
		this.list = list;
	}

	public static class OfficeNationDataItem {
		private String nation;

		public String getNation() {
			return nation;
		}

		@JsonProperty("Nation")
		public void setNation(String nation) {
			this.nation = nation;
		}
	}

}
