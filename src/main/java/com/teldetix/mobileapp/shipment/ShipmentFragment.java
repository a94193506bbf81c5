/*
 * Shows the user's shippers as a list fetched from the server and opens a summary for the one
 * tapped. onCreateView builds the header, colours part of the subtitle and calls requestShipment,
 * which starts a RequestServerTask with the user id unless CustomDialog is showing. requestServer
 * does the POST and, when items come back, stores them in mShipNameItems and hands them to
 * setShipNameItems on the UI thread. The item click listener reads mShipNameItems by row position,
 * so the list rows and that field must stay in the same order.
 */
package com.teldetix.mobileapp.shipment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.ShipViewData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShipmentFragment extends RequestServerFragment {
	
	private Activity mActivity;
	private TextView subtitle = null;
	private ListView mShipnameListView;
	private ArrayList<ShipViewData.ShipNameDataItem> mShipNameItems;
	private String[] mShipnames;
	private LoginSettingValues mSettings;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.shipment_main, null);
		
		LinearLayout shipnameLinear = (LinearLayout) v.findViewById(R.id.shipname_linearlayout);
		// Returning true consumes every touch on this layout, so touches are not passed on to
		// views behind it.
		shipnameLinear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				return true;
			}
		});
		
		v.findViewById(R.id.shadow_line).setVisibility(View.GONE);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.my_shipment);
		((TextView)v.findViewById(R.id.shipname_txt_title)).setText(R.string.myshipment_select_sn);
		
		// The span is applied to the TextView's own text, so the cast relies on that text being a
		// Spannable.
		subtitle = (TextView)v.findViewById(R.id.shipname_txt_title);
		Spannable tspan = (Spannable) subtitle.getText();
		String str = subtitle.getText().toString().trim();
		
		int start = 0;
		// The colour runs from the first character up to the last space, so the final word keeps
		// its normal colour; for "Ab Cd Ef" end is 5 and "Ab Cd" is coloured.
		int end = str.lastIndexOf(" ");
		tspan.setSpan(new ForegroundColorSpan(0xff4AA0FF), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		mShipnameListView = (ListView)v.findViewById(R.id.shipname_listview);
		
		requestShipment();
		
		return v;
	}
	
	/**
	 * Back pops this fragment off the back stack, and Track pushes the search screen under the tag
	 * "Tracking".
	 */
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		
		BaseFragment frag = null;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_track:
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;

			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener shipnameItemClickListener = new AdapterView.OnItemClickListener() {
		
		BaseFragment frag = null;
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Settings are reloaded on each tap, so a login made after the list was shown is
			// picked up.
			mSettings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
			boolean isLogin = mSettings.isLogin();
			
			// position indexes mShipNameItems directly, which works because setShipNameItems adds
			// rows in the list's order.
			if(isLogin)
				frag = ShipmentSummaryFragment.newInstance(mShipNameItems.get(position).getKind(), mShipNameItems.get(position).getShippercode());
			else
				frag = new SettingLoginFragment();
			
			mAddFragmentCallback.addFragment(frag, "ShipmentSummary");
		}
	};
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	/**
	 * Builds one row per item from its trimmed shipper name, mapping the "title" key onto
	 * R.id.menu_list_item. The click listener is attached only when there is at least one item.
	 * For a null or empty list only mShipnames is reset to an empty array, and the ListView keeps
	 * whatever adapter it had.
	 */
	public void setShipNameItems(ArrayList<ShipViewData.ShipNameDataItem> shipnames) {
		if(shipnames != null && shipnames.size() > 0) {
			mShipnames = new String[shipnames.size()];
			for (int i = 0; i < shipnames.size(); i++) {
				mShipnames[i] = shipnames.get(i).getShippername().trim();
				Log.d("", "setShipName_Items = "+mShipnames[i]);
			}
			
			List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < mShipnames.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("title", mShipnames[i]);
				data.add(hm);
			}
			
			SimpleAdapter adapter = new SimpleAdapter(mActivity, data, R.layout.menu_item, 
					new String[] { "title" }, new int[] { R.id.menu_list_item });
			
			mShipnameListView.setAdapter(adapter);		
			mShipnameListView.setOnItemClickListener(shipnameItemClickListener);
		} else {
			mShipnames = new String[0];
		}
	}
	
	private void requestShipment() {
		Class<?> dataClass = ShipViewData.class;
		
		mSettings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		String userId = mSettings.getUserId();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/ShipViews.jsp";

		// No request task is started while CustomDialog reports that it is showing.
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
			mRequestTask.execute();
		}
	}
	
	/**
	 * Returns the message for the caller: "No data" when the list comes back empty, and an empty
	 * string both on success and when the network call gives null.
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
		ShipViewData resultData = (ShipViewData) RequestManager.executeNetworkTask(mActivity, data);
		
		String msg = "";
		if (resultData != null) {
			mShipNameItems = resultData.getList();
			
			if(mShipNameItems != null && mShipNameItems.size() > 0) {
				// The list is bound on the UI thread through runOnUiThread, not in the body of
				// this method.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setShipNameItems(mShipNameItems);
					}
				});
			} else {
				msg = "No data";
			}
		}
		
		return msg;		
	}
	
} // ShipmentFragment - END
