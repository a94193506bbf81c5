/*
 * Holds four in-memory setting values: auto-login, auto-local and dashboard-default flags plus a
 * current local string. The booleans start false and the string starts null until a setter runs,
 * and nothing here loads or stores them.
 */
package com.teldetix.mobileapp.data;

public class SettingValues {
	private boolean isAutoLogin;
	private boolean isAutoLocal;
	private boolean isDashBoard;
	private String currentLocal;
	
	public boolean isAutoLogin() {
		return isAutoLogin;
	}
	
	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}
	
	public boolean isAutoLocal() {
		return isAutoLocal;
	}
	
	public void setAutoLocal(boolean isAutoLocal) {
		this.isAutoLocal = isAutoLocal;
	}
	
	/**
	 * 대쉬보드 디폴트 설정값
	 */
	public boolean isDashBoard() {
		return isDashBoard;
	}
	
	/**
	 * 대쉬보드 디폴트 설정값
	 * @param isDashBoard
	 */
	public void setDashBoard(boolean isDashBoard) {
		this.isDashBoard = isDashBoard;
	}

	public String getCurrentLocal() {
		return currentLocal;
	}

	public void setCurrentLocal(String currentLocal) {
		this.currentLocal = currentLocal;
	}
}
