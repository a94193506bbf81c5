/*
 * A plain holder for three on/off flags with no JSON binding. Each flag defaults to false until
 * its setter runs, and the accessors follow the boolean isX/setX bean pattern.
 */
package com.teldetix.mobileapp.data;

public class PushSettingValues {

	private boolean isPushOn;
	
	private boolean	isSoundOn;
	
	private boolean	isSwingOn;

	public boolean isPushOn() {
		return isPushOn;
	}

	public void setPushOn(boolean isPushOn) {
		this.isPushOn = isPushOn;
	}

	public boolean isSoundOn() {
		return isSoundOn;
	}

	public void setSoundOn(boolean isSoundOn) {
		this.isSoundOn = isSoundOn;
	}

	public boolean isSwingOn() {
		return isSwingOn;
	}

	public void setSwingOn(boolean isSwingOn) {
		this.isSwingOn = isSwingOn;
	}
	
	
	
	
	
}
