/*
 * Decodes an inquiry response through Jackson 1.x into three parts: the RETURNCODE status, a
 * BLInfo object with one bill's summary fields, and a CNTRList array turned into a Vector of
 * CntrList entries. Jackson creates each nested static class with its implicit no-argument
 * constructor and then calls the setter bound to each matching key. All values stay Strings
 * exactly as received, and keys absent from the response leave their fields null.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class DemDetInquiryData
{
	private String returncode;

	/**
	 * Null when the response lacks CNTRList, while an empty array gives an empty Vector, so
	 * callers iterating it must handle both cases.
	 */
	private Vector<CntrList> cntrList;

	private BlInfo                  blInfo;

	public String getReturncode()
	{
		return this.returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public BlInfo getBlInfo()
	{
		return this.blInfo;
	}

	@JsonProperty("BLInfo")
	public void setBlInfo(BlInfo blInfo)
	{
		this.blInfo = blInfo;
	}

	public Vector<CntrList> getCntrList()
	{
		return this.cntrList;
	}

	@JsonProperty("CNTRList")
	public void setCntrList(Vector<CntrList> cntrList)
	{
		this.cntrList = cntrList;
    }
    
    /**
     * The entry keys CntrNo, CntrType and CntrSize are mixed-case and differ from the upper-case
     * CNTR spelling of the list key, so copying key names between classes would break decoding.
     */
    public static class CntrList implements Serializable
    {
        private String cntrNo;
        private String cntrType;
        private String cntrSize;

        public String getCntrNo()
        {
            return this.cntrNo;
        }

        @JsonProperty("CntrNo")
        public void setCntrNo(String cntrNo)
        {
            this.cntrNo = cntrNo;
        }

        public String getCntrType()
        {
            return this.cntrType;
        }

        @JsonProperty("CntrType")
        public void setCntrType(String cntrType)
        {
            this.cntrType = cntrType;
        }

        public String getCntrSize()
        {
            return this.cntrSize;
        }

        @JsonProperty("CntrSize")
        public void setCntrSize(String cntrSize)
        {
            this.cntrSize = cntrSize;
        }
    }

	/**
	 * Summary values for the bill; the totals, expiry values and start date are kept as unparsed
	 * Strings, so any date or amount logic must parse them first.
	 */
	public static class BlInfo implements Serializable
	{
		private String blNo;

		private String bound;

		private String origin;

		private String destination;

		private String startDate;

		private String demTotail;

		private String demExpiry;

		private String detTotal;

		private String detExpiry;

		public String getBlNo()
		{
			return this.blNo;
		}

		@JsonProperty("BLNo")
		public void setBlNo(String blNo)
		{
			this.blNo = blNo;
		}

		public String getBound()
		{
			return this.bound;
		}

		@JsonProperty("Bound")
		public void setBound(String bound)
		{
			this.bound = bound;
		}

		public String getOrigin()
		{
			return this.origin;
		}

		@JsonProperty("Origin")
		public void setOrigin(String origin)
		{
			this.origin = origin;
		}

		public String getDestination()
		{
			return this.destination;
		}

		@JsonProperty("Destination")
		public void setDestination(String destination)
		{
			this.destination = destination;
		}

		public String getStartDate()
		{
			return this.startDate;
		}

		@JsonProperty("StartDate")
		public void setStartDate(String startDate)
		{
			this.startDate = startDate;
		}

		public String getDemTotail()
		{
			return this.demTotail;
		}

		/**
		 * The getter and setter keep the spelling demTotail while the JSON key is DEMTotal, so
		 * callers read the total through getDemTotail.
		 */
		@JsonProperty("DEMTotal")
		public void setDemTotail(String demTotail)
		{
			this.demTotail = demTotail;
		}

		public String getDemExpiry()
		{
			return this.demExpiry;
		}

		@JsonProperty("DEMExpiry")
		public void setDemExpiry(String demExpiry)
		{
			this.demExpiry = demExpiry;
		}

		public String getDetTotal()
		{
			return this.detTotal;
		}

		@JsonProperty("DETTotal")
		public void setDetTotal(String detTotal)
		{
			this.detTotal = detTotal;
		}

		public String getDetExpiry()
		{
			return this.detExpiry;
		}

		@JsonProperty("DETExpiry")
		public void setDetExpiry(String detExpiry)
		{
			this.detExpiry = detExpiry;
		}
	}
}
