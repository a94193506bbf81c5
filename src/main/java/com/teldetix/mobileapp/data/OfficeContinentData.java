/*
 * Wraps a continent list response. Jackson fills returncode from RETURNCODE and fills the list
 * from the JSON array under Continent, turning each element into an OfficeContinentDataItem with a
 * code and a description.
 */
package com.teldetix.mobileapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class OfficeContinentData implements Parcelable {

	private String returncode;
	/**
	 * Null when the Continent key is absent; an empty JSON array gives an empty list instead, so
	 * iterating code should check for both.
	 */
	private ArrayList<OfficeContinentDataItem> list;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public ArrayList<OfficeContinentDataItem> getList() {
		return list;
	}

	/**
	 * The accessors are named getList and setList while the JSON key is Continent; this annotation
	 * is what links them.
	 */
	@JsonProperty("Continent")
	public void setList(ArrayList<OfficeContinentDataItem> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * One array entry; each string stays null if its key is missing from that element.
	 */
	public static class OfficeContinentDataItem {
		private String continentcode;
		private String continentdesc;

		public String getContinentcode() {
			return continentcode;
		}

		@JsonProperty("ContinentCode")
		public void setContinentcode(String continentcode) {
			this.continentcode = continentcode;
		}

		public String getContinentdesc() {
			return continentdesc;
		}

		@JsonProperty("ContinentDesc")
		public void setContinentdesc(String continentdesc) {
			this.continentdesc = continentdesc;
		}

	}

}
