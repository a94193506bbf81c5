/*
 * Shows the settings tab of a four-tab screen with a footer bar. onCreate inflates the layout,
 * marks the setting tab with its highlighted background and calls init with the main container and
 * the fragment manager. One shared listener maps each footer button id to a screen. The home,
 * alarm and bookmark tabs go through moveToActivity. The setting tab, which is this screen, calls
 * initTabHistory instead.
 */
package com.teldetix.mobileapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * The Class SettingActivity.
 */
public class SettingActivity extends CommonActivity
{
	
	/** The m main layout. */
	private RelativeLayout	mMainLayout;
	
	/** The m footer setting. */
	private Button			mFooterSetting;
	
	/** The footer click listener. */
	View.OnClickListener	footerClickListener	= new Button.OnClickListener( )
												{
													
													public void onClick( View v )
													{
														// Any view id not listed below is ignored.
														switch ( v.getId( ) )
														{
														
															case R.id.tab_home:
																moveToActivity( SettingActivity.this,
																		HomeActivity.class );
																break;
															case R.id.tab_alarm:
																moveToActivity( SettingActivity.this,
																		AlarmActivity.class );
																break;
															case R.id.tab_bookmark:
																moveToActivity( SettingActivity.this,
																		BookmarkActivity.class );
																break;
															case R.id.tab_setting:
																// Tapping the active tab resets the tab history to
																// this screen instead of opening a new one.
																initTabHistory( SettingActivity.this,
																		SettingActivity.class );
																break;
														}
													}
												};
												
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teldetix.mobileapp.CommonActivity#onCreate(android.os.Bundle)
	 */
	public void onCreate( Bundle savedInstanceState )
	{
	
		super.onCreate( savedInstanceState );
		setContentView( R.layout.setting_fragment );
		mMainLayout = (RelativeLayout) findViewById( R.id.main_container );
		
		mFooterSetting = (Button) findViewById( R.id.tab_setting );
		mFooterSetting.setOnClickListener( footerClickListener );
		// Only the setting button gets the highlighted background here; the other tab buttons keep
		// the background set by the layout.
		mFooterSetting.setBackgroundResource( R.drawable.mainmenu_on_04 );
		// init runs after setContentView, because main_container must exist for findViewById to
		// return it.
		init( mMainLayout, getSupportFragmentManager( ) );
		
        findViewById(R.id.tab_home).setOnClickListener(this.footerClickListener);
        findViewById(R.id.tab_alarm).setOnClickListener(this.footerClickListener);
        findViewById(R.id.tab_bookmark).setOnClickListener(this.footerClickListener);
        findViewById(R.id.tab_setting).setOnClickListener(this.footerClickListener);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.teldetix.mobileapp.CommonActivity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		// Instance state is not saved.
	}
}
