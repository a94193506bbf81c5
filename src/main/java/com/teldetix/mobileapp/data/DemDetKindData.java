/*
 * Decodes a list of kinds through Jackson 1.x: the DemDetKind array becomes a Vector of Kind
 * items, each filled from Code and Desc, alongside the RETURNCODE string.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class DemDetKindData
{
	private String returncode;

	private Vector<Kind> kind;

	public String getReturncode()
	{
		return this.returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public Vector<Kind> getKind()
	{
		return this.kind;
	}

	/**
	 * The JSON key DemDetKind differs from the property name kind; the annotation alone sets the
	 * mapping.
	 */
	@JsonProperty("DemDetKind")
	public void setKind(Vector<Kind> kind)
	{
		this.kind = kind;
	}

	public static class Kind implements Serializable
	{
		String kindcode;

		String kinddesc;

		public String getKindcode()
		{
			return this.kindcode;
		}

		@JsonProperty("Code")
		public void setKindcode(String kindcode)
		{
			this.kindcode = kindcode;
		}

		public String getKinddesc()
		{
			return this.kinddesc;
		}

		@JsonProperty("Desc")
		public void setKinddesc(String kinddesc)
		{
			this.kinddesc = kinddesc;
		}
	}
}
