/*
 * Jackson fills this class from a booking and B/L list response: RETURNCODE goes to the return
 * code and BKGBLList goes to an ArrayList of Booking entries. @JsonProperty on each setter maps
 * the keys DetailURL, SearchNo, InputDate, VesselDesc, POL and POD to their fields.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Only the nested Booking class is Serializable; this wrapper is not.
 */
public class BookingData
{
	private String returncode;
	private ArrayList<Booking> bkgblList;

	public String getReturncode()
	{
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public ArrayList<Booking> getBkgblList()
	{
		return bkgblList;
	}

	@JsonProperty("BKGBLList")
	public void setBkgblList(ArrayList<Booking> bkgblList)
	{
		this.bkgblList = bkgblList;
	}

	/**
	 * Being Serializable lets a single entry be written to a stream or passed wherever a
	 * Serializable is required, without the outer wrapper.
	 */
	public static class Booking implements Serializable
	{
		/**
		 * If this number changes, Booking data serialized before the change fails to deserialize
		 * with InvalidClassException.
		 */
		private static final long serialVersionUID = 2L;
		/**
		 * The fields are package-private, so classes in this package can bypass the setters.
		 */
		String detailURL;
		String searchNo;
		String inputDate;
		String vesselDesc;
		String pol;
		String pod;

		public String getDetailURL()
		{
			return detailURL;
		}

		@JsonProperty("DetailURL")
		public void setDetailURL(String detailURL)
		{
			this.detailURL = detailURL;
		}

		public String getSearchNo()
		{
			return searchNo;
		}

		@JsonProperty("SearchNo")
		public void setSearchNo(String searchNo)
		{
			this.searchNo = searchNo;
		}

		public String getInputDate()
		{
			return inputDate;
		}

		@JsonProperty("InputDate")
		public void setInputDate(String inputDate)
		{
			this.inputDate = inputDate;
		}

		public String getVesselDesc()
		{
			return vesselDesc;
		}

		@JsonProperty("VesselDesc")
		public void setVesselDesc(String vesselDesc)
		{
			this.vesselDesc = vesselDesc;
		}

		public String getPol()
		{
			return pol;
		}

		@JsonProperty("POL")
		public void setPol(String pol)
		{
			this.pol = pol;
		}

		public String getPod()
		{
			return pod;
		}

		@JsonProperty("POD")
		public void setPod(String pod)
		{
			this.pod = pod;
		}
	}
}
