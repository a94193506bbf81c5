/*
 * Jackson fills this bean through the annotated setters: returncode comes from the "RETURNCODE"
 * key, and detailInfo gets one DetailInfo for each element of the "DetailInfo" array. Every value
 * stays a string, including days, rate and amount, so any number parsing or formatting is left to
 * the code that reads them.
 */
package com.teldetix.mobileapp.data;

import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * DEMDETDetailInquiry.jsp's answer: one container's charge rows, each a kind, a date span, its
 * days, rate, amount and currency.
 */
public class DemDetInquiryDetailData {
	private String returncode;
	/**
	 * Stays null until the setter runs, so an answer with no "DetailInfo" key leaves it null
	 * rather than empty, and readers must check before iterating.
	 */
	private Vector<DetailInfo> detailInfo;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public Vector<DetailInfo> getDetailInfo() {
		return detailInfo;
	}

	@JsonProperty("DetailInfo")
	public void setDetailInfo(Vector<DetailInfo> detailInfo) {
		this.detailInfo = detailInfo;
	}

	/**
	 * Static, so Jackson can create it without an outer instance. Each setter is bound to a
	 * capitalised JSON key, for example "FromDate" for fromDate.
	 */
	public static class DetailInfo {
		private String kind;
		private String fromDate;
		private String toDate;
		private String day;
		private String rate;
		private String amount;
		private String currency;

		public String getKind() {
			return kind;
		}

		@JsonProperty("Kind")
		public void setKind(String kind) {
			this.kind = kind;
		}

		public String getFromDate() {
			return fromDate;
		}

		@JsonProperty("FromDate")
		public void setFromDate(String fromDate) {
			this.fromDate = fromDate;
		}

		public String getToDate() {
			return toDate;
		}

		@JsonProperty("ToDate")
		public void setToDate(String toDate) {
			this.toDate = toDate;
		}

		public String getDay() {
			return day;
		}

		@JsonProperty("Day")
		public void setDay(String day) {
			this.day = day;
		}

		public String getRate() {
			return rate;
		}

		@JsonProperty("Rate")
		public void setRate(String rate) {
			this.rate = rate;
		}

		public String getAmount() {
			return amount;
		}

		@JsonProperty("Amount")
		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getCurrency() {
			return currency;
		}

		@JsonProperty("Currency")
		public void setCurrency(String currency) {
			this.currency = currency;
		}
	}
}
