/*
 * Handles incoming Firebase Cloud Messaging messages and turns each one into a toast and a
 * status-bar notification. Title and body come from the notification part first. Data keys then
 * replace them, and "message", checked last, has the final say over the body. Nothing is shown
 * when the stored push settings have push turned off. The sent, deleted and error callbacks only
 * call super.
 */
package com.teldetix.mobileapp;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teldetix.mobileapp.data.PushSettingValues;
import com.teldetix.mobileapp.util.NotificationUtils;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.Map;

/**
 * The Class MyFirebaseMessagingService.
 * 
 * @description FCM Payload서비스/
 * @fileName MyFirebaseMessagingService.java
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{

	/** The Constant TAG. */
	private static final String TAG = "MyFirebaseMsgService";

	/** The Constant GROUP_KEY_WORK_EMAIL. */
	private static final String GROUP_KEY_WORK_EMAIL = "com.teldetix.mobileapp.FirebaseMessaging";
	
	/** The Constant NOTIFICATION_GROUP_ID. */
	public static final int		NOTIFICATION_GROUP_ID					= 0;

	/** The Constant PREF_KEY_NOTIFICATION_SORT_KEY. */
	private static final String	PREF_KEY_NOTIFICATION_SORT_KEY			= "PREF_KEY_NOTIFICATION_SORT_KEY";
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.google.firebase.messaging.FirebaseMessagingService#
	 * onDeletedMessages()
	 */
	@Override
	public void onDeletedMessages( )
	{
		super.onDeletedMessages( );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.google.firebase.messaging.FirebaseMessagingService#onMessageSent(
	 * java.lang.String)
	 */
	@Override
	public void onMessageSent( String s )
	{
		super.onMessageSent( s );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.google.firebase.messaging.FirebaseMessagingService#onSendError(java
	 * .lang.String, java.lang.Exception)
	 */
	@Override
	public void onSendError( String s, Exception e )
	{
		super.onSendError( s, e );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.google.firebase.messaging.FirebaseMessagingService#onMessageReceived
	 * (com.google.firebase.messaging.RemoteMessage)
	 */
	@Override
	public void onMessageReceived( RemoteMessage remoteMessage )
	{
		super.onMessageReceived( remoteMessage );

		Log.e( "Messaging", ">>>>>>>>>>>>>>>>>>>>>> onMessageReceived() <<<<<<<<<<<<<<<<<<<<<<< " );

		// This is null for data-only messages, so title and body may stay null.
		RemoteMessage.Notification notificationData = remoteMessage.getNotification( );
		Map<String, String> dataMap = remoteMessage.getData( );

		for ( String key : dataMap.keySet( ) )
		{
			Log.i( "Messaging", key + " : " + dataMap.get( key ) + " : " + dataMap.get( key )
					.getClass( )
					.getName( ) );

		}

		// Data-only messages carry no notification part
		String title = null;
		String body = null;
		if ( notificationData != null )
		{
			title = notificationData.getTitle( );
			notificationData.getIcon( );
			body = notificationData.getBody( );
		}

		// Data keys replace the notification fields. For example, a notification body "A" with
		// data message "B" ends with body "B".
		if ( dataMap.containsKey( "gcm.notification.title" ) )
			title = dataMap.get( "gcm.notification.title" );
		if ( dataMap.containsKey( "gcm.notification.body" ) )
			body = dataMap.get( "gcm.notification.body" );
		if ( dataMap.containsKey( "data" ) )
		{
			String data = dataMap.get( "data" );
		}
		if ( dataMap.containsKey( "message" ) )
			body = dataMap.get( "message" );

		// The push settings are reloaded for every message, so a change takes effect at the next
		// message without restarting the service.
		PushSettingValues p = PreferencesManager.getInstance( ).loadPushProperties( this );
		// Returning here skips both the toast and the notification.
		if ( !p.isPushOn( ) )
			return;
		PreferencesManager.getInstance( )
				.loadSettingLoginProperties( this )
				.isLogin( );
		// FirebaseMessagingService calls onMessageReceived off the main thread, so the toast is
		// sent through showToastMessage, which posts it to the main looper.
		showToastMessage( "[HMM Mobile]\n" + body );

					Intent i = new Intent( this, HomeActivity.class );
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.putExtra("isPush", true);
					// With request code 0 and FLAG_UPDATE_CURRENT, every message reuses one
					// PendingIntent and only updates its extras.
					PendingIntent pi = PendingIntent.getActivity( this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
					                                            
					// The vibration and sound flags come from the same push settings checked
					// above.
					NotificationUtils mNotificationUtils = new NotificationUtils( this, p.isSwingOn( ),p.isSoundOn( ) );
					NotificationCompat.Builder nb =  mNotificationUtils.getAndroidChannelNotification(title, body);
					nb.setContentIntent(pi);
					nb.setDeleteIntent(AlarmNotification.dismissIntent(this));
					// A fixed id makes each new message replace the previous notification instead
					// of adding another one.
					mNotificationUtils.getManager().notify( 92311236, nb.build() );
					// Stores the manager in a static field on AlarmNotification, shared by all
					// code in the process.
					AlarmNotification.mNotiManager = mNotificationUtils.getManager();
	}

	/**
	 * Show toast message.
	 * 
	 * @param msg
	 *            the msg
	 */
	private void showToastMessage( final String msg )
	{
		// A Handler on the main looper is used because Toast needs a looper thread.
		Handler h = new Handler( Looper.getMainLooper( ) );
		
		h.post( new Runnable( )
		{
			
			public void run( )
			{
				Toast t = Toast.makeText( getApplicationContext( ), msg, Toast.LENGTH_SHORT );
				t.setGravity( Gravity.CENTER, 0, 0 );
				t.show( );
			}
		} );
	}
}
