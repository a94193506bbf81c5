/*
 * Hosts the bookmark tab: it lays out the bookmark screen, marks the bookmark footer button as
 * active and routes the four footer tabs through CommonActivity's helpers. Tapping its own tab
 * restarts it; the other tabs are brought to the front.
 */
package com.teldetix.mobileapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class BookmarkActivity extends CommonActivity {
	private Button mFooterBookmark;
	private RelativeLayout mMainLayout;
	View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.tab_home: //home
				moveToActivity(BookmarkActivity.this, HomeActivity.class);
				break;
			case R.id.tab_alarm: //alarm
				moveToActivity(BookmarkActivity.this, AlarmActivity.class);
				break;
			case R.id.tab_bookmark: //bookmark
				initTabHistory(BookmarkActivity.this, BookmarkActivity.class);
				break;
			case R.id.tab_setting: //setting
				moveToActivity(BookmarkActivity.this, SettingActivity.class);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bookmark_fragment);
		
		mMainLayout = (RelativeLayout) findViewById(R.id.main_container);
		// The bookmark tab's "on" background marks this as the current tab.
		mFooterBookmark = (Button) findViewById(R.id.tab_bookmark);
		mFooterBookmark.setOnClickListener(footerClickListener);
		mFooterBookmark.setBackgroundResource(R.drawable.mainmenu_on_03);
		// Gives CommonActivity the container and fragment manager. The back-key exit prompt in
		// onKeyDown needs both.
		init(mMainLayout, getSupportFragmentManager());	
		
		findViewById(R.id.tab_home).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_alarm).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_bookmark).setOnClickListener(footerClickListener);
		findViewById(R.id.tab_setting).setOnClickListener(footerClickListener);
	}
}
