/*
 * Decodes free-time rules from JSON through Jackson 1.x. The response's FreeTimeList array becomes
 * a Vector of FreeTime entries, each holding seven raw String attributes read from the keys
 * FreeTime, FreeBase, Calendar, Mode, Trade, Line and Size, alongside the RETURNCODE status.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class DemDetFreeTimeData
{
	private String returncode;

	/**
	 * The field and accessors are named freetime, but the JSON key is FreeTimeList; renaming the
	 * setter keeps the mapping because the annotation, not the method name, sets the key.
	 */
	private Vector<FreeTime> freetime;

	public String getReturncode()
	{
		return this.returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public Vector<FreeTime> getFreetime()
	{
		return this.freetime;
	}

	@JsonProperty("FreeTimeList")
	public void setFreetime(Vector<FreeTime> freetime)
	{
		this.freetime = freetime;
	}

	/**
	 * The fields are package-private, and the class has only the implicit constructor; Jackson
	 * sets the values through the annotated setters.
	 */
	public static class FreeTime implements Serializable
	{
		String freetime_freetime;

		String freetime_freebase;

		String freetime_calendar;

		String freetime_mode;

		String freetime_trade;

		String freetime_line;

		String freetime_size;

		public String getFreetime_freetime()
		{
			return this.freetime_freetime;
		}

		@JsonProperty("FreeTime")
		public void setFreetime_freetime(String freetime_freetime)
		{
			this.freetime_freetime = freetime_freetime;
		}

		public String getFreetime_freebase()
		{
			return this.freetime_freebase;
		}

		@JsonProperty("FreeBase")
		public void setFreetime_freebase(String freetime_freebase)
		{
			this.freetime_freebase = freetime_freebase;
		}

		public String getFreetime_calendar()
		{
			return this.freetime_calendar;
		}

		@JsonProperty("Calendar")
		public void setFreetime_calendar(String freetime_calendar)
		{
			this.freetime_calendar = freetime_calendar;
		}

		public String getFreetime_mode()
		{
			return this.freetime_mode;
		}

		@JsonProperty("Mode")
		public void setFreetime_mode(String freetime_mode)
		{
			this.freetime_mode = freetime_mode;
		}

		public String getFreetime_trade()
		{
			return this.freetime_trade;
		}

		@JsonProperty("Trade")
		public void setFreetime_trade(String freetime_trade)
		{
			this.freetime_trade = freetime_trade;
		}

		public String getFreetime_line()
		{
			return this.freetime_line;
		}

		@JsonProperty("Line")
		public void setFreetime_line(String freetime_line)
		{
			this.freetime_line = freetime_line;
		}

		public String getFreetime_size()
		{
			return this.freetime_size;
		}

		@JsonProperty("Size")
		public void setFreetime_size(String freetime_size)
		{
			this.freetime_size = freetime_size;
		}
	}
}
