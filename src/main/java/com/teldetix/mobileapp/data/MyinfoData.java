/*
 * Jackson fills a small tree of beans from the user-information answer through the annotated
 * setters. The top level holds a return code, one UserInfo object and two arrays, "CustomerCode"
 * and "SCList", and each array element becomes one instance of a nested class. The JSON keys are
 * capitalised and the Java names are not, so the @JsonProperty on each setter is what links them;
 * a setter renamed without its annotation would no longer match the server's key. All values are
 * kept as strings, dates included.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * UserInfo.jsp's answer: the user's profile, customer codes and service contracts.
 */
public class MyinfoData {
	private String returncode;
	/**
	 * A single object, not a list, because the answer carries one "UserInfo" entry.
	 */
	private UserInfo userinfo;
	/**
	 * Each element wraps one code string, so the JSON is an array of objects that each hold a
	 * "CustomerCode" key, the same name as the outer array's key.
	 */
	private ArrayList<CustomerCode> customerCode;
	private ArrayList<SCList> scList;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	@JsonProperty("UserInfo")
	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public ArrayList<CustomerCode> getCustomerCode() {
		return customerCode;
	}

	@JsonProperty("CustomerCode")
	public void setCustomerCode(ArrayList<CustomerCode> customerCode) {
		this.customerCode = customerCode;
	}

	public ArrayList<SCList> getScList() {
		return scList;
	}

	@JsonProperty("SCList")
	public void setScList(ArrayList<SCList> scList) {
		this.scList = scList;
	}

	/**
	 * Static nested class, so Jackson can create it directly; it is filled from the "UserInfo"
	 * object.
	 */
	public static class UserInfo {
		private String firstName;
		private String lastName;
		private String company;
		private String nation;
		private String email;
		private String address;
		/**
		 * Kept as the server's text; no date format is parsed here.
		 */
		private String regDate;

		public String getFirstName() {
			return firstName;
		}

		@JsonProperty("FirstName")
		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		@JsonProperty("LastName")
		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public String getCompany() {
			return company;
		}

		@JsonProperty("Company")
		public void setCompany(String company) {
			this.company = company;
		}

		public String getNation() {
			return nation;
		}

		@JsonProperty("Nation")
		public void setNation(String nation) {
			this.nation = nation;
		}

		public String getEmail() {
			return email;
		}

		@JsonProperty("Email")
		public void setEmail(String email) {
			this.email = email;
		}

		public String getAddress() {
			return address;
		}

		@JsonProperty("Address")
		public void setAddress(String address) {
			this.address = address;
		}

		public String getRegDate() {
			return regDate;
		}

		@JsonProperty("RegDate")
		public void setRegDate(String regDate) {
			this.regDate = regDate;
		}
	}

	/**
	 * Wraps a single value because the server sends each code as an object rather than as a bare
	 * string.
	 */
	public static class CustomerCode {
		private String customerCode;

		public String getCustomerCode() {
			return customerCode;
		}

		@JsonProperty("CustomerCode")
		public void setCustomerCode(String customerCode) {
			this.customerCode = customerCode;
		}
	}

	/**
	 * One service contract row, pairing a code with its description text.
	 */
	public static class SCList {
		private String scCode;
		private String scDesc;

		public String getScCode() {
			return scCode;
		}

		@JsonProperty("SCCode")
		public void setScCode(String scCode) {
			this.scCode = scCode;
		}

		public String getScDesc() {
			return scDesc;
		}

		@JsonProperty("SCDesc")
		public void setScDesc(String scDesc) {
			this.scDesc = scDesc;
		}
	}
}
