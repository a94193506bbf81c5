/*
 * Decodes a code/description list from JSON through Jackson 1.x: RETURNCODE becomes a String, and
 * the Bound array becomes a Vector of Bound items, each read from the keys Code and Desc.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class DemDetBoundData
{
	private String returncode;

	private Vector<Bound> bound;

	public String getReturncode()
	{
		return this.returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public Vector<Bound> getBound()
	{
		return this.bound;
	}

	@JsonProperty("Bound")
	public void setBound(Vector<Bound> bound)
	{
		this.bound = bound;
	}

	/**
	 * Serializable, so single entries can be placed in a Bundle or Intent extra; the holder class
	 * is not Serializable.
	 */
	public static class Bound implements Serializable
	{
		String boundcode;

		String bounddesc;

		public String getBoundcode()
		{
			return this.boundcode;
		}

		@JsonProperty("Code")
		public void setBoundcode(String boundcode)
		{
			this.boundcode = boundcode;
		}

		public String getBounddesc()
		{
			return this.bounddesc;
		}

		@JsonProperty("Desc")
		public void setBounddesc(String bounddesc)
		{
			this.bounddesc = bounddesc;
		}
	}
}
