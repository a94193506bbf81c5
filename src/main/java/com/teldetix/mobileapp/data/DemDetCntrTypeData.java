/*
 * Decodes the list of container types as code/description pairs through Jackson 1.x: the CntrType
 * array fills a Vector of CntrType items from their Code and Desc keys, alongside the RETURNCODE
 * string.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class DemDetCntrTypeData
{
	private String returncode;

	/**
	 * Stays null if the response has no CntrType key; an empty JSON array yields an empty Vector
	 * instead, so callers must handle both cases.
	 */
	private Vector<CntrType> cntrType;

	public String getReturncode()
	{
		return this.returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public Vector<CntrType> getCntrType()
	{
		return this.cntrType;
	}

	@JsonProperty("CntrType")
	public void setCntrType(Vector<CntrType> cntrType)
	{
		this.cntrType = cntrType;
	}

	public static class CntrType implements Serializable
	{
		String cntrtypecode;

		String cntrtypedesc;

		public String getCntrtypecode()
		{
			return this.cntrtypecode;
		}

		@JsonProperty("Code")
		public void setCntrtypecode(String cntrtypecode)
		{
			this.cntrtypecode = cntrtypecode;
		}

		public String getCntrtypedesc()
		{
			return this.cntrtypedesc;
		}

		@JsonProperty("Desc")
		public void setCntrtypedesc(String cntrtypedesc)
		{
			this.cntrtypedesc = cntrtypedesc;
		}
	}
}
