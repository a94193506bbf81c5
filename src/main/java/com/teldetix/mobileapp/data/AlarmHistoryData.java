/*
 * Jackson (org.codehaus) fills this class from an alarm-history response: the RETURNCODE key goes
 * to the return code and the AlarmHistory key goes to a list of entries. Every value is kept as a
 * String, so dates and times arrive unparsed.
 */
package com.teldetix.mobileapp.data;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class AlarmHistoryData
{

	private String returncode;
	/**
	 * Stays null if the response has no AlarmHistory key, because no default list is created.
	 */
	private ArrayList<AlarmHistory> alarmHistory;

	public String getReturncode()
	{
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public ArrayList<AlarmHistory> getAlarmHistory()
	{
		return alarmHistory;
	}

	@JsonProperty("AlarmHistory")
	public void setAlarmHistory(ArrayList<AlarmHistory> alarmHistory)
	{
		this.alarmHistory = alarmHistory;
	}

	public static class AlarmHistory
	{
		
		private String blNo;
		private String moveDate;
		private String sendMsg;
		private String alarmKind;
		private String sendDate;
		private String sendTime;
		
		public String getBlNo()
		{
			return blNo;
		}
		public void setBlNo(String blNo)
		{
			this.blNo = blNo;
		}
		
		public String getMoveDate()
		{
			return moveDate;
		}
		public void setMoveDate(String moveDate)
		{
			this.moveDate = moveDate;
		}
		
		public String getSendMsg()
		{
			return sendMsg;
		}
		public void setSendMsg(String sendMsg)
		{
			this.sendMsg = sendMsg;
		}
		
		public String getAlarmKind()
		{
			return alarmKind;
		}
		public void setAlarmKind(String alarmKind)
		{
			this.alarmKind = alarmKind;
		}
		
		public String getSendDate()
		{
			return sendDate;
		}
		public void setSendDate(String sendDate)
		{
			this.sendDate = sendDate;
		}
		
		public String getSendTime()
		{
			return sendTime;
		}
		public void setSendTime(String sendTime)
		{
			this.sendTime = sendTime;
		}
		
		
	}
}
