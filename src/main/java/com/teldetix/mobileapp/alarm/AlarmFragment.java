/*
 * Shows the alarm section's start screen, a list of menu rows read from the string array
 * alarm_menu_title, under a header whose track button opens the tracking search. Tapping a row
 * checks the saved login state and opens the list, history or settings screen by row position, or
 * the login screen when no user is logged in. All new screens go through the add-fragment callback
 * that BaseFragment provides. onAttach must run before onCreateView, because building the menu
 * reads resources through the stored activity.
 */
package com.teldetix.mobileapp.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmFragment extends BaseFragment {
	
	
	/**
	 * Row positions of the three menu entries, so the order of alarm_menu_title must match: row 0
	 * opens the list, row 1 the history and row 2 the settings.
	 */
	private final int ALARM_LIST_FRAGMENT = 0;
	private final int ALARM_HISTORY_FRAGMENT = 1;
	private final int ALARM_SETTING_FRAGMENT = 2;
	
	private Activity mActivity;
	private String[] mMenuItems;
	
	
	/**
	 * Stores index in the arguments under the key "index"; nothing in this class reads it back.
	 */
	public static AlarmFragment newInstance(int index) {
		AlarmFragment f = new AlarmFragment();
		
		Bundle args = new Bundle();
		args.putInt("index", index);
	
		f.setArguments(args);
		
		return f;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Kept for reading resources and login preferences from inside the listeners.
		mActivity = activity;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.alarm_main, null);
		
		
		v.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		
		
		// Set title
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_alarm_main);
		
		((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		
		// Set menu
		mMenuItems = mActivity.getResources().getStringArray(R.array.alarm_menu_title);
		
		// Each row is a one-entry map whose "title" key SimpleAdapter binds to menu_list_item, so
		// three titles give three maps in the array's order.
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		
		for (int i = 0; i < mMenuItems.length; i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("title", mMenuItems[i]);
			data.add(hm);
		}
		
		SimpleAdapter adapter = new SimpleAdapter(mActivity, data, R.layout.menu_item,
				new String[] { "title" }, new int[] { R.id.menu_list_item });
		
		ListView listView = (ListView) v.findViewById(R.id.alarm_main_menu);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listItemClickListener);
		
		return v;
	}
		
	
	
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		BaseFragment frag = null;
		
		@Override
		public void onClick(View v) {
			frag = TrackSearchFragment.newInstance();
			mAddFragmentCallback.addFragment(frag, "Tracking");
		}
	};
	
	
	/**
	 * The chosen fragment is a field of this listener and is not reset between clicks.
	 */
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {	
		BaseFragment frag = null;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Check if user logs in
			LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
			boolean isLogin = settings.isLogin();

			if (isLogin) {
				if (position == ALARM_LIST_FRAGMENT)
					frag = new AlarmListFragment();
				if (position == ALARM_HISTORY_FRAGMENT)
					frag = new AlarmHistoryFragment();
				if (position == ALARM_SETTING_FRAGMENT)
					frag = new AlarmSettingFragment();
				
			} else {
				frag = new SettingLoginFragment();
			}
			
			if (frag != null) { 
				mAddFragmentCallback.addFragment(frag, "");
			}
		}
		
	};
	
}
