/*
 * Hosts the alarm tab: it lays out the alarm screen, marks the alarm footer button as active and
 * wires all four footer tabs to the navigation helpers inherited from CommonActivity. When it is
 * started with the "isPush" extra set, it picks a fragment by login state and pushes it through
 * the fragment tagged "Alarm". Logged-in users get the alarm history; everyone else gets the login
 * settings screen. A tapped push notification therefore lands on the relevant screen.
 */
package com.teldetix.mobileapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.teldetix.mobileapp.alarm.AlarmFragment;
import com.teldetix.mobileapp.alarm.AlarmHistoryFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.util.PreferencesManager;

public class AlarmActivity extends CommonActivity {
	private Button mFooterAlarm;
	private RelativeLayout mMainLayout;
	/**
	 * Tapping the alarm tab while already on it restarts this activity through initTabHistory. The
	 * other tabs bring their existing activity to the front through moveToActivity.
	 */
	View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.tab_home: //home
				moveToActivity(AlarmActivity.this, HomeActivity.class);
				break;
			case R.id.tab_alarm: //alarm
				initTabHistory(AlarmActivity.this, AlarmActivity.class);
				break;
			case R.id.tab_bookmark: //bookmark
				moveToActivity(AlarmActivity.this, BookmarkActivity.class);
				break;
			case R.id.tab_setting: //setting
				moveToActivity(AlarmActivity.this, SettingActivity.class);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarm_fragment);
		
		mMainLayout = (RelativeLayout) findViewById(R.id.main_container);
		// The alarm tab's "on" background marks this as the current tab.
		mFooterAlarm = (Button) findViewById(R.id.tab_alarm);
		mFooterAlarm.setOnClickListener(footerClickListener);
		mFooterAlarm.setBackgroundResource(R.drawable.mainmenu_on_02);
		// Registers this container and fragment manager with CommonActivity. Without it,
		// mFragManager stays null and onKeyDown skips the double-press exit check.
		init(mMainLayout, getSupportFragmentManager());	
		
		findViewById(R.id.tab_home).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_alarm).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_bookmark).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_setting).setOnClickListener(footerClickListener);
		
		// CommonActivity.onNewIntent sets this extra when it forwards a push intent. Ordinary tab
		// navigation leaves it false.
		boolean isPush = getIntent().getBooleanExtra("isPush", false);
		if (isPush){
			LoginSettingValues settings =  PreferencesManager.getInstance().loadSettingLoginProperties(this);
			BaseFragment frag = null;
			String tag = "";
			if (settings.isLogin()){ //alarm history
				log.info("isLogin is true ");
				frag = new AlarmHistoryFragment();
				tag = "AlarmHistory";
			} else { //setting - login
				log.info("isLogin is false ");
				frag = new SettingLoginFragment();
				tag = "Setting_Login";
			}

			AlarmFragment alarm = 
					(AlarmFragment) getSupportFragmentManager().findFragmentByTag("Alarm");
			// If no fragment tagged "Alarm" is in the manager at this point, the chosen fragment
			// is not added.
			if(alarm != null){
				// The callback is the host activity cast in BaseFragment.onAttach, so this runs
				// CommonActivity.addFragment. That call ignores adds made within 800 ms of the
				// previous one.
				alarm.mAddFragmentCallback.addFragment(frag, tag);
			}
		}

	}
}
