/*
 * Builds and posts the alarm notification from a caller-supplied intent and text. It applies the
 * user's saved sound and vibration preferences and replaces any earlier alarm under the fixed
 * NOTIFICATION_ID. removeNotification cancels the notification and clears the stored manager, and
 * DismissReceiver clears it on swipe. CommonActivity polls isActivatedNotification on each resume
 * to decide whether to replay its launch intent.
 */
package com.teldetix.mobileapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.teldetix.mobileapp.data.PushSettingValues;
import com.teldetix.mobileapp.util.PreferencesManager;

/**
 * Shows at most one alarm notification at a time. The static manager doubles as the "notification
 * showing" flag read by isActivatedNotification; the notification's delete intent clears it when
 * the user swipes the notification away.
 */
public class AlarmNotification {
	/**
	 * Static, so the state is shared by the whole process and starts out null again in a new
	 * process.
	 */
	static NotificationManager mNotiManager;
	private static final int NOTIFICATION_ID = 1;
	
	public static void addNotification(Context context, Intent notificationIntent, 
			String ticker, String contentTitle, String summaryText)
	{
		Notification noti = new Notification(R.drawable.noti_icon_bak, ticker, System.currentTimeMillis());
		
		// Using the current time, truncated to int, as the request code gives each alarm its own
		// PendingIntent. A new alarm's extras therefore do not overwrite those of an older pending
		// intent.
		int intentId = (int)System.currentTimeMillis();
		PendingIntent pi = PendingIntent.getActivity(context, intentId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_view);
		rv.setImageViewResource(R.id.noti_img, R.drawable.noti_icon_bak);
		rv.setTextViewText(R.id.noti_txt, summaryText);
		// The custom RemoteViews layout shows only the icon and summaryText in place of the
		// standard notification layout.
		noti.contentView = rv;
		noti.contentIntent = pi;
		noti.deleteIntent = dismissIntent(context);
		
		PushSettingValues values = PreferencesManager.getInstance().loadPushProperties(context);
		// AUTO_CANCEL removes the notification when it is tapped. The defaults below come from the
		// saved push settings. For example, sound on and swing off gives DEFAULT_SOUND only, and
		// both off adds neither.
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		if (values.isSoundOn() && values.isSwingOn()) {
			Log.i("Noti", "all");
			noti.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		} else if (values.isSoundOn() && !values.isSwingOn()){
			Log.i("Noti", "sound");
			noti.defaults |= Notification.DEFAULT_SOUND;
		} else if (values.isSwingOn() && !values.isSoundOn()){
			Log.i("Noti", "swing");
			noti.defaults |= Notification.DEFAULT_VIBRATE;
		}
		
		mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling before notifying makes a new alarm replace the old one instead of updating it
		// in place.
		mNotiManager.cancel(NOTIFICATION_ID);
		mNotiManager.notify(NOTIFICATION_ID, noti);
	}
	
	public static void removeNotification(Context context){
		mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotiManager.cancel(NOTIFICATION_ID);
		mNotiManager = null;
	}
	
	public static boolean isActivatedNotification(){
		// Returns true from addNotification until removeNotification or a dismiss broadcast.
		// Returns false if no alarm has been posted in this process.
		return (mNotiManager == null) ? false : true;
	}
	
	/** The delete intent of an alarm notification: it clears the flag once the user dismisses it. */
	public static PendingIntent dismissIntent(Context context){
		// With request code 0 and no flags, every call resolves to the same broadcast
		// PendingIntent aimed at DismissReceiver.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, DismissReceiver.class), 0);
	}
	
	public static class DismissReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the flag is reset here; the notification itself has already been dismissed.
			mNotiManager = null;
		}
	}
}
