/*
 * Maps a vessel list response. RETURNCODE goes to returncode, and the Vessel array becomes a list
 * of Vessel items holding VSLCOD, VSLVOY and VSLDES strings.
 */
package com.teldetix.mobileapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ScheduleVesselData implements Parcelable {
	private String returncode;
	private ArrayList<Vessel> vessel;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	/**
	 * Named getList although it returns the vessel field; setList is the setter Jackson calls for
	 * the Vessel key.
	 */
	public ArrayList<Vessel> getList() {
		return vessel;
	}

	@JsonProperty("Vessel")
	public void setList(ArrayList<Vessel> vessel) {
		this.vessel = vessel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * Its keys are upper case and matched exactly, so a lowercase vslcod key in the JSON would not
	 * bind to these fields.
	 */
	public static class Vessel {
		private String vslcod;
		private String vslvoy;
		private String vsldes;

		public String getVslcod() {
			return vslcod;
		}

		@JsonProperty("VSLCOD")
		public void setVslcod(String vslcod) {
			this.vslcod = vslcod;
		}

		public String getVslvoy() {
			return vslvoy;
		}

		@JsonProperty("VSLVOY")
		public void setVslvoy(String vslvoy) {
			this.vslvoy = vslvoy;
		}

		public String getVsldes() {
			return vsldes;
		}

		@JsonProperty("VSLDES")
		public void setVsldes(String vsldes) {
			this.vsldes = vsldes;
		}

	}

}
