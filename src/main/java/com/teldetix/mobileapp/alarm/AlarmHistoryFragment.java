/*
 * Loads the user's alarm history from the server one page at a time, groups it by send date with
 * the largest string first, and shows it in an expandable list with every group open.
 * RequestServerTask runs requestServer off the UI thread. Each page is appended to mHistoryList,
 * which is regrouped into the group and child lists that the adapter holds by reference. Scrolling
 * to the end asks for the next page, keyed by the last loaded entry, and mLockListView keeps it to
 * one request at a time. A long press shows a row's delete button; the delete request goes through
 * the same task, and on success every matching local entry is removed.
 */
package com.teldetix.mobileapp.alarm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.AlarmHistoryData;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmHistoryFragment extends RequestServerFragment {
	private Activity mActivity;
	
	/**
	 * Every entry loaded so far in the order pages arrived; its last element is the paging key,
	 * and the group and child lists are rebuilt from it.
	 */
	private ArrayList<AlarmHistoryData.AlarmHistory> mHistoryList;
	
	
	/**
	 * The adapter holds these same list objects, so setAlarmListItems refills them in place
	 * instead of replacing them, which lets notifyDataSetChanged show the new content.
	 */
	private AlarmExpandableListAdapter mAdapter;
	private ArrayList<String> mGroupItems;
	private ArrayList<ArrayList<AlarmHistoryData.AlarmHistory>> mChildItems;
	
	private ExpandableListView mExpandableListView;
	
	/**
	 * Last state passed to onScrollStateChanged; 0 is SCROLL_STATE_IDLE, and onScroll only pages
	 * when it is not, so scroll callbacks fired without a user scroll do not start a fetch.
	 */
	private int mCurrentScrollState;
	/**
	 * Set while a page request is pending, so onScroll does not start another one. It is cleared
	 * when the request's answer has been handled, or when the request is not sent.
	 */
	private boolean mLockListView;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = activity;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.alarm_history, container, false);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		
		// Set title
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_alarm_history);
		
		((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		
		// Reference view of alarm list
		mExpandableListView = (ExpandableListView) v.findViewById(R.id.alarm_history_list);
		// Registered before the first request, so paging works as soon as data arrives.
		mExpandableListView.setOnScrollListener(listViewScrollListener);
		
		mLockListView = false;
		
		// A recreated view gets a new adapter: the old one belongs to the old list view.
		mAdapter = null;
		mHistoryList = new ArrayList<AlarmHistoryData.AlarmHistory>();
		
		mGroupItems = new ArrayList<String>();
		
		// Request initial alarm history data
		requestInitData();
		
		return v;
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		//Nothing to do
	}
	
	
	/**
	 * Regroups the whole list on every page: send dates "b", "a", "b" for e1, e2, e3 give groups
	 * ["b", "a"] and children [[e1, e3], [e2]], keeping list order inside each group.
	 */
	private void setAlarmListItems(ArrayList<AlarmHistoryData.AlarmHistory> list) {
		// Get group items
		ArrayList<String> date = new ArrayList<String>();
		
		for (int i = 0; i < list.size(); i++) {
			date.add(list.get(i).getSendDate());
		}
		
		// The set removes duplicate dates but loses order, so the sort and reverse that follow
		// give a descending string order.
		HashSet<String> hs = new HashSet<String>(date);
		ArrayList<String> groupItems = new ArrayList<String>(hs);
		
		Collections.sort(groupItems);
		Collections.reverse(groupItems);
				
		if (mGroupItems != null) {
			mGroupItems.clear();
			mGroupItems.addAll(groupItems);
		} else {
			mGroupItems = groupItems;
		}
		
		// Get child items
		ArrayList<ArrayList<AlarmHistoryData.AlarmHistory>> childItems = new ArrayList<ArrayList<AlarmHistoryData.AlarmHistory>>();
		
		for (int i = 0; i < groupItems.size(); i++) {
			ArrayList<AlarmHistoryData.AlarmHistory> item = new ArrayList<AlarmHistoryData.AlarmHistory>();
			
			for (int j = 0; j < list.size(); j++) {
				if (groupItems.get(i).equals(list.get(j).getSendDate())) {
					item.add(list.get(j));
				}
			}
			
			childItems.add(item);
		}
		
		if (mChildItems != null) {
			mChildItems.clear();
			mChildItems.addAll(childItems);
		} else {
			mChildItems = childItems;
		}
		
		
		// These get(size - 1) calls need a non-empty list; the only caller passes the list just
		// after adding a non-empty page, and every group built above holds at least one child.
		log.info("groupItems : " + groupItems.get(groupItems.size()-1));
		log.info("mChildItems : " + mChildItems.get(mChildItems.size()-1).get(mChildItems.get(mChildItems.size()-1).size()-1).getBlNo());
				
		// The first page creates the adapter and attaches it to the list view; later pages only
		// notify it and unlock paging.
		if (mAdapter == null) {		
			mAdapter = new AlarmExpandableListAdapter(mActivity, mGroupItems, mChildItems);
			mExpandableListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
			mLockListView = false;
		}
	}
		
	
	/**
	 * Sends only the userId, so the server answers with the first page; nothing is sent while
	 * CustomDialog is showing.
	 */
	private void requestInitData() {
		Class<?> dataClass = AlarmHistoryData.class;
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/AlarmHistory.jsp";
		
		LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
			mRequestTask.execute();	
		}
	}
		
	
	/**
	 * Sends the fields of the last loaded entry as the paging key. Requires its moveDate to be
	 * non-null (it is trimmed). With every loaded entry deleted, no key is sent: the first page of
	 * what is left comes back.
	 */
	private void requestMoreData() {
		Class<?> dataClass = AlarmHistoryData.class;
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/AlarmHistory.jsp"; 
		
		LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();
		
		// -1 when nothing is loaded, and then no paging fields are sent.
		int lastIndex = mHistoryList.size() - 1;
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		if (lastIndex >= 0) {
			param.put("bno", mHistoryList.get(lastIndex).getBlNo());
			param.put("sendDate", mHistoryList.get(lastIndex).getSendDate());
			param.put("sendTime", mHistoryList.get(lastIndex).getSendTime());
			param.put("alarmKind", mHistoryList.get(lastIndex).getAlarmKind());
			param.put("moveDate", mHistoryList.get(lastIndex).getMoveDate().trim());
		}
		
		log.info("requestMoreData()");
		
		// No request is sent while CustomDialog is showing; a later scroll asks again.
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
			mRequestTask.execute();	
		} else {
			mLockListView = false;
		}
	}
	
	
	/**
	 * positions holds {group, child} in the child lists. The null data class marks the reply as a
	 * delete for requestServer, which finds the entry to remove by these same bno, alarmKind and
	 * movement values.
	 */
	private void requestDeleteHistory(int[] positions) {
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/DeleteAlarmHistory.jsp";
		
		LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		// bno is trimmed, while movement keeps the raw moveDate, which is also the form
		// removeAlarmHistory compares against.
		param.put("bno", mChildItems.get(positions[0]).get(positions[1]).getBlNo().trim());
		param.put("alarmKind", mChildItems.get(positions[0]).get(positions[1]).getAlarmKind());
		param.put("movement", mChildItems.get(positions[0]).get(positions[1]).getMoveDate());
		
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, null);
			mRequestTask.execute();	
		}
	}
	
	
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		BaseFragment frag = null;
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_back:
				// Back returns to the previous screen on the back stack; track opens the tracking
				// search.
				getFragmentManager().popBackStack();
				break;
				
			case R.id.btn_track:
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};
	
	
	/**
	 * Opens the track detail for the tapped row; the positions come from the tag that getChildView
	 * sets on that row.
	 */
	View.OnClickListener listClickListener = new View.OnClickListener() {
		
		int groupPosition;
		int childPosition;
		
		@Override
		public void onClick(View v) {
			@SuppressWarnings("unchecked")
			HashMap<String, Integer> tag = (HashMap<String, Integer>) v.getTag();
			
			if (tag != null ) {
				groupPosition = tag.get("groupPosition");
				childPosition = tag.get("childPosition");
				
				String blNo = mChildItems.get(groupPosition).get(childPosition).getBlNo().trim();
				
				BaseFragment frag = TrackDetailFragment.newInstance(blNo);
				mAddFragmentCallback.addFragment(frag, "Track");
			}
		}
	};

	
	AbsListView.OnScrollListener listViewScrollListener = new AbsListView.OnScrollListener() {
	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mCurrentScrollState = scrollState;
			
			if (scrollState == SCROLL_STATE_FLING) {
				// The adapter is refreshed when a fling starts.
				mAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: 20 rows with 8 visible gives count 12, so the last row is on screen once
			// firstVisibleItem reaches 12. Rows here are groups plus their expanded children.
			int count = totalItemCount - visibleItemCount;
			
			// Load the next page once the end of the list is reached while scrolling
			if (mCurrentScrollState != 0 && firstVisibleItem >= count && totalItemCount != 0 && !mLockListView) {
				mLockListView = true;
				requestMoreData();
			}
		}
	};
		
	
	
	/**
	 * Inner class sharing the fragment's lists by reference; it uses the fragment's list view, its
	 * delete request and its add-fragment callback.
	 */
	private class AlarmExpandableListAdapter extends BaseExpandableListAdapter {
		private Context mContext;
		private ArrayList<String> mGroupItems;
		private ArrayList<ArrayList<AlarmHistoryData.AlarmHistory>> mChildItems;
		private LayoutInflater mInflater;
		
		
		public AlarmExpandableListAdapter (Context context, ArrayList<String> groupitems,
				ArrayList<ArrayList<AlarmHistoryData.AlarmHistory>> childitems) {
			mContext = context;
			mGroupItems = groupitems;
			mChildItems = childitems;
			mInflater = LayoutInflater.from(context);
		}
		
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mChildItems.get(groupPosition).get(childPosition);
		}

		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions, which is why hasStableIds returns false.
			return childPosition;
		}

		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
				ViewGroup parent) {
			// A fresh row is inflated on every call, so a row's listeners, tag and final positions
			// always belong to this position.
			view = mInflater.inflate(R.layout.alarm_history_child_item, parent, false);
			
			final TextView date = (TextView) view.findViewById(R.id.alarm_history_date);
			final TextView blNo = (TextView) view.findViewById(R.id.alarm_history_bl);
			final TextView desc = (TextView) view.findViewById(R.id.alarm_history_desc);
			
			date.setText(mChildItems.get(groupPosition).get(childPosition).getMoveDate());
			blNo.setText(mChildItems.get(groupPosition).get(childPosition).getBlNo());
			desc.setText(mChildItems.get(groupPosition).get(childPosition).getSendMsg());
			
			// Final copies let the delete listener remember which row it belongs to.
			final int delGroupPosition = groupPosition;
			final int delChildPosition = childPosition;
			Button del = (Button) view.findViewById(R.id.alarm_history_delete);
			del.setOnClickListener(new View.OnClickListener() {	
				
				@Override
				public void onClick(View v) {
					// Check if user logs in
					LoginSettingValues setting = PreferencesManager.getInstance().loadSettingLoginProperties(mContext);
					boolean isLogin = setting.isLogin();
					
					if (isLogin) {
						int[] childPositions = new int[] { delGroupPosition, delChildPosition };
						requestDeleteHistory(childPositions);
					} else {
						mAddFragmentCallback.addFragment(new SettingLoginFragment(), "");
					}
				}
			});
			
			// A long press toggles the delete button between VISIBLE and GONE, and returning true
			// keeps it from also counting as a click.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Button del = (Button) v.findViewById(R.id.alarm_history_delete);
					
					if (del.getVisibility() == View.GONE)
						del.setVisibility(View.VISIBLE);
					else 
						del.setVisibility(View.GONE);
					
					return true;
				}
			});
			
			view.setOnClickListener(listClickListener);
			
			view.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// DOWN and MOVE show the pressed look with white text; any other action, such
					// as UP or CANCEL, restores the dark text and normal background. Returning
					// false lets the click and long-click listeners still receive the touch.
					if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)  {
						date.setTextColor(Color.parseColor("#FFFFFF"));
						blNo.setTextColor(Color.parseColor("#FFFFFF"));
						desc.setTextColor(Color.parseColor("#FFFFFF"));
						((TextView) v.findViewById(R.id.bl_title)).setTextColor(Color.parseColor("#FFFFFF"));
						
						v.setBackgroundResource(R.drawable.alarm_list_a_btn);
					} else {
						date.setTextColor(Color.parseColor("#222222"));
						blNo.setTextColor(Color.parseColor("#222222"));
						desc.setTextColor(Color.parseColor("#222222"));
						((TextView) v.findViewById(R.id.bl_title)).setTextColor(Color.parseColor("#222222"));
						
						v.setBackgroundResource(R.drawable.alarm_list_d_btn);
					}
					return false;
				}
			});
			
			// Read back by listClickListener to find the tapped entry.
			HashMap<String, Integer> tag = new HashMap<String, Integer>();
			tag.put("groupPosition", groupPosition);
			tag.put("childPosition", childPosition);
			
			view.setTag(tag);
			
			return view;
		}

		
		@Override
		public int getChildrenCount(int groupPosition) {
			return mChildItems.get(groupPosition).size();
		}

		
		@Override
		public Object getGroup(int groupPosition) {
			return mGroupItems.get(groupPosition);
		}

		
		@Override
		public int getGroupCount() {
			return mGroupItems.size();
		}

		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
			view = mInflater.inflate(R.layout.alarm_history_group_item, parent, false);
			
			TextView title = (TextView) view.findViewById(R.id.group_title);
			title.setText(mGroupItems.get(groupPosition));
			
			// Any group drawn while collapsed is expanded again, so every group stays open and a
			// collapse by the user does not last.
			if (isExpanded != true)
				mExpandableListView.expandGroup(groupPosition);
			
			return view;
		}

		
		@Override
		public boolean hasStableIds() {
			return false;
		}

		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	
	
	/**
	 * Runs off the UI thread, so all view and list updates go through runOnUiThread. A non-null
	 * dataClass means a history page, and null means a delete reply. Returns "" except when the
	 * server answers with a code other than "000", or with a delete reply that cannot be read.
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
		// POST request; dataClass tells RequestManager what to parse the reply into, and null
		// leaves it raw for the delete branch below.
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);

		Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		
		String msg = "";
		
		if (resultData != null) {
			if (dataClass != null) {
				// "000" is the success code; any other code gives the error text that is returned,
				// and nothing is added.
				if (((AlarmHistoryData) resultData).getReturncode().equals("000")) {
					ArrayList<AlarmHistoryData.AlarmHistory> list = ((AlarmHistoryData) resultData).getAlarmHistory();
						
					if (list != null && list.size() > 0) {
						// The first page's list object itself becomes mHistoryList; later pages
						// are appended to it.
						if (mHistoryList.size() == 0) {
							mHistoryList = list;
						} else {
							mHistoryList.addAll(list);
						}
						
						// The lists and the adapter are changed only on the UI thread.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setAlarmListItems(mHistoryList);
							}
						});
					}
					
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
				
			} else {
				// A delete reply is parsed as JSON; a missing RETURNCODE key makes getString
				// throw, which leads to the error text below.
				String result = resultData.toString();
				
				try {
					JSONObject json = new JSONObject(result);
					
					String returnCode = json.getString("RETURNCODE");
					
					// An empty return code sets no message and removes nothing.
					if (returnCode != null && returnCode.length() > 0) {
						log.info("returnCode : " + returnCode);
						
						if (returnCode.equals("000")) {
							// The entry to remove is found by the bno, kind and movement sent in the delete
							// request, as the server finds it.
							final String blNo = param.get("bno");
									
							// Remove history data
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {									
									if (blNo != null && blNo.length() > 0)
										removeAlarmHistory(blNo, param.get("alarmKind"), param.get("movement"));
								}
							});
							
						} else {
							msg = "Server is not accessible.\nPlease wait for a while and try again";
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			}
		}
		
		// A page's answer, with entries or without, lets the next scroll ask for more.
		if (dataClass != null)
			mLockListView = false;
		
		return msg;
	}
	
	
	// Alarm list is removed from list
	private void removeAlarmHistory(String blNo, String alarmKind, String moveDate) {
		
		for (int i = 0; i < mChildItems.size(); i++) {	
			for (int j = mChildItems.get(i).size() - 1; j >= 0; j--) {
				if (blNo.equals(mChildItems.get(i).get(j).getBlNo().trim())
						&& TextUtils.equals(alarmKind, mChildItems.get(i).get(j).getAlarmKind())
						&& TextUtils.equals(moveDate, mChildItems.get(i).get(j).getMoveDate())) {
					// Gone from the full list too, so a rebuild for the next page leaves it out.
					mHistoryList.remove(mChildItems.get(i).get(j));
					mChildItems.get(i).remove(j);
					// Called inside the loop, once per removed entry.
					mAdapter.notifyDataSetChanged();
					
					Toast.makeText(getActivity(), "Alarm is removed", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
