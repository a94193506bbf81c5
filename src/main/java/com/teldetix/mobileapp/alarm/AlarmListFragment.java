/*
 * Shows the signed-in user's alarm list from the server and lets the user delete a row or open it
 * in tracking. onCreateView inflates the screen and calls requestAlarmList. The reply comes back
 * through requestServer, which uses runOnUiThread to have setAlarmListItems build an
 * AlarmListAdapter over the shared mAlarmList. A row's delete button sends requestDeleteAlarm
 * through the same requestServer, with no result class. A "000" reply then makes removeAlarm drop
 * the matching rows and refresh the adapter. requestServer returns a message for the user, left
 * empty when there is nothing to report.
 */
package com.teldetix.mobileapp.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.AlarmListData;
import com.teldetix.mobileapp.data.AlarmListData.AlarmList;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmListFragment extends RequestServerFragment {
	/**
	 * Set in onAttach. Used for the preferences, for the request tasks and for runOnUiThread.
	 */
	private Activity mActivity;
	private ListView mListView;
	/**
	 * Rows from the last reply that had any. The adapter is given this same Vector, so
	 * removeAlarm's removals show once the adapter is notified. It stays null until such a reply
	 * arrives.
	 */
	private Vector<AlarmList> mAlarmList;
	private AlarmListAdapter mAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		log.info("onAttach");
		this.mActivity = activity;
	}

	/**
	 * Left empty, so nothing is written to outState and the list is fetched again whenever the
	 * view is created.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.alarm_list, container, false);
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_alarm_list);
		// Consume touches so they do not reach the views underneath
		((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mListView = (ListView) v.findViewById(R.id.alarm_list_menu);
		
		// Each creation of the view starts a new list request.
		requestAlarmList();
		
		return v;
	}

	/**
	 * Shared by both header buttons: back pops the fragment back stack, and track adds a tracking
	 * search screen tagged "Tracking".
	 */
	OnClickListener headerBtnClickListener = new OnClickListener() {
		BaseFragment frag = null;
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.btn_back :
					getFragmentManager().popBackStack();
				break;
				case R.id.btn_track :
					frag = TrackSearchFragment.newInstance();
					mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};

	/**
	 * Passing AlarmListData as the result class makes requestServer read the reply as typed list
	 * data. The request is skipped entirely while CustomDialog is showing.
	 */
	private void requestAlarmList() {
		Class<?> _class = AlarmListData.class;
		
		LoginSettingValues settings = PreferencesManager.getInstance()
				.loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/AlarmList.jsp";
		
		if(!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, _class);
			mRequestTask.execute();
		}
	}
	
	/**
	 * No result class is passed, so requestServer parses the reply as JSON and reads "bno" back
	 * from param to know which row to remove.
	 */
	private void requestDeleteAlarm(String blNo) {
		LoginSettingValues settings = PreferencesManager.getInstance()
				.loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();
		
		// Turning every alarm off for the B/L removes it from the list
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("bno", blNo);
		param.put("alarmSetting", "NNNNN");
		
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/SaveAlarmSetting.jsp";
		
		if(!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, null);
			mRequestTask.execute();
		}
	}
	
	/**
	 * Builds the adapter on the mAlarmList field, which requestServer sets just before posting
	 * this call.
	 */
	private void setAlarmListItems(Vector<AlarmList> list) {
		mAdapter = new AlarmListAdapter(mActivity, mAlarmList);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Chooses the reply handling by _class: non-null means the alarm list load, null means a
	 * delete.
	 */
	@Override
	protected String requestServer(String url,
			HashMap<String, String> param, Class<?> _class) {
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, _class);
		Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		String msg = "";
		if(resultData != null) {
			JSONObject requestJsonObj;
			String result;
			if(_class != null) {
				String returnCode = ((AlarmListData)resultData).getReturncode();
				log.info("returnCode : "+returnCode);
				Log.d("BB", "returnCode:"+returnCode);
				// A "000" reply with rows shows them, a "000" reply with no rows gives "No
				// available B/L", "111" gives the already-activated message, and any other code
				// gives the server message.
				if(returnCode.equals("000")) {
					Vector<AlarmList> list = ((AlarmListData)resultData).getAlarmList();
					if(list != null && list.size() != 0) {
						mAlarmList = list;
						// The adapter must be set on the UI thread because it changes the
						// ListView.
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								setAlarmListItems(mAlarmList);
							}
						});
					} else {
						msg = "No available B/L";
					}
				} else if(returnCode.equals("111")) {
					msg = "Alarm Setting Error\nAlarm is already activated for all events";
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else {
				// Example: the reply {"RETURNCODE":"000"} for bno "B1" posts removeAlarm("B1"). A
				// reply without the RETURNCODE key throws JSONException and gives the server
				// message.
				result = resultData.toString();
				String returnCode = "";
				try {
					requestJsonObj = new JSONObject(result);
					returnCode = requestJsonObj.getString("RETURNCODE");
					
					if(returnCode != null && returnCode.length() > 0) {
						if(returnCode.equals("000")) {
							final String blNo = param.get("bno");
							// Only delete requests carry "bno". Without it a success removes
							// nothing.
							if(blNo != null && blNo.length() > 0) {
								mActivity.runOnUiThread(new Runnable(){
									@Override
									public void run() {
										removeAlarm(blNo);
									}
								});
							}
						} else {
							msg = "Server is not accessible.\nPlease wait for a while and try again";
						}
					} else {
						msg = "Server is not accessible.\nPlease wait for a while and try again";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			}
		}
		
		return msg;
	}
	
	/**
	 * Compares blNo with each row's trimmed B/L, removes a matching row in place and notifies the
	 * adapter after each removal.
	 */
	private void removeAlarm(String blNo) {
		for(int i=0; i<mAlarmList.size(); i++) {
			if(blNo.equals(mAlarmList.get(i).getBlNo().trim())) {
				mAlarmList.remove(i);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Backs the list with the same Vector as mAlarmList rather than a copy made here.
	 */
	public class AlarmListAdapter extends BaseAdapter {
		private Vector<AlarmList> mRowItems;
		private LayoutInflater mInflater;
		private Activity mContext;

		public AlarmListAdapter(Activity context, Vector<AlarmList> rowItems) {
			this.mContext = context;
			this.mRowItems = rowItems;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mRowItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mRowItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// The first inflation stores a ViewHolder in the view's tag, so reused views skip
			// findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.alarm_list_item, parent, false);
				holder = new ViewHolder();
				holder.index = (TextView) convertView.findViewById(R.id.alarm_list_index);
				holder.blNo = (TextView) convertView.findViewById(R.id.alarm_list_bl);
				holder.date = (TextView) convertView.findViewById(R.id.alarm_list_date);
				holder.delete = (Button) convertView.findViewById(R.id.alarm_list_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The button is hidden on every bind, so a reused view does not keep a button that a
			// long press on another row made visible.
			holder.delete.setVisibility(View.GONE);

			String index;
			// Pads the 1-based index to two digits: position 0 gives "01", position 8 gives "09",
			// position 9 gives "10".
			if(position >= 9) {
				index = String.valueOf(position+1);
			} else {
				index = "0"+String.valueOf(position+1);
			}
			holder.index.setText(index);
			holder.blNo.setText("B/L : "+mRowItems.get(position).getBlNo());
			holder.date.setText(mRowItems.get(position).getInputDate());

			// The listeners are set again on every bind, so a reused view acts on the row it shows
			// now.
			final int listIndex = position;
			
			holder.delete.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The login is checked at click time. Without a login, the user is sent to the
					// login screen instead of deleting.
					LoginSettingValues setting = PreferencesManager.getInstance().loadSettingLoginProperties(mContext);
					boolean isLogin = setting.isLogin();
					
					if(isLogin) {
						requestDeleteAlarm(mRowItems.get(listIndex).getBlNo().trim());
					} else {
						mAddFragmentCallback.addFragment(new SettingLoginFragment(), "");
					}
				}
			});

			// Long press toggles the delete button
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Button del = (Button)v.findViewById(R.id.alarm_list_delete);
					if(del.getVisibility() == View.GONE) {
						del.setVisibility(View.VISIBLE);
					} else {
						del.setVisibility(View.GONE);
					}

					return true;
				}
			});
			
			// A tap opens track detail for the row's trimmed B/L, tagged "Track".
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String blNo = mRowItems.get(listIndex).getBlNo().trim();
					BaseFragment frag = TrackDetailFragment.newInstance(blNo);
					mAddFragmentCallback.addFragment(frag, "Track");
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds a row's child views, cached through setTag and getTag.
	 */
	public class ViewHolder {
		TextView index;
		TextView blNo;
		TextView date;
		Button delete;
	}
}
