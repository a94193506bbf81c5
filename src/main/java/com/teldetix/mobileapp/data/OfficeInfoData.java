/*
 * Jackson fills this bean from an office's answer: one OfficeInfoDataItem comes from the
 * "OfficeInfo" object, and list gets one OfficeEmpInfoDataItem per element of the "EmpInfo" array.
 * The address is kept here as one string, so splitting it into lines is left to the code that
 * shows it.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * OfficeInfo.jsp's answer: the office's address (lines split by "^"), phone, fax and map page,
 * and its staff rows.
 */
public class OfficeInfoData {
	private String returncode;
	private OfficeInfoDataItem officeInfo;
	/**
	 * Named list in Java but bound to "EmpInfo". If the answer has no such array, it stays null.
	 */
	private ArrayList<OfficeEmpInfoDataItem> list;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public OfficeInfoDataItem getOfficeInfo() {
		return officeInfo;
	}

	@JsonProperty("OfficeInfo")
	public void setOfficeInfo(OfficeInfoDataItem officeInfo) {
		this.officeInfo = officeInfo;
	}

	public ArrayList<OfficeEmpInfoDataItem> getList() {
		return list;
	}

	@JsonProperty("EmpInfo")
	public void setList(ArrayList<OfficeEmpInfoDataItem> list) {
		this.list = list;
	}

	/**
	 * Static, so Jackson can build it with no outer instance. It holds the office's contact fields
	 * and its page address.
	 */
	public static class OfficeInfoDataItem {
		private String address;
		private String tel;
		private String fax;
		private String url;

		public String getAddress() {
			return address;
		}

		@JsonProperty("Address")
		public void setAddress(String address) {
			this.address = address;
		}

		public String getTel() {
			return tel;
		}

		@JsonProperty("Tel")
		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getFax() {
			return fax;
		}

		@JsonProperty("Fax")
		public void setFax(String fax) {
			this.fax = fax;
		}

		public String getUrl() {
			return url;
		}

		@JsonProperty("Url")
		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * One staff row, holding a department, a name and an email.
	 */
	public static class OfficeEmpInfoDataItem {
		private String department;
		private String empname;
		private String email;

		public String getDepartment() {
			return department;
		}

		@JsonProperty("Department")
		public void setDepartment(String department) {
			this.department = department;
		}

		public String getEmpname() {
			return empname;
		}

		/**
		 * The JSON key is "EmpName" with a capital N, while the Java name is all lower case after
		 * the first letter.
		 */
		@JsonProperty("EmpName")
		public void setEmpname(String empname) {
			this.empname = empname;
		}

		public String getEmail() {
			return email;
		}

		@JsonProperty("Email")
		public void setEmail(String email) {
			this.email = email;
		}
	}
}
