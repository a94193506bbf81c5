/*
 * Shows a shipment summary for one shipper as three expandable groups of counted rows, and opens a
 * detail screen or an alarm setting dialog from it. newInstance stores the kind and shipper code
 * as arguments, onCreate reads them back, and onCreateView sends them with the user id in the
 * summary request. requestServer branches on the type of the result: a summary with return code
 * "000" stores the session id and fills the list, while an alarm setting result opens
 * AlarmSettingDialog. mChildList, mStatusCode and the group alarm codes all use the same group and
 * row positions, so they must stay aligned.
 */
package com.teldetix.mobileapp.shipment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.AlarmSettingData;
import com.teldetix.mobileapp.data.LoadSummaryData;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.dialog.AlarmSettingDialog;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShipmentSummaryFragment extends RequestServerFragment {
	
	// the fragment initialization parameters
	private static final String ARGS_KIND = "kind";
	private static final String ARGS_SHIPPER_CODE = "shipperCode";
	
	// Data
	private String mKind;
	private String mShipperCode;
	/**
	 * Set only when a summary returns "000", and stays null until then; it is passed unchanged to
	 * ShipmentDetailFragment.
	 */
	private String mSessionId;
	
	private ExpandableListView mSummaryListView;
	private BaseExpandableListAdapter mAdapter;
	/**
	 * The outer list holds the origin, onsail and destination groups in that order. Each row is a
	 * map with a "title" and a "number" string.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> mChildList;
	
	// Activity, Context
	private Activity mActivity;
	
	/**
	 * Row for row this matches mChildList: 3 groups of 5, 2 and 6 entries, the same counts
	 * setLoadSummaryItems builds. childClickListener reads mStatusCode[group][child], so a row
	 * added there needs a code here.
	 */
	private String[][] mStatusCode = {
		{"000","010","020","030","040"},
		{"050","060"},
		{"070","080","090","100","101","102"}
	};
	
	private LoginSettingValues mSettings;
	
	public static ShipmentSummaryFragment newInstance(String kind, String shipperCode) {
		ShipmentSummaryFragment f = new ShipmentSummaryFragment();
		
		Bundle args = new Bundle();
		args.putString(ARGS_KIND, kind);
		args.putString(ARGS_SHIPPER_CODE, shipperCode);
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments both fields stay null, and those nulls go into the summary request
		// parameters.
		if (getArguments() != null) {
			mKind = getArguments().getString(ARGS_KIND);
			mShipperCode = getArguments().getString(ARGS_SHIPPER_CODE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		System.out.println("onCreateView");
		View v = inflater.inflate(R.layout.shipment_summary, null);
		
		LinearLayout summaryLinear = (LinearLayout) v.findViewById(R.id.frame);
		// Returning true consumes touches on the frame so they do not reach views underneath.
		summaryLinear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.my_shipment);
		
		mSummaryListView = (ExpandableListView)v.findViewById(R.id.shipment_summary_list);
		
		mSummaryListView.setOnChildClickListener(childClickListener);
		mSummaryListView.setOnScrollListener(listViewScrollListener);
		
		// A new summary request is started each time the view is created, for example on returning
		// from the back stack.
		requestShipmentSummary();
		
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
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
	
	/**
	 * With a login, the row's "number" is trimmed and parsed, and only a count above zero opens
	 * the detail screen. For example, group 1, row 0 with number "3" opens detail with status
	 * "050". A zero count leaves frag null and nothing happens, and without a login the login
	 * screen opens. The method returns false, so the list's default child click handling still
	 * runs.
	 */
	ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
				long id) {
			mSettings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
			boolean isLogin = mSettings.isLogin();
			
			BaseFragment frag = null;
			
			if(isLogin) {
				String number = mChildList.get(groupPosition).get(childPosition).get("number");
				number = number.trim();
				log.info("groupPosition : "+groupPosition);
				log.info("childPosition : "+childPosition);
				log.info("number : "+number);
				if(Integer.valueOf(number) > 0) {
					
					String status = mStatusCode[groupPosition][childPosition];
					log.info("status : "+status);
					log.info("mSessionId set : "+(mSessionId != null));
					//Fragment 변경.
					frag = ShipmentDetailFragment.newInstance(mSessionId, status);
				}
			} else {
				frag = new SettingLoginFragment();
			}
			
			if(frag != null) {
				String animation = "";
				mAddFragmentCallback.addFragment(frag, animation);
			}
			return false;
		}
	};
	
	/**
	 * Once a fling or touch scroll starts, notifyDataSetChanged makes the list rebuild its rows;
	 * every other scroll state is ignored.
	 */
	AbsListView.OnScrollListener listViewScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Builds the three row groups from the summary in a fixed order and installs a new adapter
	 * over them. Group titles come from R.array.alarm_setting_title, and the adapter takes the
	 * group count from that array while it looks up children by the same index. That array
	 * therefore must not have more than three entries. The origin, onsail and destination parts of
	 * resultData must all be non-null, because each is dereferenced.
	 */
	public void setLoadSummaryItems(LoadSummaryData resultData) {
		String[] groupTitle = mActivity.getResources().getStringArray(R.array.alarm_setting_title);
		
		mChildList = new ArrayList<ArrayList<HashMap<String,String>>>();
		Resources resource = mActivity.getResources();
		
		// Origin - START
		ArrayList<HashMap<String, String>> originList = new ArrayList<HashMap<String,String>>();
		LoadSummaryData.Origin origin = resultData.getOrigin();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_booked));
		map.put("number", origin.getOri_booked());
		originList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_ecr));
		map.put("number", origin.getOri_empty());
		originList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_at_inland_cfe));
		map.put("number", origin.getOri_atinland());
		originList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_ln_inland_tfe));
		map.put("number", origin.getOri_oninland());
		originList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_at_port_pol));
		map.put("number", origin.getOri_atport());
		originList.add(map);
		// Origin - END
		
		// Onsail - START
		ArrayList<HashMap<String, String>> onsailList = new ArrayList<HashMap<String,String>>();
		LoadSummaryData.Onsail onsail = resultData.getOnsail();
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_onsail));
		map.put("number", onsail.getSail_onsail());
		onsailList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_at_tsport));
		map.put("number", onsail.getSail_attsport());
		onsailList.add(map);
		// Onsail - END
		
		// Destination - START
		ArrayList<HashMap<String, String>> desList = new ArrayList<HashMap<String,String>>();
		LoadSummaryData.Destination destination = resultData.getDestination();
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_at_disport));
		map.put("number", destination.getDes_atdischarging());
		desList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_on_inlandtran));
		map.put("number", destination.getDes_oninland());
		desList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_at_inland_cfe));
		map.put("number", destination.getDes_atinland());
		desList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_pickup_empty));
		map.put("number", destination.getDes_pickedup());
		desList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_idling_demurrage));
		map.put("number", destination.getDes_idlingdemurrage());
		desList.add(map);
		
		map = new HashMap<String, String>();
		map.put("title", resource.getString(R.string.myshipment_idling_detention));
		map.put("number", destination.getDes_idlingdetention());
		desList.add(map);
		
		// Destination - END
		
		mChildList.add(originList);
		mChildList.add(onsailList);
		mChildList.add(desList);
		
		// Each call replaces the previous adapter; the adapter reads mChildList directly rather
		// than a copy.
		mAdapter = new SummaryExpandableListAdapter(mActivity, groupTitle, mChildList);
		
		mSummaryListView.setAdapter(mAdapter);
	}

	/**
	 * groupType travels in the parameter map only so requestServer can take it out. requestServer
	 * removes it before the POST and keeps it for the dialog, so the server gets just userId and
	 * alarmType "GRP".
	 */
	private void requestLoadAlarmSetting(String groupType) {
		LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("alarmType", "GRP");
		param.put("groupType", groupType);
		
		Class<?> dataClass = AlarmSettingData.class;
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/LoadAlarmSetting.jsp";
		
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
			mRequestTask.execute();
		}
	}
	
	/**
	 * Sends the user id with the kind and shipper code from the arguments; the reply is handled by
	 * the LoadSummaryData branch of requestServer.
	 */
	private void requestShipmentSummary() {
		Class<?> dataClass = LoadSummaryData.class;
		
		mSettings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		String userId = mSettings.getUserId();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("code", mShipperCode);
		param.put("kind", mKind);
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/LoadSummary.jsp";

		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
			mRequestTask.execute();
		}
	}
	
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
		// groupType must be removed before getRequestData builds the request, or it would be
		// posted too; this also changes the caller's map.
		String settingType = "";
		if(param.get("groupType") != null) {
			settingType = param.get("groupType");
			param.remove("groupType");
		}
		
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
		
		Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		
		String msg = "";
		if (resultData != null) {
			if(resultData instanceof LoadSummaryData) {
				final LoadSummaryData summaryData = ((LoadSummaryData)resultData);
				String returnCode = summaryData.getReturncode();
				// Only "000" counts as success here; any other code returns the generic server
				// message and leaves the list as it was.
				if(returnCode.equals("000")) {
					mSessionId = summaryData.getGeneral().getSessionid();
					
					// The session id is also saved through PreferencesManager as well as being
					// kept in mSessionId.
					PreferencesManager.getInstance().saveSessionId(mActivity, mSessionId);
					
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setLoadSummaryItems(summaryData);
						}
					});
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else if(resultData instanceof AlarmSettingData) {
				String returnCode = ((AlarmSettingData)resultData).getReturncode();
				if(returnCode.equals("000")) {
					// Copied to a final local so the Runnable can use it.
					final String groupType = settingType;
					final AlarmSettingData.AlarmSetting setting = ((AlarmSettingData)resultData).getAlarmSetting();
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlarmSettingDialog frag = AlarmSettingDialog.newInstance(groupType, null);
							// The loaded setting is assigned straight to the dialog's field after
							// newInstance, which was given null.
							frag.mAlarmSetting = setting;
							mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");
						}
					});
				} else if(returnCode.equals("111")) {
					msg = "Alarm Setting Error\nAlarm is already activated for all events";
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			}
		}
		
		return msg;
	}
	
	/**
	 * Binds the shared group titles and row lists without copying them. The no-argument
	 * constructor leaves every field null.
	 */
	public class SummaryExpandableListAdapter extends BaseExpandableListAdapter {
		
		private Activity mContext;
		private String[] mGroupTitle;
		private ArrayList<ArrayList<HashMap<String, String>>> mChildRowList;
		
		private LayoutInflater mInflater;
		
		public SummaryExpandableListAdapter() {
			
		}
		
		public SummaryExpandableListAdapter(Activity context, String[] groupTitle,
				ArrayList<ArrayList<HashMap<String, String>>> childRowList) {
			mContext = context;
			mGroupTitle = groupTitle;
			mChildRowList = childRowList;
			
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mChildRowList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which hasStableIds reports as stable.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mChildRowList.get(groupPosition).size();
		}

		/**
		 * convertView is never reused, so each call inflates a new row whose layout always matches
		 * its position.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			
			View rowview;
			
			// the last destination rows (idling) use a separate sub-item layout
			if(groupPosition >= 2 && childPosition >= 4) {
				mInflater = LayoutInflater.from(mContext);
				rowview = mInflater.inflate(R.layout.shipment_child_sub_item, parent, false);
				
				if(childPosition == 4)
					rowview.setBackgroundResource(R.drawable.bg_sailing_child_sub01);
				else
					rowview.setBackgroundResource(R.drawable.bg_sailing_child_sub02);
				
			} else {
				mInflater = LayoutInflater.from(mContext);
				rowview = mInflater.inflate(R.layout.shipment_child_item, parent, false);
			}
			
			ChildViewHolder holder = new ChildViewHolder();
			
			holder.childTitle = (TextView)rowview.findViewById(R.id.menu_list_item);
			holder.childNum = (TextView)rowview.findViewById(R.id.menu_list_num);

			rowview.setTag(holder);
			
			holder.childTitle.setText(mChildRowList.get(groupPosition).get(childPosition).get("title"));
			String number = mChildRowList.get(groupPosition).get(childPosition).get("number");
			// Only the exact string "0" hides the count. INVISIBLE keeps the count's space in the
			// row, so titles stay aligned.
			if(number.equals("0"))
				holder.childNum.setVisibility(View.INVISIBLE);
			else {
				holder.childNum.setText(number);
				holder.childNum.setVisibility(View.VISIBLE);
			}
				
			return rowview;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroupTitle[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return mGroupTitle.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * The header view is reused through GroupViewHolder, but its alarm listener is replaced on
		 * each bind so it captures the current groupPosition. With a login, groups 0, 1 and 2 send
		 * "ORG", "OSL" and "DST" as the group type; without one, the login screen opens.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			
			GroupViewHolder holder;
			
			if(convertView == null) {
				mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.shipment_group_item, parent, false);
				
				holder = new GroupViewHolder();
				holder.groupTitle = (TextView)convertView.findViewById(R.id.shipment_group_title);
				holder.groupAlarm = (ImageButton)convertView.findViewById(R.id.btn_shipment_alarm);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder)convertView.getTag();
			}
			
			holder.groupTitle.setText(mGroupTitle[groupPosition]);
			holder.groupAlarm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSettings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
					boolean isLogin = mSettings.isLogin();
					if(isLogin) {
						String[] settingType = {"ORG", "OSL", "DST"};
						requestLoadAlarmSetting(settingType[groupPosition]);						
					} else {
						BaseFragment frag = new SettingLoginFragment();
						mAddFragmentCallback.addFragment(frag, "");
					}
				}
			});
			
			// groups are always kept expanded
			if(isExpanded == false)
				mSummaryListView.expandGroup(groupPosition);
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	/**
	 * Holds the header's title and alarm button so a reused header view skips findViewById.
	 */
	public class GroupViewHolder {
		TextView groupTitle;
		ImageButton groupAlarm;
	}
	/**
	 * Filled and set as the row tag in getChildView, though rows are always newly inflated.
	 */
	public class ChildViewHolder {
		TextView childTitle;
		TextView childNum;
	}
}
