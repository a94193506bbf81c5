/*
 * Shows one port's vessel calls for a chosen year and week, then lets the user move between weeks,
 * open a vessel, or bookmark the port. Arguments or DateUtil supply the starting port and date.
 * requestScheduleData fills mParam and starts a RequestServerTask. requestServer parses
 * SchedulePortLocateData and applies the list through runOnUiThread. The week arrows shift
 * mDateInfo across year boundaries and request again, and the bookmark checkbox inserts or removes
 * a PORT_SCHEDULE row keyed by port description and week. mGeneral, mDateInfo and
 * mPortScheduleList are shared by the request, the UI runnables and every listener.
 */
package com.teldetix.mobileapp.schedule;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.bookmark.BookmarkFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.SchedulePortLocateData;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.schedule.adapter.PortLocateAdapter;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.DateUtil;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class SchedulePortFragment extends RequestServerFragment {

	/**
	 * Holds the port and nation codes and descriptions; requestServer replaces it with the object
	 * from every non-null response.
	 */
	private SchedulePortLocateData.General mGeneral;
	/**
	 * The rows on screen; several listeners check its size to decide whether data is loaded.
	 */
	private ArrayList<SchedulePortLocateData.Locate> mPortScheduleList;

	private PortLocateAdapter mPortScheduleAdapter;
	private Activity mActivity;

	public Button mSelectNationBtn, mSelectPortBtn;
	private TextView mWeekTitle;
	private ListView mPortListView;
	private CheckBox mBookmark;

	private HashMap<String, String> mParam;
	/**
	 * String values under "year", "month" and "week"; they feed the request parameters, the week
	 * title and the bookmark key.
	 */
	private HashMap<String, String> mDateInfo;

	/**
	 * -1 means no nation has been picked since the view was created; the select-port button checks
	 * it.
	 */
	private int mNationPosition;
	private String[] mMonthArray;

	/**
	 * The four strings are read back in onCreate; "week" and "year" override the dates that
	 * DateUtil gives.
	 */
	static public SchedulePortFragment newInstance(String portCode, String portDesc, String week, String year) {

		SchedulePortFragment f = new SchedulePortFragment();
		Bundle args = new Bundle();
		args.putString("portCode", portCode);
		args.putString("portDesc", portDesc);
		args.putString("year", year);
		args.putString("week", week);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the network callback and its UI runnables can reach the activity.
		mActivity = activity;
	}

	/**
	 * BaseFragment overriding methods
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts from DateUtil's values; arguments replace only week and year, so month keeps
		// DateUtil's value.
		mDateInfo = DateUtil.getDateInfo(mActivity);

		mGeneral = new SchedulePortLocateData.General();
		if(getArguments() != null) {
			mGeneral.setPortCode(getArguments().getString("portCode"));
			mGeneral.setPortDesc(getArguments().getString("portDesc"));
			mDateInfo.put("week", getArguments().getString("week"));
			mDateInfo.put("year", getArguments().getString("year"));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.schedule_port, null);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_schedule_port);
		((RelativeLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// Created empty here, so onResume and the week arrows see size 0 until a response fills
		// it.
		mPortScheduleList = new ArrayList<SchedulePortLocateData.Locate>();

		mSelectNationBtn = (Button) v.findViewById(R.id.btn_select_nation);
		mSelectNationBtn.setOnClickListener(selectBtnClickLitener);
		mSelectPortBtn = (Button) v.findViewById(R.id.btn_select_port);
		mSelectPortBtn.setOnClickListener(selectBtnClickLitener);

		mWeekTitle = (TextView) v.findViewById(R.id.port_week_title);
		v.findViewById(R.id.img_week_left_arrow).setOnClickListener(weekArrowClickListener);
		v.findViewById(R.id.img_week_right_arrow).setOnClickListener(weekArrowClickListener);

		mPortListView = (ListView) v.findViewById(R.id.port_list);
		mPortListView.setOnItemClickListener(portItemClickListener);
		
		mBookmark = (CheckBox) v.findViewById(R.id.chk_bookmark);
		mBookmark.setOnClickListener(checkboxClickListener);

		mParam = new HashMap<String, String>();
		mNationPosition = -1;
		
		mMonthArray = mActivity.getResources().getStringArray(R.array.schedule_month);
		
		// Loads at once only when a port code arrived through the arguments.
		if (mGeneral.getPortCode() != null) 
			requestScheduleData(mGeneral.getPortCode());
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the table on return, so the checkbox reflects bookmark rows added or removed
		// while this screen was hidden.
		if (mPortScheduleList.size() > 0) {
			
			boolean isExistData = checkData();
			if (isExistData)
				mBookmark.setChecked(true);
			else
				mBookmark.setChecked(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// When this view goes away, an existing "Bookmark" fragment reloads its list so bookmark
		// changes made here show up there.
		final BookmarkFragment f = (BookmarkFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Bookmark");
		if (f != null) {
			f.setListViewItems();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Overriding and implementing methods
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {

		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url,
				false, null, param, dataClass);

		Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		// Returns "" on success or when no result came back, "No data" for an empty list, and the
		// server message when the return code is not "000".
		String msg = "";
		if (resultData != null) {
			String returnCode = ((SchedulePortLocateData) resultData).getReturncode();
			// mGeneral is replaced before the return code is checked, so a failing response also
			// overwrites it.
			mGeneral = ((SchedulePortLocateData) resultData).getGeneral();

			if (returnCode.equals("000")) {
				log.info("SUCCESS");
				ArrayList<SchedulePortLocateData.Locate> list = ((SchedulePortLocateData) resultData).getSchedule();
				if (list == null || list.size() == 0) {
					
					msg = "No data";
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// An empty result clears the list and disables bookmarking; the labels
							// are reset only if an adapter exists, meaning data was shown before.
							mPortScheduleList.clear();
							mBookmark.setEnabled(false);
							if (mPortScheduleAdapter != null) {
								mPortScheduleAdapter.notifyDataSetChanged();
								mWeekTitle.setText("");
								mSelectNationBtn.setText("Select Nation");
								mSelectPortBtn.setText("Select Port");
							}
						}
					});
				} else {
					
					// The field is assigned on the calling thread, and the runnable reads it again
					// when it runs on the UI thread.
					mPortScheduleList = list;
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							if (mPortScheduleList!= null && mPortScheduleList.size() > 0) {
								mBookmark.setEnabled(true);
								setPortScheduleList(mPortScheduleList);						
							}
						}
					});
				}
			} else {
				msg = "Server is not accessible.\nPlease wait for a while and try again";
			}
		}
		return msg;
	}

	/**
	 * End of Overriding and implementing methods
	 */

	public void setNationPosition(int position) {
		mNationPosition = position;
	}
	
	public int getNationPosition() {
		return mNationPosition;
	}
	
	/**
	 * Looks up the bookmark by port description and the current week. The controller is closed in
	 * finally on every path, and a SQLException leaves the result false.
	 */
	private boolean checkData() {
		
		TableController tableController = TableFactory.createTableController(mActivity, "PORT_SCHEDULE");
		
		boolean isExistData = false;
		try {
			
			isExistData = tableController.isExistData(new String[] { mGeneral.getPortDesc(), mDateInfo.get("week") });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			tableController.close();	
		}
		
		return isExistData;
	}

	private void setPortScheduleList(ArrayList<SchedulePortLocateData.Locate> portScheduleList) {

		// Builds a new adapter for every result instead of updating the old one.
		mPortScheduleAdapter = new PortLocateAdapter(mActivity, portScheduleList);
		mPortListView.setAdapter(mPortScheduleAdapter);
		mSelectNationBtn.setText(mGeneral.getNationDesc());
		mSelectPortBtn.setText(mGeneral.getPortDesc());
		// The title is year, month and week joined by spaces, followed by " Week".
		String date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " + mDateInfo.get("week") + " Week";
		mWeekTitle.setText(date);
		
		// The checkbox is synced after each load, because a week change can move to a week that is
		// or is not bookmarked.
		boolean isExistData = checkData();
		if (isExistData)
			mBookmark.setChecked(true);
		else
			mBookmark.setChecked(false);
	}

	/**
	 * Resets to DateUtil's values, discarding any week chosen with the arrows.
	 */
	public void initDateInfo() {

		mDateInfo = null;
		mDateInfo = DateUtil.getDateInfo(mActivity);
	}

	/**
	 * mParam is null only before onCreateView has run; in that case the date info is also reloaded
	 * from DateUtil.
	 */
	public void requestScheduleData(String portCode) {

		Class<?> dataClass = SchedulePortLocateData.class;

		if (mParam != null) {
			mParam.clear();
		} else {
			mParam = new HashMap<String, String>();
			mDateInfo = DateUtil.getDateInfo(mActivity);
		}

		LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		String userId = values.getUserId();
		mParam.put("userId", userId);
		mParam.put("port", portCode);
		mParam.put("week", mDateInfo.get("week"));
		mParam.put("year", mDateInfo.get("year"));

		// The port code is stored before the request, so the arrows and bookmarks use it even
		// before a response replaces mGeneral.
		mGeneral.setPortCode(portCode);
		
		String url = "https://www.shipping-line.example/otherSites/mobile/mobileApp/PortSchedule.jsp";

		// No new task starts while CustomDialog is showing, so a request made during that time is
		// dropped.
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
			mRequestTask.execute();
		}
	}

	/**
	 * Same as the one-argument version, but it also stores the description, which forms the
	 * bookmark key and the port button label until a response replaces mGeneral.
	 */
	public void requestScheduleData(String portCode, String portDesc) {

		Class<?> dataClass = SchedulePortLocateData.class;

		if (mParam != null) {
			mParam.clear();
		} else {
			mParam = new HashMap<String, String>();
			mDateInfo = DateUtil.getDateInfo(mActivity);
		}

		LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		String userId = values.getUserId();
		mParam.put("userId", userId);
		mParam.put("port", portCode);
		mParam.put("week", mDateInfo.get("week"));
		mParam.put("year", mDateInfo.get("year"));

		mGeneral.setPortCode(portCode);
		mGeneral.setPortDesc(portDesc);
		String url = "https://www.shipping-line.example/otherSites/mobile/mobileApp/PortSchedule.jsp";

		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
			mRequestTask.execute();
		}
	}

	/**
	 * The order of values given to insert is description, current time, port code, week, year.
	 */
	private String[] getInsertArgument() {
		
		String portTitle = mGeneral.getPortDesc();
		String currentTime = DateUtil.getCurrentTime();
		String portCode = mGeneral.getPortCode();
		String portWeek = mDateInfo.get("week");
		String portYear = mDateInfo.get("year");
		
		return new String[] {portTitle, currentTime, portCode, portWeek, portYear};
	}
	
	/**
	 * OnClickListener and OnItemClickListener
	 */
	View.OnClickListener checkboxClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			CheckBox cb = (CheckBox) v;
			if (mPortScheduleList != null && mPortScheduleList.size() > 0) {
				
				// isChecked already shows the state after this click, because a CheckBox toggles
				// before its click listener runs.
				if (cb.isChecked()) {
					try {
						
						boolean isExistData = checkData();
						if (isExistData) {

							String msg = "Data is already exists";
							Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
						} else {
							
							String[] args = getInsertArgument();
							TableController tableController = TableFactory.createTableController(mActivity, "PORT_SCHEDULE");
							boolean isSuccess = tableController.insert(args);
							if (isSuccess) {
								
								Toast.makeText(mActivity, "Bookmark is added", Toast.LENGTH_LONG).show();
							} else {
								
								Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
								// A failed insert unchecks the box again to match the table.
								cb.setChecked(false);
							}
							
							tableController.close();
						}
					} catch (SQLiteException se) {
						se.printStackTrace();
					}
				} else {
					
					// Uses the same description-plus-week key as checkData, so removal matches the
					// row that lookup finds.
					String[] args = new String[] {mGeneral.getPortDesc(), mDateInfo.get("week") };
					TableController tableController = TableFactory.createTableController(mActivity, "PORT_SCHEDULE");
					boolean isSuccess = tableController.remove(args);
					if (isSuccess) {
						
						Toast.makeText(mActivity, "Bookmark is removed", Toast.LENGTH_LONG).show();
					} else {
						
						Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
						// A failed removal re-checks the box to match the table.
						cb.setChecked(true);
					}
					
					tableController.close();
				}
			}
		}
	};

	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {

		BaseFragment frag = null;

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_back:
				// Back pops this fragment's back stack entry.
				getFragmentManager().popBackStack();
				break;

			case R.id.btn_track:
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};

	View.OnClickListener selectBtnClickLitener = new View.OnClickListener() {

		BaseFragment frag = null;

		@Override
		public void onClick(View v) {

			// Clicks within 500 ms of the previous click are ignored, and mPrevClickTime is
			// updated even for ignored clicks. For example, taps at 0, 300 and 900 ms: 300 is
			// ignored (300 ≤ 500) and 900 goes through (900 − 300 = 600).
			long currentClickTime = System.currentTimeMillis();

			long elapsedTime = currentClickTime - mPrevClickTime;

			if (elapsedTime > 500) {

				switch (v.getId()) {
	
				case R.id.btn_select_nation:
	
					frag = PortListDialog.newInstance("Nation");
					mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");
					break;
	
				case R.id.btn_select_port:
	
					// A nation picked in this view opens the plain port list. Otherwise the nation
					// code from the last response is passed on, and with neither, nothing opens.
					if (mNationPosition >= 0) {
						
						frag = PortListDialog.newInstance("Port");
						mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");
					} else {
						
						if (mGeneral != null) {

							if (mGeneral.getNationCode() != null && mGeneral.getNationCode().length() > 0) {
	
								frag = PortListDialog.newInstance("Port", mGeneral.getNationCode());
								mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");
							}
						}
					}
					break;
				}
			} 
		    
		    mPrevClickTime = currentClickTime;
		}
	};

	View.OnClickListener weekArrowClickListener = new View.OnClickListener() {

		String date = "";
		int currentWeek;
		
		@Override
		public void onClick(View v) {
			
			// The arrows respond only after data has loaded and while no CustomDialog is showing.
			if (mPortScheduleList.size() > 0) {
				
				if (!CustomDialog.isShowing()) {
					
					switch (v.getId()) {
					
					/**
					 *  Previous week; moves back to the previous year when the week drops below 1.
					 */
					case R.id.img_week_left_arrow :
						
						// Week 10 becomes 9. Week 1 is set to 53, the year goes down by one and
						// the month becomes the last entry of mMonthArray, so the result is week
						// 52 of the previous year.
						currentWeek = Integer.valueOf(mDateInfo.get("week"));
						if (currentWeek-1 < 1) {
							currentWeek = 53;
							int year = Integer.valueOf(mDateInfo.get("year")) - 1;
							mDateInfo.put("year", String.valueOf(year));
							String month = mMonthArray[mMonthArray.length-1];
							mDateInfo.put("month", String.valueOf(month));
							
						}
						
						mDateInfo.put("week", String.valueOf(currentWeek-1));
						date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " 
								+ mDateInfo.get("week") + " Week";
						mWeekTitle.setText(date);
						// The title is set before the response arrives; the request reads the
						// updated week and year from mDateInfo.
						requestScheduleData(mGeneral.getPortCode());
						break;
						
						/**
						 *  Next week; moves on to the next year after week 52.
						 */
					case R.id.img_week_right_arrow :
						
						currentWeek = Integer.valueOf(mDateInfo.get("week"));
						// Week 10 becomes 11. Week 52 is set to 0, the year goes up by one and the
						// month becomes the first entry, so the result is week 1. Otherwise the
						// month is left unchanged.
						if (currentWeek+1 > 52) {
							currentWeek = 0;
							log.info("mDataInfo.get(year) : " + mDateInfo.get("year"));
							int year = Integer.valueOf(mDateInfo.get("year")) + 1;
							log.info("year : " + year);
							mDateInfo.put("year", String.valueOf(year));
							String month = mMonthArray[0];
							mDateInfo.put("month", String.valueOf(month));
						}
						
						mDateInfo.put("week", String.valueOf(currentWeek+1));
						date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " 
								+mDateInfo.get("week") + " Week";
						mWeekTitle.setText(date);
						requestScheduleData(mGeneral.getPortCode());
						break;
					}
				}
			}
			
		}
	};

	AdapterView.OnItemClickListener portItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
			// The title keeps the text before the last space, so "NAME 012E" becomes "NAME". The
			// code drops its last character, and the voyage is the code from index 4 on, so
			// "ABCD0123E" gives code "ABCD0123" and voy "0123".
			String title = mPortScheduleList.get(position).getVesseldesc();
			title = title.substring(0, title.lastIndexOf(" "));
			String code = mPortScheduleList.get(position).getVesselcode();
			code = code.substring(0, code.length()-1);
			
			String voy = code.substring(4, code.length());

			HashMap<String, String> values = new HashMap<String, String>();
			values.put("title", title);
			values.put("code", code);
			values.put("voy", voy);

			BaseFragment frag = ScheduleVesselFragment.newInstance(values);
			// The vessel screen is pushed with the same tag the schedule menu uses for it.
			mAddFragmentCallback.addFragment(frag, "ScheduleVessel");
		}
	};
	/**
	 * End of OnClickListener and OnItemClickListener
	 */
}
