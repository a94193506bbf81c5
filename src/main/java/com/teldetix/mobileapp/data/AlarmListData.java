/*
 * Jackson fills this class from an alarm-list response: RETURNCODE goes to the return code and
 * AlarmList goes to a Vector of entries.
 */
package com.teldetix.mobileapp.data;

import java.util.Vector;

import org.codehaus.jackson.annotate.JsonProperty;

public class AlarmListData
{

	private String returncode;
	/**
	 * Stays null when the AlarmList key is absent.
	 */
	private Vector<AlarmList> alarmList;

	public String getReturncode()
	{
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public Vector<AlarmList> getAlarmList()
	{
		return alarmList;
	}

	@JsonProperty("AlarmList")
	public void setAlarmList(Vector<AlarmList> alarmList)
	{
		this.alarmList = alarmList;
	}

	public static class AlarmList
	{
		
		private String blNo;
		
		private String inputDate;
		

		public String getBlNo()
		{
			return blNo;
		}
		public void setBlNo(String blNo)
		{
			this.blNo = blNo;
		}
		
		public String getInputDate()
		{
			return inputDate;
		}
		public void setInputDate(String inputDate)
		{
			this.inputDate = inputDate;
		}
	}
}
