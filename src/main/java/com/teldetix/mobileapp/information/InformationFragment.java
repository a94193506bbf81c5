/*
 * Shows a two-entry menu, About Us and Container Specification, and opens the matching fragment
 * when an entry is tapped. onCreateView wires the back and track header buttons, sets the title,
 * fills the list through setInformation_List and makes the frame consume all touches. Tapped items
 * and the track button both open their fragments through mAddFragmentCallback, while back pops the
 * fragment manager's back stack.
 */
package com.teldetix.mobileapp.information;

import android.os.Bundle;
import android.util.Log;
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

public class InformationFragment extends BaseFragment {

	private String[] mInformationlist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.infomation, null);

		v.findViewById(R.id.btn_back).setOnClickListener(
				headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(
				headerBtnClickListener);

		TextView title = (TextView) v.findViewById(R.id.txt_title);
		title.setText(R.string.information);

		setInformation_List(v);

		((LinearLayout) v.findViewById(R.id.frame))
		.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true consumes every touch on the frame, so it does not fall through to
				// views beneath.
				return true;
			}
		});
		return v;
	}

	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				InformationFragment.this.getFragmentManager().popBackStack();
				break;
			case R.id.btn_track:
				BaseFragment frag = new TrackSearchFragment();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};

	/**
	 * Builds one map per title under the key "title"; SimpleAdapter binds that key to the
	 * menu_list_item view of each menu_item row, so a list position equals the index in
	 * mInformationlist.
	 */
	public void setInformation_List(View v) {
		mInformationlist = new String[2];
		mInformationlist[0] = getActivity().getResources().getString(
				R.string.title_about_us);
		mInformationlist[1] = getActivity().getResources().getString(
				R.string.title_container_spec);

		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mInformationlist.length; i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("title", mInformationlist[i]);
			data.add(hm);
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data,
				R.layout.menu_item, new String[] { "title" },
				new int[] { R.id.menu_list_item });

		ListView mInformationListView = (ListView) v
				.findViewById(R.id.information_listview);
		mInformationListView.setAdapter(adapter);
		mInformationListView.setOnItemClickListener(InformationItemClickListener);
	}

	/**
	 * Position 0 opens AboutUsFragment and position 1 opens ContainerSearchFragment, matching the
	 * order the titles were put into mInformationlist; the new fragment goes to
	 * mAddFragmentCallback with an empty tag.
	 */
	AdapterView.OnItemClickListener InformationItemClickListener = new AdapterView.OnItemClickListener() {
		BaseFragment frag = null;

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {

			Log.d("", "OnItemClickListener = " + position);

			if(position == 0) { // About Us
				frag = new AboutUsFragment();
			} else if(position == 1) { // Container Specification
				frag = new ContainerSearchFragment();
			} 
			mAddFragmentCallback.addFragment(frag, "");
		}
	};
}
