/*
 * Shows a popup list for picking a nation and then a port, or a port within a given nation, and
 * passes the pick to the fragment tagged "SchedulePort". onCreateView starts a server request for
 * nations when no nation code was given, and for ports otherwise. requestServer parses the reply
 * and, on the UI thread, builds a list whose first rows are the bookmarks stored through
 * BookmarkListTableController. Picking a nation fetches its ports into the same ListView, while
 * picking a bookmark row or a port asks the schedule fragment for data and pops the popup.
 * mNationList, mRegionList, mBookmarkSize and the two positions are shared by the request code,
 * the click listener and the adapters, so adding or removing a bookmark shifts the positions to
 * keep them on the same entries.
 */
package com.teldetix.mobileapp.schedule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.SchedulePortNationData;
import com.teldetix.mobileapp.data.SchedulePortRegionData;
import com.teldetix.mobileapp.data.SettingValues;
import com.teldetix.mobileapp.db.BookmarkListTableController;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.NetworkManager;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.LocationUtil;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Expects a "type" argument, which both newInstance methods set; onCreateView and requestPort call
 * mType.equals on it, so a missing type would throw.
 */
public class PortListDialog extends RequestServerFragment {
	private Activity mActivity;
	private String mNationCode;
	private ListView mPopupListView;
	private HashMap<String, String> mParam;
	private PortNationAdapter mNationAdapter;
	private PortRegionAdapter mRegionAdapter;
	/**
	 * "Nation" selects the nation-then-port flow; any other value shows "Port" as the subtitle and
	 * passes no activity to the port request.
	 */
	private String mType;
	private String mCurrentLocation;
	private TextView mPopupMainTitle;
	private TextView mPopupSubTitle;
	/**
	 * True while nations are listed; it decides what a row click means and which button of the
	 * schedule fragment gets the title.
	 */
	private boolean isPopupNation;
	/**
	 * Ports of the chosen nation with the bookmark rows prepended; the adapters and removeBookmark
	 * index it directly.
	 */
	private Vector<SchedulePortRegionData.Region> mRegionList;
	private Vector<SchedulePortNationData.Nation> mNationList;
	private Vector<SchedulePortRegionData.Region> mBookmarkItems;
	/**
	 * Number of bookmark rows at the top of the current list. With 2 bookmarks and 30 nations the
	 * list has 32 rows: indexes 0 and 1 are bookmarks and 2 is the first nation.
	 */
	private int mBookmarkSize;
	private ArrayList<TextView> mNationTxtList;
	private ArrayList<TextView> mRegionTxtList;
	private boolean mIsCallDEMDET;
	/**
	 * Index into mNationList that counts the bookmark rows, so a saved value points at the same
	 * nation only while the bookmark count is unchanged.
	 */
	private int mNationPosition;
	private int mRegionPosition;

	public static class RegionViewHolder {
		TextView title;
		CheckBox bookmark;
		ImageButton mark;
	}
	
	/**
	 * Without a nation code the popup begins by fetching the nation list.
	 */
	public static PortListDialog newInstance(String type) {
		PortListDialog f = new PortListDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }
    /**
     * With a nation code the nation list is skipped and the ports of nationCode are fetched
     * directly.
     */
    public static PortListDialog newInstance(String type, String nationCode) {
        PortListDialog f = new PortListDialog();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("nationCode", nationCode);
        f.setArguments(args);
        return f;
    }
    
    // State is deliberately not saved.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mNationCode stays null when the argument is absent, which makes onCreateView request
		// nations.
		if(getArguments() != null) {
			mType = getArguments().getString("type");
			mNationCode = getArguments().getString("nationCode") != null ? getArguments().getString("nationCode") : null;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.popup_schedule_port, container, false);
		// Consume touches so they do not reach the views beneath the popup.
		((RelativeLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mPopupListView = (ListView)v.findViewById(R.id.popup_port_list);
		mPopupListView.setOnItemClickListener(popupItemClickListener);
		v.findViewById(R.id.popup_close).setOnClickListener(popupBtnClickListener);
		
		// Recreated with each view; requestPort reuses mParam and clears it before every request.
		mNationTxtList = new ArrayList<TextView>();
		mRegionTxtList = new ArrayList<TextView>();
		mParam = new HashMap<String, String>();
		
		mPopupMainTitle = (TextView)v.findViewById(R.id.txt_main_title);
		mPopupSubTitle = (TextView)v.findViewById(R.id.txt_sub_title);
		mPopupMainTitle.setText("Select");
		if(mType.equals("Nation")) {
			mPopupSubTitle.setText("Nation");
		} else {
			mPopupSubTitle.setText("Port");
		}
		
		PreferencesManager pm = PreferencesManager.getInstance();
		SettingValues settingValues = pm.loadSettingProperties(mActivity);
		// With automatic location on, the location is looked up only while the network is
		// connected, and the network message is shown in its place otherwise; without it, the
		// saved local setting is shown.
		if(settingValues.isAutoLocal()) {
			LocationUtil lu = new LocationUtil(mActivity);	
			NetworkManager nm = NetworkManager.getInstance(mActivity);
			if(nm.isConnected(mActivity)) {
				mCurrentLocation = lu.getCurrentLocation();
			} else {
				mCurrentLocation = "Please check device network setting.";
			}	
		} else {
			mCurrentLocation = pm.loadSettingLocalProperties(mActivity);
		}
		// A null or empty value leaves the label with its layout text.
		if(mCurrentLocation != null && mCurrentLocation.length() > 0) {
			((TextView)v.findViewById(R.id.popup_location)).setText(mCurrentLocation);
		}

		if(mNationCode == null) {
			requestNation();
		} else {
			requestPort();
		}
		

		return v;
	}
	
	/**
	 * Nation mode is set before the reply arrives so requestServer and the click listener treat
	 * rows as nations. No request starts, and the list stays empty, while a CustomDialog is
	 * showing.
	 */
	private void requestNation() {
		isPopupNation = true;
		Class<?> dataClass = SchedulePortNationData.class;
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/SelectCountry.jsp";
		if(!CustomDialog.isShowing()){
			mRequestTask = new RequestServerTask(mActivity, url, null, dataClass);
			mRequestTask.execute();
		}		
	}
	
	/**
	 * The "code" parameter comes from the given nation code or, when there is none, from the row
	 * at mNationPosition, which must exist in mNationList after its bookmark rows were prepended.
	 */
	private void requestPort() {
		Class<?> dataClass = SchedulePortRegionData.class;
		mParam.clear();
		if(mNationCode == null) {
			// The server expects a two-letter nation code.
			String nationCode = mNationList.get(mNationPosition).getNationcode();
			// A longer code keeps its first two characters, e.g. "ABC" becomes "AB"; shorter codes
			// pass unchanged.
			if(nationCode.length() > 2) {
				nationCode = nationCode.substring(0, 2);
			}
			log.info("nationCode : "+nationCode);
			mParam.put("code", nationCode);
		} else {
			mParam.put("code", mNationCode);
		}
		
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/SelectLocation.jsp";
		if(mType.equals("Nation")) {
			mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
		} else {
			mRequestTask = new RequestServerTask(null, url, mParam, dataClass);
		}
		
		mRequestTask.execute();		
	}
	
	/**
	 * nationList is mNationList when called from requestServer, so the bookmark rows prepended by
	 * setNationBookmark appear in the adapter and match the count it is given.
	 */
	private void setNationList(Vector<SchedulePortNationData.Nation> nationList) {
		mBookmarkSize = setNationBookmark();
		mNationAdapter = new PortNationAdapter(mActivity, nationList, mBookmarkSize);
		mPopupListView.setAdapter(mNationAdapter);
	}
	
	/**
	 * Switches the popup to port mode: after this, row clicks pick ports and the titles read
	 * Select and Port.
	 */
	private void setRegionList(Vector<SchedulePortRegionData.Region> regionList) {
		mBookmarkSize = setPortBookmark();
		mRegionAdapter = new PortRegionAdapter(mActivity, regionList, mBookmarkSize);
		mPopupListView.setAdapter(mRegionAdapter);
		isPopupNation = false;
		mPopupMainTitle.setText("Select");
		mPopupSubTitle.setText("Port");
	}
	
	// Puts the bookmarked ports at the top of the nation list; returns how many were added.
	private int setNationBookmark() {
		BookmarkListTableController tableController = new BookmarkListTableController(mActivity);
		int result = 0;
		try {
			mBookmarkItems = null;
			mBookmarkItems = tableController.selectAll();
			if(mBookmarkItems == null) {
				return result;
			}
			log.info("1");
			if(mNationList == null) {
				return result;
			}
			log.info("2");
			for(SchedulePortRegionData.Region item : mBookmarkItems) {
				SchedulePortNationData.Nation nation = new SchedulePortNationData.Nation();
				nation.setNationcode(item.getPortcode());
				nation.setNationdesc(item.getPortdesc());
				mNationList.insertElementAt(nation, 0);
			}
			result = mBookmarkItems.size();
		} catch (SQLException e) {
			e.printStackTrace();
			return result;
		} finally {
			tableController.close();
		}
		return result;
	}
	
	// Puts the bookmarked ports at the top of the region list; returns how many were added.
	private int setPortBookmark() {
		BookmarkListTableController tableController = new BookmarkListTableController(mActivity);
		int result = 0;
		try {
			mBookmarkItems = null;
			mBookmarkItems = tableController.selectAll();
			if(mBookmarkItems == null) {
				return result;
			}
			if(mRegionList == null) {
				return result;
			}
			for(SchedulePortRegionData.Region item : mBookmarkItems) {
				mRegionList.insertElementAt(item, 0);
			}
			result = mBookmarkItems.size();
		} catch (SQLException e) {
			e.printStackTrace();
			return result;
		} finally {
			tableController.close();
		}
		
		return result;
	}
	
	/**
	 * In nation mode a position at or past mBookmarkSize is a nation: its name goes on the nation
	 * button, the position is saved in the schedule fragment and its ports are fetched into this
	 * popup. A lower position is a bookmarked port, whose code and name go straight to the
	 * schedule request. In port mode every row, bookmark or not, requests the schedule.
	 */
	AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(isPopupNation) {
				mNationPosition = position;
				if(mBookmarkSize <= 0 || mNationPosition >= mBookmarkSize) {
					log.info("requestPort()");
					setTargetButtonTitle(mNationList.get(position).getNationdesc());
					saveNationPosition();
					requestPort();
				} else {
					// A bookmarked port was picked from the nation list.
					setTargetButtonTitle(mNationList.get(position).getNationdesc());
					requestTargetScheduleData(mNationList.get(position).getNationcode(), mNationList.get(position).getNationdesc());
				}
			} else {
				mRegionPosition = position;
				setTargetButtonTitle(mRegionList.get(position).getPortdesc());
				requestTargetScheduleData(mRegionList.get(position).getPortcode(), mRegionList.get(position).getPortdesc());
			}
		}
	};
	
	/**
	 * The schedule fragment's date info is reset before it is asked for data; the back stack is
	 * popped to close the popup even when no fragment with the "SchedulePort" tag is found.
	 */
	private void requestTargetScheduleData(String portCode, String portDesc) {
		SchedulePortFragment f = (SchedulePortFragment) getFragmentManager().findFragmentByTag("SchedulePort");
		if(f != null) {
			f.initDateInfo();
			f.requestScheduleData(portCode, portDesc);
		}
		getFragmentManager().popBackStack();
	}
	
	/**
	 * isPopupNation at call time picks the button, so a bookmarked port chosen from the nation
	 * list lands on the nation button.
	 */
	private void setTargetButtonTitle(String text) {
		SchedulePortFragment f = (SchedulePortFragment) getFragmentManager().findFragmentByTag("SchedulePort");
		if(isPopupNation) {
			if(f != null) {
				f.mSelectNationBtn.setText(text);
			}
		} else {
			if(f != null) {
				f.mSelectPortBtn.setText(text);
			}
		}
	}
	
	/**
	 * Stores mNationPosition in the schedule fragment so a later popup without a nation code can
	 * restore it through getNationPosition.
	 */
	private void saveNationPosition() {
		SchedulePortFragment f = (SchedulePortFragment) getFragmentManager().findFragmentByTag("SchedulePort");
		if(f != null) {
			f.setNationPosition(mNationPosition);
		}
	}
	
	/**
	 * The restored index lines up only after the same number of bookmark rows has been prepended,
	 * which is why requestServer calls setNationBookmark first.
	 */
	private void getNationPosition() {
		SchedulePortFragment f = (SchedulePortFragment) getFragmentManager().findFragmentByTag("SchedulePort");
		if(f != null) {
			mNationPosition = f.getNationPosition();
		}
	}
	
	
	
	/**
	 * A click within 500 ms of the previous one is ignored, and mPrevClickTime is updated on every
	 * click, ignored or not; taps 300 ms apart after the first are all ignored, because each gap
	 * is measured from the last tap.
	 */
	View.OnClickListener popupBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			long currentClickTime = System.currentTimeMillis();
			if((currentClickTime - mPrevClickTime) > 500) {
				switch(v.getId()) {
					case R.id.popup_close:
						getFragmentManager().popBackStack();
						break;
				}
			}
			mPrevClickTime = currentClickTime;
		}
	};
	
	public class PortNationAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Vector<SchedulePortNationData.Nation> mRowItems;
		private int mBookmarkSize;
		
		public PortNationAdapter(Activity context, Vector<SchedulePortNationData.Nation> rowItems, int bookmarkSize) {
			mRowItems = rowItems;
			mBookmarkSize = bookmarkSize;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public class NationViewHolder {
			TextView nation;
			ImageButton mark;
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
			return position;
		}
		
		/**
		 * A new row is inflated on every call and convertView is not reused. Bookmark rows use the
		 * port item layout with a non-focusable mark button, since a focusable child in a ListView
		 * row stops the row's item click from firing. Each row's text view is appended to
		 * mNationTxtList.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NationViewHolder holder = new NationViewHolder();
			View view;
			if(mBookmarkSize > 0 && position < mBookmarkSize) {
				view = mInflater.inflate(R.layout.popup_schedule_port_item, parent, false);
				holder.mark = (ImageButton)view.findViewById(R.id.tv_bookmark);
				holder.mark.setFocusable(false);
				holder.mark.setFocusableInTouchMode(false);
			} else {
				view = mInflater.inflate(R.layout.popup_schedule_vessel_item, parent, false);
			}
		
			holder.nation = (TextView)view.findViewById(R.id.txt_list_item);
			holder.nation.setText(mRowItems.get(position).getNationdesc());
			mNationTxtList.add(holder.nation);
			view.setTag(holder);
			return view;
		}
	}
	
	/**
	 * Its mBookmarkSize shadows the dialog's field and is the count addBookmark and removeBookmark
	 * adjust; mCheckBoxes maps a port name to the last checkbox bound for it.
	 */
	public class PortRegionAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Vector<SchedulePortRegionData.Region> mRowItems;
		private int mBookmarkSize;
		private Activity mContext;
		private HashMap<String, CheckBox> mCheckBoxes;

		public PortRegionAdapter(Activity context, Vector<SchedulePortRegionData.Region> rowItems, int bookmarkSize) {
			mContext = context;
			mRowItems = rowItems;
			mBookmarkSize = bookmarkSize;
			mInflater = LayoutInflater.from(context);
			mCheckBoxes = new HashMap<String, CheckBox>();
		}
		
		@Override
		public int getCount() {
			return mRowItems.size();
		}

		@Override
		public SchedulePortRegionData.Region getItem(int position) {
			return mRowItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Bookmark rows get a mark button that removes the bookmark at this position; other rows
		 * get a checkbox whose change adds or removes a bookmark and then saves mNationPosition,
		 * which those calls shift.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RegionViewHolder holder = new RegionViewHolder();
			View view;
			if(mBookmarkSize > 0 && position < mBookmarkSize) {
				view = mInflater.inflate(R.layout.popup_schedule_port_item, parent, false);
				holder.mark = (ImageButton)view.findViewById(R.id.tv_bookmark);
				holder.mark.setFocusable(false);
				holder.mark.setFocusableInTouchMode(false);
				holder.mark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeBookmark(position);
					}
				});
			} else {
				view = mInflater.inflate(R.layout.popup_schedule_port_list_item, parent, false);
				holder.bookmark = (CheckBox)view.findViewById(R.id.cb_bookmark);
				holder.bookmark.setFocusable(false);
				holder.bookmark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox)v;
						if(cb.isChecked()) {
							// A new Region copies the code and name, so the bookmark row is a
							// separate object from the port row.
							String portcode = mRegionList.get(position).getPortcode();
							String portdesc = mRegionList.get(position).getPortdesc();
							SchedulePortRegionData.Region data = new SchedulePortRegionData.Region();
							data.setPortcode(portcode);
							data.setPortdesc(portdesc);
							addBookmark(data);
						} else {
							removeBookmark(position);
						}
						saveNationPosition();
					}
				});

				// Check the box when this port is already among the bookmarks.
				mCheckBoxes.put(mRowItems.get(position).getPortdesc(), holder.bookmark);
				// Compares this row's name with each of the first mBookmarkSize rows, so a port
				// row named X shows checked when a bookmark row X sits above it.
				for(int i = 0; i < mBookmarkSize; i++) {
					String desc = mRowItems.get(position).getPortdesc();
					if(mRowItems.get(i).getPortdesc().equals(desc)) {
						if(mCheckBoxes.get(desc) != null) {
							mCheckBoxes.get(desc).setChecked(true);
						}
					}
				}
			}
			
			holder.title = (TextView)view.findViewById(R.id.txt_list_item);
			holder.title.setText(mRowItems.get(position).getPortdesc());
			mRegionTxtList.add(holder.title);
			
			view.setTag(holder);
			return view;
		}

		/**
		 * On a successful insert the entry is prepended to mNationList when that list is not empty
		 * and to mRegionList, and both positions move up one to keep pointing at the same entry:
		 * with 2 bookmarks and mNationPosition 5, the count becomes 3 and the position 6. On
		 * failure only a toast is shown; the controller is closed either way.
		 */
		private void addBookmark(SchedulePortRegionData.Region data) {
			BookmarkListTableController tableController = new BookmarkListTableController(mContext);
			String[] args = {data.getPortdesc(), data.getPortcode()};
			boolean isSuccess = tableController.insert(args);
			if(isSuccess) {
				mBookmarkSize += 1;
				if(mNationList != null && mNationList.size() > 0) {
					if(mNationPosition < mNationList.size()) {
						mNationPosition += 1;
					}
					SchedulePortNationData.Nation nation = new SchedulePortNationData.Nation();
					nation.setNationcode(data.getPortcode());
					nation.setNationdesc(data.getPortdesc());
					mNationList.insertElementAt(nation, 0);
				}
				if(mRegionList != null && mRegionList.size() > 0) {
					if(mRegionPosition < mRegionList.size()) {
						mRegionPosition += 1;
					}
				}
				mRegionList.insertElementAt(data, 0);					
				mRegionAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
			}
			tableController.close();
		}
		
		/**
		 * Deletes by port name, then removes each bookmark row among the first mBookmarkSize whose
		 * name matches, at the same index in mNationList and mRegionList, and moves both positions
		 * down one per removal but not below 0. The location may be a port row: unchecking row 7
		 * named X removes the bookmark row X near the top.
		 */
		private void removeBookmark(int location) {
			BookmarkListTableController tableController = new BookmarkListTableController(mContext);
			String desc = mRegionList.get(location).getPortdesc();
			String[] args = {desc};
			log.info("desc : "+desc);
			boolean isSuccess = tableController.delete(args);
			log.info("isSuccess : "+isSuccess);
			if(isSuccess) {
				for(int i = 0; i < mBookmarkSize; i++) {
					if(mRegionList.get(i).getPortdesc().equals(desc)) {
						log.info("i : "+i);
						if(mNationList != null && mNationList.size() > 0) {
							mNationList.removeElementAt(i);
							if(mNationPosition > 0) {
								mNationPosition -= 1;
							}
						}
						if(mRegionList != null && mRegionList.size() > 0) {
							mRegionList.removeElementAt(i);
							if(mRegionPosition > 0) {
								mRegionPosition -= 1;
							}
						}
						mBookmarkSize -= 1;
						mRegionAdapter.notifyDataSetChanged();
					}
				}
			} else {
				Toast.makeText(mContext, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
			}
			tableController.close();
		}
	}

	/**
	 * Posts the request and branches on the reply type. A "000" return code with a non-empty list
	 * leads to UI-thread work and an empty message; an empty list gives "No data" and any other
	 * code the server text. A null reply, or one of another type, also returns an empty message.
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
		final Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		String msg = "";
		if(resultData != null) {
			if(resultData instanceof SchedulePortNationData) {
				if(((SchedulePortNationData)resultData).getReturncode().equals("000")) {
					mNationList = ((SchedulePortNationData)resultData).getNation();
					if(mNationList != null && mNationList.size() > 0) {
						// In Nation mode the nations are shown. Otherwise they serve only to find
						// the saved nation: bookmarks are prepended first so the saved index lines
						// up, and that nation's ports are then requested.
						if(mType.equals("Nation")) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setNationList(mNationList);
								}
							});
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mBookmarkSize = setNationBookmark();
									log.info("mBookmarkSize : "+mBookmarkSize);
									getNationPosition();
									requestPort();
								}
							});
						}
					} else {
						log.info("nation");
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else if(resultData instanceof SchedulePortRegionData) {
				if(((SchedulePortRegionData)resultData).getReturncode().equals("000")) {
					log.info("SUCCESS");
					mRegionList = ((SchedulePortRegionData)resultData).getNation();
					if(mRegionList != null && mRegionList.size() > 0) {
						// setRegionList sets the ListView adapter and the titles, so it is run
						// through runOnUiThread.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setRegionList(mRegionList);
									}
								});
							}
						});
					} else {
						log.info("region");
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			}	
		}
		return msg;
	}	
}
