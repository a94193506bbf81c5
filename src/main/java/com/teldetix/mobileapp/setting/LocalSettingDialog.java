/*
 * A popup fragment that walks the user through choosing a continent, then a nation, then a city,
 * each list fetched from the server by a POST request. requestServer picks the received list by
 * its response type and posts it to setListItem on the UI thread. setListItem rebinds the one
 * ListView and swaps in that level's click listener. The continent code, nation and user id
 * accumulate in the shared mParam map across steps. Picking a city writes "city, nation" to the
 * fragment tagged "Setting" and to preferences, then pops the back stack. The close button steps
 * back one level until the continent list is reached.
 */
package com.teldetix.mobileapp.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.OfficeCityData;
import com.teldetix.mobileapp.data.OfficeContinentData;
import com.teldetix.mobileapp.data.OfficeNationData;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalSettingDialog extends RequestServerFragment {
	private Activity mActivity;

	private ListView mLocalListView;
	private TextView mPopupTitle;

	private int mContinentPosition;
	private String mUrl;
	private String mNation;
	private String mCity;
	private HashMap<String, String> mParam;
	private ArrayList<OfficeContinentData.OfficeContinentDataItem> mContinentList;
	private ArrayList<OfficeNationData.OfficeNationDataItem> mNationList;
	private ArrayList<OfficeCityData.OfficeCityDataItem> mCityList;
	private boolean isContinent;
	private boolean isNation;
	private boolean isCity;

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so requests, preference access and UI-thread posts all use this
		// activity.
		mActivity = activity;
		super.onAttach(activity);
		log.info("onAttach()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View v = inflater.inflate(R.layout.popup_local, container, false);

		RelativeLayout frame = (RelativeLayout)v.findViewById(R.id.frame);
		frame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consume touches so they don't reach the views underneath.
				return true;
			}
		});
		mPopupTitle = (TextView)v.findViewById(R.id.popup_local_title);
		mLocalListView = (ListView)v.findViewById(R.id.popup_local_list);
		v.findViewById(R.id.popup_close).setOnClickListener(closeClickListener);

		// Set before the request so the close button dismisses the popup even if the continent
		// list never loads.
		isContinent = true;
		requestContinent();

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Intentionally empty: no instance state is saved.
	}

	/**
	 * Bind data to the adapter and update the list view.
	 * @param list The list used to bind data to adapter.
	 */
	private void setListItem(ArrayList<?> list) {
		// The click listener is chosen from the element type; since a list holds one kind of item,
		// each iteration picks the same listener. An empty list leaves the current adapter and
		// listener untouched.
		String[] item = new String[list.size()];
		AdapterView.OnItemClickListener itemClickListener = null;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof OfficeContinentData.OfficeContinentDataItem) {
					item[i] = ((OfficeContinentData.OfficeContinentDataItem)list.get(i)).getContinentdesc();
					itemClickListener = continentItemClickListener;
				}
				if (list.get(i) instanceof OfficeNationData.OfficeNationDataItem) {
					item[i] = ((OfficeNationData.OfficeNationDataItem)list.get(i)).getNation();
					itemClickListener = nationItemClickListener;
				}
				if (list.get(i) instanceof OfficeCityData.OfficeCityDataItem) {
					item[i] = ((OfficeCityData.OfficeCityDataItem)list.get(i)).getCity();
					itemClickListener = cityItemClickListener;
				}
			}

			// Each label goes under the key "title", which SimpleAdapter maps onto
			// popup_local_item_title.
			List<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < item.length; i++) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("title", item[i]);
				log.info("title : " + item[i]);
				data.add(hm);
			} 
			SimpleAdapter adapter = new SimpleAdapter(mActivity, 
					data, 
					R.layout.popup_local_item, 
					new String[] { "title" }, 
					new int[] { R.id.popup_local_item_title });
			mLocalListView.setAdapter(adapter);
			// Replacing the listener is what lets one ListView serve all three levels.
			mLocalListView.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * Request data to the server and set the list.
	 */
	private void requestContinent() { 
		mPopupTitle.setText("Continent");
		mUrl = "https://www.shipping.example/otherSites/mobile/mobileApp/ContactContinent.jsp";
		// A fresh map drops the continent, userId and Nation keys from earlier steps.
		// requestNation and the nation click only add to mParam, so they rely on this method
		// having run first, which onCreateView guarantees.
		mParam = new HashMap<String, String>();
		Class<?> dataClass = OfficeContinentData.class;
		// While CustomDialog reports showing, no request is sent, so a tap during that time does
		// nothing.
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, mUrl, mParam, dataClass);
			mRequestTask.execute();
		}
	}

	private void requestNation() { 
		mPopupTitle.setText("Nation");
		mUrl = "https://www.shipping.example/otherSites/mobile/mobileApp/ContactNation.jsp";
		// mContinentPosition indexes the last loaded continent list. When close steps back from
		// cities, the same position is reused, reloading the nations of the previously picked
		// continent.
		mParam.put("continent", mContinentList.get(mContinentPosition).getContinentcode());
		Class<?> dataClass = OfficeNationData.class;
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, mUrl, mParam, dataClass);
			mRequestTask.execute();
		}
	}

	/**
	 * Request data to the server.
	 * @param url The url to request data to server.
	 * @param param The parameters of the request task.
	 * @param dataClass The data class for the response.
	 * @return Always an empty string.
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
		// The response object is dispatched on its runtime type, so the dataClass passed in
		// decides which list is refreshed.
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
		Object resultData = RequestManager.executeNetworkTask(mActivity, data);

		// A null response or an empty list leaves the shown list and the level flags as they were.
		if (resultData != null) {
			if (resultData instanceof OfficeContinentData) {
				mContinentList = ((OfficeContinentData)resultData).getList();
				if (mContinentList != null && mContinentList.size() > 0) {
					isContinent = true;
					// setListItem touches views, so it is posted to the UI thread.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setListItem(mContinentList);
						}
					});
				}
			}
			if (resultData instanceof OfficeNationData) {
				mNationList = ((OfficeNationData)resultData).getList();
				if (mNationList != null && mNationList.size() > 0) {
					isNation = true;
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setListItem(mNationList);
						}
					});
				}
			}
			if (resultData instanceof OfficeCityData) {
				mCityList = ((OfficeCityData)resultData).getList();
				if (mCityList != null && mCityList.size() > 0) {
					isCity = true;
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setListItem(mCityList);
						}
					});
				}
			}
		}
		return "";
	}


	AdapterView.OnItemClickListener continentItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			// Recorded before requestNation, which reads it to choose the continent code.
			mContinentPosition = position;
			requestNation();
		}
	};

	AdapterView.OnItemClickListener nationItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			// The chosen nation is kept for both the city request and the final "city, nation"
			// label.
			mNation = mNationList.get(position).getNation();
			mPopupTitle.setText("City");

			mUrl = "https://www.shipping.example/otherSites/mobile/mobileApp/ContactOffice.jsp";
			// The city request also carries the user id from the saved login settings, under
			// "userId", next to "Nation".
			LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
			String userId = values.getUserId();
			mParam.put("userId", userId);
			mParam.put("Nation", mNation);
			Class<?> dataClass = OfficeCityData.class;
			if (!CustomDialog.isShowing()) {
				mRequestTask = new RequestServerTask(mActivity, mUrl, mParam, dataClass);
				mRequestTask.execute();
			}
		}
	};

	AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			mCity = mCityList.get(position).getCity();
			// Example: city "Alpha" in nation "Beta" gives "Alpha, Beta", which is both shown in
			// settings and saved.
			String local = mCity + ", " + mNation;

			// Precondition: a SettingFragment must be registered in the fragment manager under the
			// tag "Setting".
			SettingFragment settingFrag = (SettingFragment)getFragmentManager().findFragmentByTag("Setting");
			settingFrag.setLocalStatus(local);

			PreferencesManager pm = PreferencesManager.getInstance();
			pm.saveSettingLocalProperties(mActivity, local);

			// Popping the back stack closes this popup once the choice is stored.
			getFragmentManager().popBackStack();
		}
	};

	View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Example: on the city list, close reloads nations and clears isCity. A second close
			// reloads continents and clears isNation. A third close pops the popup, because
			// isContinent is never cleared.
			if (isCity) {
				requestNation();
				isCity = false;
			} else if (isNation) {
				requestContinent();
				isNation = false;
			} else if (isContinent) {
				getFragmentManager().popBackStack();
			}
		}
	};
}
