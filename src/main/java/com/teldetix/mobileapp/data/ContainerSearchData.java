/*
 * Holds the result of a single-container lookup, decoded from JSON by Jackson 1.x: a return code
 * plus one nested CNTRSpec object with the container's number, size and type codes, maker details
 * and measurements. Jackson fills both objects by calling the annotated setters, each bound to one
 * exact JSON key, and it needs the implicit no-argument constructors both classes get because
 * neither declares one. Every value is kept as the raw String the response carried, even when it
 * looks numeric, and a key absent from the response leaves its field null.
 */
package com.teldetix.mobileapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ContainerSearchData implements Parcelable
{
	/**
	 * Status string from the response's RETURNCODE key; it is stored as received, and nothing here
	 * compares or interprets it.
	 */
	private String returncode;

	/**
	 * A single nested object, not a list, so the CNTRSpec key must hold a JSON object for this
	 * setter to accept it.
	 */
	private CNTRSpec cntrspec;

	public String getReturncode()
	{
		return this.returncode;
	}

	/**
	 * The annotation on the setter ties this property to the upper-case key RETURNCODE; keys are
	 * matched case-sensitively, so a key spelled returncode does not bind to it.
	 */
	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public CNTRSpec getCntrspec()
	{
		return this.cntrspec;
	}

	@JsonProperty("CNTRSpec")
	public void setCntrspec(CNTRSpec cntrspec)
	{
		this.cntrspec = cntrspec;
	}

	/**
	 * Returns 0, the Parcelable value meaning the contents include no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

	}

	/**
	 * Static nested so Jackson can create it with its implicit no-argument constructor, without
	 * needing an enclosing ContainerSearchData instance.
	 */
	public static class CNTRSpec
	{
		/**
		 * Container number from CNTRNo, the identifier the search returns.
		 */
		private String cntrno;

		/**
		 * Size and type each arrive as a code and description pair (CNTRSizeCode/CNTRSizeDesc,
		 * CNTRTypeCode/CNTRTypeDesc); both halves are stored independently, and nothing here
		 * checks that they agree.
		 */
		private String cntrsizecode;

		private String cntrsizedesc;

		private String cntrtypecode;

		private String cntrtypedesc;

		/**
		 * Maker code, description and date; the date is kept as whatever text ManuDate holds, with
		 * no parsing or format check.
		 */
		private String manucode;

		private String manudesc;

		private String manudate;

		/**
		 * Each door and interior dimension is split into three String fields with the suffixes m,
		 * f and i, fed from JSON keys ending in M, F and I; they are independent, so nothing
		 * derives one from another or checks that they match.
		 */
		private String doorwidthm;

		private String doorwidthf;

		private String doorwidthi;

		private String doorheightm;

		private String doorheightf;

		private String doorheighti;

		private String interiorwidthm;

		private String interiorwidthf;

		private String interiorwidthi;

		private String interiorheightm;

		private String interiorheightf;

		private String interiorheighti;

		private String interiorlengthm;

		private String interiorlengthf;

		private String interiorlengthi;

		/**
		 * Tare, payload and max-gross values each come in two variants suffixed k and p (keys
		 * ending in K and P), again stored as raw text; any arithmetic on them, such as comparing
		 * payload with max gross, requires the caller to parse the Strings first.
		 */
		private String tarek;

		private String tarep;

		private String payloadk;

		private String payloadp;

		private String maxgrossk;

		private String maxgrossp;

		public String getCntrno()
		{
			return this.cntrno;
		}

		/**
		 * Maps the CNTRNo key; the mixed-case spelling must match the response exactly.
		 */
		@JsonProperty("CNTRNo")
		public void setCntrno(String cntrno)
		{
			this.cntrno = cntrno;
		}

		public String getCntrsizecode()
		{
			return this.cntrsizecode;
		}

		@JsonProperty("CNTRSizeCode")
		public void setCntrsizecode(String cntrsizecode)
		{
			this.cntrsizecode = cntrsizecode;
		}

		public String getCntrsizedesc()
		{
			return this.cntrsizedesc;
		}

		@JsonProperty("CNTRSizeDesc")
		public void setCntrsizedesc(String cntrsizedesc)
		{
			this.cntrsizedesc = cntrsizedesc;
		}

		public String getCntrtypecode()
		{
			return this.cntrtypecode;
		}

		@JsonProperty("CNTRTypeCode")
		public void setCntrtypecode(String cntrtypecode)
		{
			this.cntrtypecode = cntrtypecode;
		}

		public String getCntrtypedesc()
		{
			return this.cntrtypedesc;
		}

		@JsonProperty("CNTRTypeDesc")
		public void setCntrtypedesc(String cntrtypedesc)
		{
			this.cntrtypedesc = cntrtypedesc;
		}

		public String getManucode()
		{
			return this.manucode;
		}

		@JsonProperty("ManuCode")
		public void setManucode(String manucode)
		{
			this.manucode = manucode;
		}

		public String getManudesc()
		{
			return this.manudesc;
		}

		@JsonProperty("ManuDesc")
		public void setManudesc(String manudesc)
		{
			this.manudesc = manudesc;
		}

		public String getManudate()
		{
			return this.manudate;
		}

		@JsonProperty("ManuDate")
		public void setManudate(String manudate)
		{
			this.manudate = manudate;
		}

		public String getDoorwidthm()
		{
			return this.doorwidthm;
		}

		/**
		 * The DoorWidthM, DoorWidthF and DoorWidthI keys each feed their own setter, so a response
		 * that omits one of the three leaves only that field null.
		 */
		@JsonProperty("DoorWidthM")
		public void setDoorwidthm(String doorwidthm)
		{
			this.doorwidthm = doorwidthm;
		}

		public String getDoorwidthf()
		{
			return this.doorwidthf;
		}

		@JsonProperty("DoorWidthF")
		public void setDoorwidthf(String doorwidthf)
		{
			this.doorwidthf = doorwidthf;
		}

		public String getDoorwidthi()
		{
			return this.doorwidthi;
		}

		@JsonProperty("DoorWidthI")
		public void setDoorwidthi(String doorwidthi)
		{
			this.doorwidthi = doorwidthi;
		}

		public String getDoorheightm()
		{
			return this.doorheightm;
		}

		@JsonProperty("DoorHeightM")
		public void setDoorheightm(String doorheightm)
		{
			this.doorheightm = doorheightm;
		}

		public String getDoorheightf()
		{
			return this.doorheightf;
		}

		@JsonProperty("DoorHeightF")
		public void setDoorheightf(String doorheightf)
		{
			this.doorheightf = doorheightf;
		}

		public String getDoorheighti()
		{
			return this.doorheighti;
		}

		@JsonProperty("DoorHeightI")
		public void setDoorheighti(String doorheighti)
		{
			this.doorheighti = doorheighti;
		}

		public String getInteriorwidthm()
		{
			return this.interiorwidthm;
		}

		@JsonProperty("InteriorWidthM")
		public void setInteriorwidthm(String interiorwidthm)
		{
			this.interiorwidthm = interiorwidthm;
		}

		public String getInteriorwidthf()
		{
			return this.interiorwidthf;
		}

		@JsonProperty("InteriorWidthF")
		public void setInteriorwidthf(String interiorwidthf)
		{
			this.interiorwidthf = interiorwidthf;
		}

		public String getInteriorwidthi()
		{
			return this.interiorwidthi;
		}

		@JsonProperty("InteriorWidthI")
		public void setInteriorwidthi(String interiorwidthi)
		{
			this.interiorwidthi = interiorwidthi;
		}

		public String getInteriorheightm()
		{
			return this.interiorheightm;
		}

		@JsonProperty("InteriorHeightM")
		public void setInteriorheightm(String interiorheightm)
		{
			this.interiorheightm = interiorheightm;
		}

		public String getInteriorheightf()
		{
			return this.interiorheightf;
		}

		@JsonProperty("InteriorHeightF")
		public void setInteriorheightf(String interiorheightf)
		{
			this.interiorheightf = interiorheightf;
		}

		public String getInteriorheighti()
		{
			return this.interiorheighti;
		}

		@JsonProperty("InteriorHeightI")
		public void setInteriorheighti(String interiorheighti)
		{
			this.interiorheighti = interiorheighti;
		}

		public String getInteriorlengthm()
		{
			return this.interiorlengthm;
		}

		@JsonProperty("InteriorLengthM")
		public void setInteriorlengthm(String interiorlengthm)
		{
			this.interiorlengthm = interiorlengthm;
		}

		public String getInteriorlengthf()
		{
			return this.interiorlengthf;
		}

		@JsonProperty("InteriorLengthF")
		public void setInteriorlengthf(String interiorlengthf)
		{
			this.interiorlengthf = interiorlengthf;
		}

		public String getInteriorlengthi()
		{
			return this.interiorlengthi;
		}

		@JsonProperty("InteriorLengthI")
		public void setInteriorlengthi(String interiorlengthi)
		{
			this.interiorlengthi = interiorlengthi;
		}

		public String getTarek()
		{
			return this.tarek;
		}

		@JsonProperty("TareK")
		public void setTarek(String tarek)
		{
			this.tarek = tarek;
		}

		public String getTarep()
		{
			return this.tarep;
		}

		@JsonProperty("TareP")
		public void setTarep(String tarep)
		{
			this.tarep = tarep;
		}

		public String getPayloadk()
		{
			return this.payloadk;
		}

		@JsonProperty("PayloadK")
		public void setPayloadk(String payloadk)
		{
			this.payloadk = payloadk;
		}

		public String getPayloadp()
		{
			return this.payloadp;
		}

		@JsonProperty("PayloadP")
		public void setPayloadp(String payloadp)
		{
			this.payloadp = payloadp;
		}

		public String getMaxgrossk()
		{
			return this.maxgrossk;
		}

		@JsonProperty("MaxGrossK")
		public void setMaxgrossk(String maxgrossk)
		{
			this.maxgrossk = maxgrossk;
		}

		public String getMaxgrossp()
		{
			return this.maxgrossp;
		}

		@JsonProperty("MaxGrossP")
		public void setMaxgrossp(String maxgrossp)
		{
			this.maxgrossp = maxgrossp;
		}
	}
}
