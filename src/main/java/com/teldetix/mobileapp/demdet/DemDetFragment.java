/*
 * Shows the DEM/DET main menu as a list built from a string-array resource, plus header buttons
 * that go back or open tracking search. Clicking a row pushes a sub-screen through
 * mAddFragmentCallback, and the clicked position decides which one. The order of the
 * dem_det_main_title entries must therefore match TARIFF_FRAGMENT, INQUIRY_FRAGMENT and mTags. The
 * inquiry row reads the saved login state at click time and, when the user is not logged in,
 * pushes the login settings screen instead.
 */
package com.teldetix.mobileapp.demdet;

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

public class DemDetFragment extends BaseFragment{
	/**
	 * List positions of the menu rows, which also index mTags, so both must follow the resource
	 * array's order.
	 */
	private final int TARIFF_FRAGMENT = 0;
	private final int INQUIRY_FRAGMENT = 1;

	private String[] mMenuItems = null;
	private String[] mTags = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dem_det, null);
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);

		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_dem_det);

		// Consume touches so they don't reach fragments underneath
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Back-stack tags for the pushed screens, indexed by the clicked position.
		mTags = new String[]{"DEM/DET Tariff", "DEM/DET inquiry"};

		mMenuItems = getActivity().getResources().getStringArray(R.array.dem_det_main_title);

		// Each row is a one-key map, and SimpleAdapter binds its "title" value into the
		// menu_list_item TextView of the menu_item layout.
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for(int i = 0; i < mMenuItems.length; i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("title", mMenuItems[i]);
			data.add(hm);
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.menu_item, 
				new String[] {"title"},
				new int[] {R.id.menu_list_item});

		ListView demDetListView = (ListView)v.findViewById(R.id.dem_det_list);
		demDetListView.setAdapter(adapter);
		demDetListView.setOnItemClickListener(demDetItemClickListener);

		return v;
	}

	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		BaseFragment frag = null;
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_back:
				// Hands back navigation to the activity's back handling rather than popping the
				// fragment manager directly.
				getActivity().onBackPressed();
				break;
			case R.id.btn_track:	
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};

	AdapterView.OnItemClickListener demDetItemClickListener = new AdapterView.OnItemClickListener() {
		BaseFragment frag = null;

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			// Positions other than 0 and 1 match no case, so any extra rows in the resource array
			// do nothing when clicked.
			switch(position) {
			case TARIFF_FRAGMENT:
				frag = new DemDetTariffFragment();
				mAddFragmentCallback.addFragment(frag, mTags[position]);
				break;
			case INQUIRY_FRAGMENT:

				LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(getActivity());
				boolean isLogin = settings.isLogin();

				if(isLogin){
					frag = new DemDetInquiryFragment();
					mAddFragmentCallback.addFragment(frag, mTags[position]);	
				}else{
					frag = new SettingLoginFragment();
					// The login screen is pushed with an empty tag, unlike the tagged DEM/DET
					// screens.
					mAddFragmentCallback.addFragment(frag, "");
				}

				break;
			}
		}
	};
}
