/*
 * Shared base for the tab activities. It registers each instance with ProcessManager on create and
 * removes it on destroy, sets up file logging, and implements the two callbacks BaseFragment
 * subclasses use to add or replace fragments in R.id.fragment_container. Subclasses must call init
 * with their container and fragment manager, because the back-key exit prompt depends on both. It
 * also forwards push intents to AlarmActivity, both when a new intent arrives and on each resume
 * while an alarm notification is flagged as showing.
 */
package com.teldetix.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.code.microlog4android.Logger;
import com.teldetix.mobileapp.common.Definition;
import com.teldetix.mobileapp.util.DateUtility;
import com.teldetix.mobileapp.util.LogManager;
import com.teldetix.mobileapp.util.ProcessManager;

public class CommonActivity extends FragmentActivity 
		implements BaseFragment.AddFragmentCallback, BaseFragment.ReplaceFragmentCallback {
	
	private FragmentManager mFragManager;
	protected RelativeLayout mMainLayout;
	private long mPrevTime;
	private final int DELAY_TIME = 800;
	protected ProcessManager pm;
	protected static Logger log;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The logger is static and is set before super.onCreate, so the density logging below and
		// the subclasses can use it. Each new activity rebuilds it with the current day's file
		// name.
		setLogger();
		pm = ProcessManager.getInstance();
		pm.addActivity(this);

		super.onCreate(savedInstanceState);
		
		//common
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		log.debug("density=" + metrics.density);
		log.debug("densityDpi=" + metrics.densityDpi);
		log.debug("scaledDensity=" + metrics.scaledDensity);
		log.debug("widthPixels=" + metrics.widthPixels);
		log.debug("heightPixels=" + metrics.heightPixels);
		log.debug("xDpi=" + metrics.xdpi);
		log.debug("yDpi=" + metrics.ydpi);
	}
	
	@Override
	protected void onPostResume(){
		super.onPostResume();
		
		boolean activateNoti = AlarmNotification.isActivatedNotification();
			
		// Replays the launch intent through onNewIntent. An "isPush" intent then reaches
		// AlarmActivity even when this activity was only resumed. That path clears the
		// notification flag, so the redirect happens once per notification.
		if (activateNoti && getIntent() != null){
			onNewIntent(getIntent());
		}
		//remove activity transition
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			boolean isPush = intent.getBooleanExtra("isPush", false);
			log.info("isPush : " + isPush);
			if (isPush){ //push message to navigate alarm screen
				// Removing the notification also resets the flag that onPostResume reads, so later
				// resumes do not repeat this redirect.
				AlarmNotification.removeNotification(this);
				Intent i = new Intent(this, AlarmActivity.class);
				i.putExtra("isPush", isPush);
				startActivity(i);
			}
		}
	}

	private boolean isBackBtnPressed = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// With an empty back stack, back needs two presses within 2000 ms. The first shows a toast
		// and returns without calling super. The second ends every activity registered with
		// ProcessManager and then falls through to the default handling. With fragments on the
		// stack, super pops them normally.
		if(keyCode == KeyEvent.KEYCODE_BACK && mFragManager != null){
			if (mFragManager.getBackStackEntryCount() == 0){
				if (!isBackBtnPressed){
					Toast.makeText(CommonActivity.this, "Please touch on back button once again to close the app.", Toast.LENGTH_SHORT).show();
					isBackBtnPressed = true;

					// The reset runs on mMainLayout, which init sets together with mFragManager,
					// so it is non-null whenever this branch is reached with a layout passed to
					// init.
					mMainLayout.postDelayed(new Runnable() {
						public void run() {
							isBackBtnPressed = false;
						}
					}, 2000);
					
					return result;
					
				} else {
					pm.allEndActivity();
					
				}
			}
		}
		
		result = super.onKeyDown(keyCode, event);	
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		pm.deleteActivity(this);
	}
	
	@Override
	public void finish(){
		super.finish();
		//remove activity transition
		overridePendingTransition(0, 0);
	}
	
	private static void setLogger(){
		String logFileName = "/ESC/esc_" + DateUtility.getNowDateTime("yyyyMMdd") +".txt";
		log = LogManager.getLogger();
		LogManager.initSetting(log, Definition.LOG_TARGET, Definition.LOG_LEVEL, logFileName);
	}
	
	//common method-----------------------
	public void init(RelativeLayout rl, FragmentManager fm){
		mMainLayout = rl;
		mFragManager = fm;
	}
	
	public void moveToActivity(Activity myActivity, Class<?> cls){
		Intent intent = new Intent(myActivity, cls);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
		// new copy for each tab switch.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		myActivity.startActivity(intent);
	}
	
	public void initTabHistory(Activity myActivity, Class<?> cls){
		Intent i = new Intent(myActivity, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myActivity.startActivity(i);
	}
	
	//implement interface
	@Override
	public void addFragment(BaseFragment frag, String tag) {
		long crrTime = System.currentTimeMillis();
		// Calls less than DELAY_TIME (800 ms) apart are dropped. For example, an add 300 ms after
		// the previous call is ignored. mPrevTime is updated even for dropped calls, so a run of
		// rapid taps keeps blocking until a gap exceeds 800 ms.
		if (crrTime - mPrevTime > DELAY_TIME){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The tag "NO_ANIMATION" turns off the slide animations and also becomes the
			// fragment's tag. A null tag throws NullPointerException here.
			if(!tag.equals("NO_ANIMATION")){
				ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
						R.anim.slide_in_right, R.anim.slide_out_right);
			}
			ft.add(R.id.fragment_container, frag, tag);
			ft.addToBackStack(null);
			// Committing while allowing state loss lets this run from posted Runnables even after
			// the activity's state has been saved.
			ft.commitAllowingStateLoss();
		}
		mPrevTime = crrTime;
	}
	
	@Override
	public void replaceFragment(BaseFragment frag, String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(!tag.equals("NO_ANIMATION")){
			ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
					R.anim.slide_in_right, R.anim.slide_out_right);
		}
		ft.replace(R.id.fragment_container, frag, tag);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
}
