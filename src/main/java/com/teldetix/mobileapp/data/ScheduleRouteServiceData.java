/*
 * Maps a service list response into returncode and a list of Service items, each pairing a
 * ServiceCode with its ServiceDesc.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ScheduleRouteServiceData {

	private String returncode;
	/**
	 * Null if the Service key is absent; otherwise it holds one Service per array element, in
	 * order.
	 */
	private ArrayList<Service> service;

	public String getReturncode() {
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public ArrayList<Service> getService() {
		return service;
	}

	@JsonProperty("Service")
	public void setService(ArrayList<Service> service) {
		this.service = service;
	}

	/**
	 * Its fields are private, so the getters are the only way to read them.
	 */
	public static class Service {
		private String serviceCode;
		private String serviceDesc;

		public String getServiceCode() {
			return serviceCode;
		}

		@JsonProperty("ServiceCode")
		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		public String getServiceDesc() {
			return serviceDesc;
		}

		@JsonProperty("ServiceDesc")
		public void setServiceDesc(String serviceDesc) {
			this.serviceDesc = serviceDesc;
		}

	}
}
