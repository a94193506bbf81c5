/*
 * Jackson fills this class from an alarm-setting response: RETURNCODE goes to the return code, and
 * the AlarmSetting object goes to five string slots read from the keys Alarm1 through Alarm5.
 */
package com.teldetix.mobileapp.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class AlarmSettingData
{

	private String returncode;
	/**
	 * Stays null until an AlarmSetting key is read.
	 */
	private AlarmSetting alarmSetting;

	public String getReturncode()
	{
		return returncode;
	}

	@JsonProperty("RETURNCODE")
	public void setReturncode(String returncode)
	{
		this.returncode = returncode;
	}

	public AlarmSetting getAlarmSetting()
	{
		return alarmSetting;
	}

	@JsonProperty("AlarmSetting")
	public void setAlarmSetting(AlarmSetting alarmSetting)
	{
		this.alarmSetting = alarmSetting;
	}

	public static class AlarmSetting
	{
		
		/**
		 * These fields are package-private, so other classes in this package can read or set them
		 * directly and skip the setters. JSON input still goes through the annotated setters.
		 */
		String alarm1;
		
		String alarm2;
		
		String alarm3;
		
		String alarm4;
		
		String alarm5;

		public String getAlarm1()
		{
			return alarm1;
		}
		@JsonProperty("Alarm1")
		public void setAlarm1(String alarm1)
		{
			this.alarm1 = alarm1;
		}
		
		public String getAlarm2()
		{
			return alarm2;
		}
		@JsonProperty("Alarm2")
		public void setAlarm2(String alarm2)
		{
			this.alarm2 = alarm2;
		}
		
		public String getAlarm3()
		{
			return alarm3;
		}
		@JsonProperty("Alarm3")
		public void setAlarm3(String alarm3)
		{
			this.alarm3 = alarm3;
		}
		
		public String getAlarm4()
		{
			return alarm4;
		}
		@JsonProperty("Alarm4")
		public void setAlarm4(String alarm4)
		{
			this.alarm4 = alarm4;
		}

		public String getAlarm5()
		{
			return alarm5;
		}
		@JsonProperty("Alarm5")
		public void setAlarm5(String alarm5)
		{
			this.alarm5 = alarm5;
		}
	}
}
