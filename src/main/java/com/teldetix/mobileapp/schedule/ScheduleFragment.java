/*
 * Builds the schedule menu by loading title strings from a resource array into a one-column
 * SimpleAdapter list. A tap picks one of five schedule screens by row position and passes it, with
 * the tag from mTags at that same index, to mAddFragmentCallback. Both the screen chosen and its
 * tag depend only on the row index, so the resource titles, the position constants and mTags need
 * the same order. The header buttons either go back through the activity or open the tracking
 * search.
 */
package com.teldetix.mobileapp.schedule;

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
import com.teldetix.mobileapp.tracking.TrackSearchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleFragment extends BaseFragment {

	/**
	 * Row indexes compared with the clicked position in scheduleItemClickListener; for example,
	 * the second row (position 1) opens the sailing screen.
	 */
	private final int PROFILE_FRAGMENT = 0;
	private final int SAILING_FRAGMENT = 1;
	private final int ROUTE_FRAGMENT = 2;
	private final int PORT_FRAGMENT = 3;
	private final int VESSEL_FRAGMENT = 4;
	
	private String[] mMenuItems;
	private String[] mTags;
	boolean isAlarmActived;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.schedule, null);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_schedule);
		((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// Indexed by row position, in the same order as the position constants, to supply the tag
		// for the pushed screen.
		mTags = new String[] {
			"ScheduleServiceProfile",
			"ScheduleSailing",
			"ScheduleRoute",
			"SchedulePort",
			"ScheduleVessel"
		};
		
		mMenuItems = getActivity().getResources().getStringArray(R.array.schedule_main_title);
		
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		// Each map holds only the "title" key, which the adapter binds to R.id.menu_list_item in
		// R.layout.menu_item.
		for (int i = 0; i < mMenuItems.length; i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("title", mMenuItems[i]);
			data.add(hm);
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.menu_item,
				new String[] { "title" }, new int[] { R.id.menu_list_item });
		
		ListView scheduleListView = (ListView) v.findViewById(R.id.schedule_list);
		scheduleListView.setAdapter(adapter);
		scheduleListView.setOnItemClickListener(scheduleItemClickListener);
		
		return v;
	}
	
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		
		BaseFragment frag = null;
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.btn_back :
				// Back goes through the activity's own back handling rather than popping the
				// fragment manager directly.
				getActivity().onBackPressed();
				break;
				
			case R.id.btn_track :
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener scheduleItemClickListener = new AdapterView.OnItemClickListener() {
		
		BaseFragment frag = null;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
			// Positions 0 to 4 each build a fresh screen; a later match would overwrite an earlier
			// one, but the constants are distinct, so at most one branch runs.
			if (position == PROFILE_FRAGMENT) {
				frag = new ScheduleServiceProfileFragment();
			}
			
			if (position == SAILING_FRAGMENT) {
				frag = new ScheduleSailingFragment();
			}
			
			if (position == ROUTE_FRAGMENT) {
				frag = new ScheduleRouteFragment();
			}
			
			if (position == PORT_FRAGMENT) {
				frag = new SchedulePortFragment();
			}
			
			if (position == VESSEL_FRAGMENT) {
				frag = new ScheduleVesselFragment();
			}
			
			// The tag is taken from mTags at the same position, for example "ScheduleRoute" for
			// position 2.
			mAddFragmentCallback.addFragment(frag, mTags[position]);
		}
	};

	/**
	 * Writes nothing to outState and does not call super.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
