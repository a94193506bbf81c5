/*
 * Mutable holder for five separate checkbox flags. Each flag is false on construction, because
 * boolean fields default to false.
 */
package com.teldetix.mobileapp.data;

public class AlarmSettingValue
{
	private boolean isChecked01;
	
	private boolean isChecked02;
	
	private boolean isChecked03;
	
	private boolean isChecked04;
	
	private boolean isChecked05;

	/**
	 * Bean introspection sees this property as checked01, taken from isChecked01 and setChecked01,
	 * not as the field name isChecked01.
	 */
	public boolean isChecked01()
	{
		return isChecked01;
	}

	public void setChecked01(boolean isChecked01)
	{
		this.isChecked01 = isChecked01;
	}

	public boolean isChecked02()
	{
		return isChecked02;
	}

	public void setChecked02(boolean isChecked02)
	{
		this.isChecked02 = isChecked02;
	}

	public boolean isChecked03()
	{
		return isChecked03;
	}

	public void setChecked03(boolean isChecked03)
	{
		this.isChecked03 = isChecked03;
	}

	public boolean isChecked04()
	{
		return isChecked04;
	}

	public void setChecked04(boolean isChecked04)
	{
		this.isChecked04 = isChecked04;
	}

	public boolean isChecked05()
	{
		return isChecked05;
	}

	public void setChecked05(boolean isChecked05)
	{
		this.isChecked05 = isChecked05;
	}
}
