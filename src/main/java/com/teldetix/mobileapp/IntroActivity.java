/*
 * Shows the intro screen, makes sure a push token is stored, and checks permissions before opening
 * HomeActivity. onCreate reads the stored registration id and, when it is null or empty, starts
 * RegistrationGCMTask, which fetches the Firebase token on a worker thread and saves it. The
 * permission check then runs without waiting for that task. HomeActivity is opened through goMain,
 * either at once when PermissionManager.askForPermission returns true, or later from
 * onRequestPermissionsResult when every requested permission is granted. goMain waits one second,
 * starts HomeActivity and fades the intro layout out.
 */
package com.teldetix.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.teldetix.mobileapp.util.NotificationUtils;
import com.teldetix.mobileapp.util.PermissionManager;
import com.teldetix.mobileapp.util.PreferencesManager;

/**
 * The Class IntroActivity.
 */
public class IntroActivity extends CommonActivity
{
	
	/** The m intro layout. */
	private RelativeLayout	mIntroLayout;
	
	/** The Constant MY_PERMISSION. */
	private static final int	MY_PERMISSION	= 1010;
	
	/** The permissions. */
	private String[]			permissions		= new String[] {
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.CAMERA,
			android.Manifest.permission.GET_ACCOUNTS,
			android.Manifest.permission.READ_PHONE_STATE,
			android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.ACCESS_FINE_LOCATION };
			
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback
	 * #onRequestPermissionsResult(int, java.lang.String[], int[])
	 */
	@Override
	public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults )
	{
		super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		Log.d( "Login", "onRequestPermissionsResult" );
		// Only MY_PERMISSION, the request code passed in permissionChk, is handled; any other code
		// falls through and nothing happens.
		switch ( requestCode )
		{
			case MY_PERMISSION:
				Log.d( "WebView", "PERMISSION FOR WRITE_EXTERNAL_STORAGE" );
				// Check Permissions Granted or not
				boolean checkPer = true;
				// A single denied entry makes checkPer false. An empty grantResults array leaves
				// it true.
				for ( int per : grantResults )
				{
					if ( per != PackageManager.PERMISSION_GRANTED )
					{
						checkPer = false;
					}
				}
				
				if ( checkPer == true )
				{
					goMain();
				}
				else
				{
					// Shown when any permission was denied; the app does not ask again from here.
					AlertDialog.Builder builder = new AlertDialog.Builder( this );
					builder.setTitle( getString( R.string.app_name ) );
					builder.setMessage( "필수 접근권한을 허용하지 않으면 " + this.getString( R.string.app_name )
							+ " 앱을 이용하실 수 없습니다." );
					builder.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener( )
					{
												
												public void onClick( DialogInterface dialog,
														int which )
												{
													finish( );
												}
											} );
					builder.setIcon( android.R.drawable.ic_dialog_info );
					// The dialog cannot be cancelled, so the back key cannot dismiss it and OK,
					// which finishes this activity, is the only way out.
					builder.setCancelable( false );
					builder.create( );
					builder.show( );
				}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teldetix.mobileapp.CommonActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.intro );
		
		PreferencesManager pm = PreferencesManager.getInstance( );
		String regId = pm.loadGCMRegistrationId( this );
		
		log.info( "regId1 : " + regId );
		
		// A null or empty id marks a first run or an earlier fetch that returned nothing, so
		// registration is tried again on every launch until an id is saved.
		if ( regId == null || regId.length( ) == 0 )
		{// 최초 등록시
			// Runs RegisterToFCM on an AsyncTask worker thread; the task returns nothing and
			// onCreate does not wait for it.
			RegistrationGCMTask regGCMTask = new RegistrationGCMTask( );
			regGCMTask.execute( );
		}
		
		permissionChk( );// 권한 체크후에 앱 Start
		
	}
	
	/**
	 * Permission chk.
	 */
	private void permissionChk( )
	{
		// The request code is MY_PERMISSION, so a result from the system dialog comes back through
		// the MY_PERMISSION case in onRequestPermissionsResult.
		boolean per = PermissionManager.askForPermission( this, "MY_PERMISSION", permissions,
				MY_PERMISSION );
		if ( per )
		{
			goMain( );
		}
	}
	
	/**
	 * Go main.
	 */
	private void goMain( )
	{
		mIntroLayout = (RelativeLayout) findViewById( R.id.layout_intro );
		// Posting to the view runs the runnable on the main thread about 1000 ms later, which
		// keeps the intro screen visible for that long.
		mIntroLayout.postDelayed( new Runnable( )
		{
			
			public void run( )
			{
				Intent intent = new Intent( IntroActivity.this, HomeActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
					
				startActivity( intent );
				
				// The fade-out is started after HomeActivity is launched, and this activity is not
				// finished in this method.
				Animation ani = AnimationUtils.loadAnimation( IntroActivity.this,
						R.anim.fade_out );
				
				mIntroLayout.startAnimation( ani );
				
			}
		}, 1000 );
	}
	
	/**
	 * The Class RegistrationGCMTask.
	 */
	class RegistrationGCMTask extends AsyncTask<Void, Void, Void>
	{
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
		 */
		@Override
		protected Void doInBackground( Void... params )
		{
		
			RegisterToFCM( );
			
			return null;
		}
	}
	
	/**
	 * Regist gcm.
	 */
	private void registGCM( )
	{
	
		String regId = "";
		if ( regId != null && regId.length( ) != 0 )
		{
			if ( regId != null && regId.length( ) > 0 )
			{
				log.info( "regId2 : " + regId );
				
				PreferencesManager pm = PreferencesManager.getInstance( );
				pm.saveGCMRegistrationId( this, regId );
			}
		}
	}
	
	
	/**
	 * 
	 * Register to fcm.
	 * 
	 * @description FCM 등록.
	 */
	private void RegisterToFCM( )
	{
		// Firebase returns null here when no token has been generated yet; in that case nothing is
		// saved and the next launch tries again.
		String regId = FirebaseInstanceId.getInstance( ).getToken( );
		if ( regId != null && regId.length( ) > 0 )
		{
			log.info( "regId2 : " + regId );
			
			PreferencesManager pm = PreferencesManager.getInstance( );
			// The token is stored under the same key that onCreate reads back through
			// loadGCMRegistrationId.
			pm.saveGCMRegistrationId( this, regId );
			NotificationUtils mNotificationUtils = new NotificationUtils( this, false, false );
		}
		
	}
	
	
	/**
	 * Checks if is tablet device.
	 * 
	 * @param activityContext
	 *            the activity context
	 * @return true, if is tablet device
	 */
	private boolean isTabletDevice( Context activityContext )
	{
		// Only xlarge screens at medium, high or xhigh
		// density count as tablets, and DENSITY_DEFAULT equals DENSITY_MEDIUM.
		boolean xlarge = ( ( activityContext.getResources( ).getConfiguration( ).screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) == Configuration.SCREENLAYOUT_SIZE_XLARGE );
		if ( xlarge )
		{
			DisplayMetrics metrics = new DisplayMetrics( );
			// The cast needs an Activity context; any other Context type throws
			// ClassCastException.
			Activity activity = (Activity) activityContext;
			activity.getWindowManager( ).getDefaultDisplay( ).getMetrics( metrics );
			
			// DENSITY_DEFAULT has the same value as DENSITY_MEDIUM, so an xlarge screen counts as
			// a tablet only at medium, high or xhigh density.
			if ( metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
					|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
					|| metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
					|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH )
				return true;
		}
		return false;
	}
}
