/*
 * Hosts the home tab and is the activity that push notifications open. Beyond the footer wiring
 * shared with the other tab activities, it shows a one-time welcome dialog on first start. It
 * turns a scanned QR result into a tracking detail screen for the number parsed from it. The back
 * key first closes the web view inside the booking list before normal back handling runs.
 */
package com.teldetix.mobileapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.teldetix.mobileapp.booking.BookingListFragment;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.home.HomeFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;
import com.teldetix.mobileapp.util.PreferencesManager;

public class HomeActivity extends CommonActivity {
	private RelativeLayout mMainLayout;
	View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.tab_home: //home
				initTabHistory(HomeActivity.this, HomeActivity.class);
				break;
			case R.id.tab_alarm: //alarm
				moveToActivity(HomeActivity.this, AlarmActivity.class);
				break;
			case R.id.tab_bookmark: //bookmark
				moveToActivity(HomeActivity.this, BookmarkActivity.class);
				
				break;
			case R.id.tab_setting: //setting
				moveToActivity(HomeActivity.this, SettingActivity.class);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_fragment);
		
		initLayout();
	}

	private void initLayout(){
		log.info("initLayout()");
		((Button) findViewById(R.id.tab_home)).setBackgroundResource(R.drawable.mainmenu_on_01);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_container);
		// This class's own mMainLayout shadows the inherited protected field; init copies the
		// layout into that inherited field.
		init(mMainLayout, getSupportFragmentManager());	
		
		findViewById(R.id.tab_home).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_alarm).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_bookmark).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_setting).setOnClickListener(footerClickListener);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		//check first run
		PreferencesManager pm = PreferencesManager.getInstance();
		// loadInitInfo stays false until saveInitInfo stores true, so the dialog appears only on
		// the first start. The flag is saved before the dialog opens, so leaving during the dialog
		// does not bring it back.
		boolean isInit = pm.loadInitInfo(this);
		if (!isInit){
			pm.saveInitInfo(this, true);
			
			String msg = "Thank you for using ESC Mobile App.\nYou can receive push notification about cargo movement.\n(ESC App>Setting>Alarm Service)";
			DialogManager.openDialog(this, msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every activity result is parsed as a scan. A result with no contents, such as a
		// cancelled scan, shows nothing.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		String msg = "";
		if (scanResult.getContents() != null){
			String url = scanResult.getContents();
			//parse url
			int pos = url.lastIndexOf("bno");
			// The number is the text after the last "=", taken only when "bno" occurs past index
			// 0. For example, "...?bno=ABC123" gives "ABC123". Text without "bno", or starting
			// with it, shows "Invalid QR Code".
			if(pos > 0) {
				final String blNo = url.substring(url.lastIndexOf("=")+1, url.length());
				
				// The tracking screen is added 500 ms later through the fragment tagged "Home". If
				// that fragment is not found by then, nothing opens.
				mMainLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						HomeFragment home = 
								(HomeFragment) getSupportFragmentManager().findFragmentByTag("Home");
						if(home != null){
							BaseFragment frag = TrackDetailFragment.newInstance(blNo);
							home.mAddFragmentCallback.addFragment(frag, "Track");
						}
					}
				}, 500);
			} else {
				msg = "Invalid QR Code";
			}
		} 
		
		if (msg.length() > 0){
			DialogManager.openDialog(this, msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		 // Only a fragment tagged "BookingList" that is a BookingListFragment gets first claim on
		 // back. Its visible web view is hidden and the press is consumed. In every other case
		 // back falls through to the normal handling.
		 BaseFragment frag = (BaseFragment)getSupportFragmentManager().findFragmentByTag("BookingList");
		 if (frag instanceof BookingListFragment) {
			 BookingListFragment f = (BookingListFragment)frag;
			 if(f.isWebviewVisible()) { 
				 f.hideWebview();
			 } else {
				 super.onBackPressed();
			 }
		 } else {
			 super.onBackPressed();
		 }
	}
	
}
