/*
 * Handles incoming push messages. onMessage reads the text from the "MSG" extra and turns ">" into
 * line breaks. When push is enabled in the settings and the user is logged in, it posts an alarm
 * notification whose tap opens HomeActivity with "isPush" set. CommonActivity.onNewIntent then
 * forwards that intent to AlarmActivity. The other callbacks only log.
 */
package com.teldetix.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.PushSettingValues;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.Iterator;

public class GCMIntentService {
	public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	private static final String tag = "GCMIntentService";

	protected void onMessage(Context context, Intent intent) {

		Bundle b = intent.getExtras();
		String title = "";
		String message = ""; 
		// Every extra is logged. The extras bundle must be non-null, and a null value under any
		// key makes toString throw.
		Iterator<String> it = b.keySet().iterator();

		while(it.hasNext())
		{
			String key = it.next();
			String value = b.get(key).toString();

			Log.d(tag, "onMessage. " + key + " : " + value);

			title = "Example Shipping Company";
			if(key.equals("MSG")) {
				message = value;
			}
			
			// Linefeed Control (of the message only)
			if(key.equals("MSG") && value.indexOf(">") > 0) {
				message = value.replaceAll(">", "\n");
			}
		}

		
		PushSettingValues values = PreferencesManager.getInstance().loadPushProperties(context);
		LoginSettingValues userSettingValues = PreferencesManager.getInstance().loadSettingLoginProperties(context);
		boolean login = userSettingValues.isLogin();
		if (values.isPushOn() && login){ // push on & login on
			showToastMessage("[ESC Mobile]\n" + message);

			Intent i = new Intent(context, HomeActivity.class);
			// SINGLE_TOP lets a HomeActivity already on top receive this intent through
			// onNewIntent instead of a new copy being created.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("isPush", true);
			AlarmNotification.addNotification(context, i, "ESC alarm message", title, message);
		}
	}

	private void showToastMessage(final String msg) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
			}
		});

	}
	
	protected void onError(Context context, String errorId) {
		Log.d(tag, "onError. errorId : " + errorId);
	}

	protected void onRegistered(Context context, String regId) {
		Log.d(tag, "onRegistered. regId : " + regId);
	}

	protected void onUnregistered(Context context, String regId) {
		Log.d(tag, "onUnregistered. regId : " + regId);
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d(tag, "onRecoverableError. errorId : " + errorId);

		return false;
	}
}
