/*
 * Receives a response that Jackson fills through the annotated setters: a return code and a list
 * of shipper entries, each entry holding kind, code and name strings. The class also declares
 * Android's Parcelable methods.
 */
package com.teldetix.mobileapp.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("deprecation")
public class ShipViewData implements Parcelable {
	private String returncode;
	private ArrayList<ShipNameDataItem> list;
	
	public String getReturncode() {
		return returncode;
	}
	
	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}
	
	public ArrayList<ShipNameDataItem> getList() {
		return list;
	}
	
	/**
	 * The JSON key is "Shipper", not "list", so this annotation is what routes the array into this
	 * field; an absent key leaves it null.
	 */
	@JsonProperty("Shipper")
	public void setList(ArrayList<ShipNameDataItem> list) {
		this.list = list;
	}

	/**
	 * Zero tells Android that the parceled contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	// Shipper 항목 정보
	public static class ShipNameDataItem {
		private String kind;
		private String shippername;
		private String shippercode;
		
		/**
		 * The nested class is static and has a no-argument constructor, so Jackson can create each
		 * list element without a ShipViewData instance.
		 */
		public ShipNameDataItem() {}
		
		public String getKind() {
			return kind;
		}
		
		@JsonProperty("Kind")
		public void setKind(String kind) {
			this.kind = kind;
		}
		
		public String getShippercode() {
			return shippercode;
		}
		
		@JsonProperty("ShipperCode")
		public void setShippercode(String shippercode) {
			this.shippercode = shippercode;
		}
	
		public String getShippername() {
			return shippername;
		}
		
		@JsonProperty("ShipperName")
		public void setShippername(String shippername) {
			this.shippername = shippername;
		}
	}
}
