/*
 * Decodes a tariff response through Jackson 1.x into the RETURNCODE status and two parallel lists:
 * TariffList becomes a Vector of Tariff headers and DetailList a Vector of Detail rows. Both item
 * types carry a Seq value, but nothing in these classes links a Detail to a Tariff, so any pairing
 * by Seq or by position is up to the caller. Every value is stored as the String received.
 */
package com.teldetix.mobileapp.data;

import java.io.Serializable;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class DemDetTariffData
{
	private String returncode;

	private Vector<Tariff> tariffList;

	/**
	 * Either list may be null if its key is missing, independently of the other.
	 */
	private Vector<Detail> detailList;

	public String getReturncode()
	{
		return this.returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public Vector<Tariff> getTariffList()
	{
		return this.tariffList;
	}

	@JsonProperty("TariffList")
	public void setTariffList(Vector<Tariff> tariffList)
	{
		this.tariffList = tariffList;
	}

	public Vector<Detail> getDetailList()
	{
		return this.detailList;
	}

	@JsonProperty("DetailList")
	public void setDetailList(Vector<Detail> detailList)
	{
		this.detailList = detailList;
	}

	/**
	 * One row of the detail list: Seq, Days and four column values read from the keys CNTR20,
	 * CNTR40, CNTR4H and CNTR45, all unparsed Strings.
	 */
	public static class Detail implements Serializable
	{
		private String seq;

		/**
		 * Days is text, so ordering rows by it needs numeric parsing; String comparison puts "10"
		 * before "9".
		 */
		private String days;

		private String cntr20;

		private String cntr40;

		private String cntr4h;

		private String cntr45;

		public String getSeq()
		{
			return this.seq;
		}

		@JsonProperty("Seq")
		public void setSeq(String seq)
		{
			this.seq = seq;
		}

		public String getDays()
		{
			return this.days;
		}

		@JsonProperty("Days")
		public void setDays(String days)
		{
			this.days = days;
		}

		public String getCntr20()
		{
			return this.cntr20;
		}

		@JsonProperty("CNTR20")
		public void setCntr20(String cntr20)
		{
			this.cntr20 = cntr20;
		}

		public String getCntr40()
		{
			return this.cntr40;
		}

		@JsonProperty("CNTR40")
		public void setCntr40(String cntr40)
		{
			this.cntr40 = cntr40;
		}

		public String getCntr4h()
		{
			return this.cntr4h;
		}

		@JsonProperty("CNTR4H")
		public void setCntr4h(String cntr4h)
		{
			this.cntr4h = cntr4h;
		}

		public String getCntr45()
		{
			return this.cntr45;
		}

		@JsonProperty("CNTR45")
		public void setCntr45(String cntr45)
		{
			this.cntr45 = cntr45;
		}

	}

	/**
	 * A tariff header entry with Seq, Trade, DayTerm, Currency, Mode and Terminal, each mapped
	 * from the key with the same capitalised name.
	 */
	public static class Tariff implements Serializable
	{
		private String seq;

		private String trade;

		private String dayTerm;

		private String currency;

		private String mode;

		private String terminal;

		public String getSeq()
		{
			return this.seq;
		}

		@JsonProperty("Seq")
		public void setSeq(String seq)
		{
			this.seq = seq;
		}

		public String getTrade()
		{
			return this.trade;
		}

		@JsonProperty("Trade")
		public void setTrade(String trade)
		{
			this.trade = trade;
		}

		public String getDayTerm()
		{
			return this.dayTerm;
		}

		@JsonProperty("DayTerm")
		public void setDayTerm(String dayTerm)
		{
			this.dayTerm = dayTerm;
		}

		public String getCurrency()
		{
			return this.currency;
		}

		@JsonProperty("Currency")
		public void setCurrency(String currency)
		{
			this.currency = currency;
		}

		public String getMode()
		{
			return this.mode;
		}

		@JsonProperty("Mode")
		public void setMode(String mode)
		{
			this.mode = mode;
		}

		public String getTerminal()
		{
			return this.terminal;
		}

		@JsonProperty("Terminal")
		public void setTerminal(String terminal)
		{
			this.terminal = terminal;
		}
	}
}
