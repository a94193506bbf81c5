package com.teldetix.mobileapp.data;

/**
 * Login state saved and loaded by PreferencesManager: signed in or not, whether the ID is kept,
 * the user's ID and nation.
 */
public class LoginSettingValues {
	private boolean isLogin;
	private boolean isSaveId;
	private String userId;
	private String nation;

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isSaveId() {
		return isSaveId;
	}

	public void setSaveId(boolean isSaveId) {
		this.isSaveId = isSaveId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}
}
