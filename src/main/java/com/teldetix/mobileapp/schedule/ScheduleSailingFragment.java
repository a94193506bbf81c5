/*
 * Shows the sailing schedule between an origin and a destination for one week of one year, and
 * lets the user bookmark it. onCreate loads the current year, month and week from DateUtil into
 * mDateInfo and splits the title argument into origin and destination descriptions.
 * requestScheduleData sends these values through RequestServerTask, and requestServer stores the
 * result in mScheduleList and posts setScheduleList to fill the ListView and header. The week
 * arrows shift mDateInfo and request again. The bookmark checkbox inserts or removes a
 * SAILING_SCHEDULE row keyed by "<originDesc>_<destDesc>" plus the week, and checkData looks up
 * that same key to keep the checkbox in sync in onResume and after each load.
 */
package com.teldetix.mobileapp.schedule;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.teldetix.mobileapp.data.ScheduleSailingData;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.schedule.adapter.SailingAdapter;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.DateUtil;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleSailingFragment extends RequestServerFragment {
	private Activity mActivity;

	/**
	 * Request parameters, cleared and refilled on every call to requestScheduleData.
	 */
	private HashMap<String, String> mParam;
	private HashMap<String, String> mOriginParam;
	private HashMap<String, String> mDestinationParam;
	/**
	 * Holds the "year", "month" and "week" strings read by the request, the week title and the
	 * bookmark key.
	 */
	private HashMap<String, String> mDateInfo;

	public Button mSelectOriginBtn;
	public Button mSelectDestBtn;
	private CheckBox mBookmark;

	private ListView mPortListView;
	private TextView mWeekTitle;

	private String[] mMonthArray;

	private SailingAdapter mSailingAdapter;
	private ArrayList<ScheduleSailingData.Schedule> mScheduleList;

	public static ScheduleSailingFragment newInstance(HashMap<String, String> values) {
		ScheduleSailingFragment f = new ScheduleSailingFragment();

		Bundle args = new Bundle();
		args.putString("title", values.get("title"));
		args.putString("originCode", values.get("originCode"));
		args.putString("destCode", values.get("destCode"));
		args.putString("week", values.get("week"));

		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This needs mActivity, which onAttach sets before onCreate runs in the fragment
		// lifecycle. It must also run before the "week" argument is written into mDateInfo below.
		initDateInfo();

		if (getArguments() != null) {
			mOriginParam = new HashMap<String, String>();
			mDestinationParam = new HashMap<String, String>();

			// Title has the form "<origin>_<destination>"
			String title = getArguments().getString("title");
			// The title is split at its first underscore, so "A_B_C" gives origin "A" and
			// destination "B_C". A title with no underscore makes substring throw
			// StringIndexOutOfBoundsException.
			String originDesc = title.substring(0, title.indexOf("_"));
			String destDesc = title.substring(title.indexOf("_") + 1, title.length());

			mOriginParam.put("originCode", getArguments().getString("originCode"));
			mOriginParam.put("originDesc", originDesc);

			mDestinationParam.put("destCode", getArguments().getString("destCode"));
			mDestinationParam.put("destDesc", destDesc);

			mDateInfo.put("week", getArguments().getString("week"));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.schedule_sailing, null);

		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_schedule_sailing);

		// Consume touches so they don't reach fragments underneath
		((RelativeLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mSelectOriginBtn = ((Button) v.findViewById(R.id.btn_select_origin));
		mSelectOriginBtn.setOnClickListener(selectBtnClickLitener);

		mSelectDestBtn = ((Button) v.findViewById(R.id.btn_select_destination));
		mSelectDestBtn.setOnClickListener(selectBtnClickLitener);

		mWeekTitle = (TextView) v.findViewById(R.id.sailing_week_title);

		v.findViewById(R.id.img_week_left_arrow).setOnClickListener(weekArrowClickListener);
		v.findViewById(R.id.img_week_right_arrow).setOnClickListener(weekArrowClickListener);

		mPortListView = (ListView) v.findViewById(R.id.sailing_list);
		mParam = new HashMap<String, String>();

		mBookmark = (CheckBox) v.findViewById(R.id.chk_bookmark);
		mBookmark.setOnClickListener(checkboxClickListener);

		// The two maps are non-null only when onCreate had arguments. Without arguments, empty
		// maps are created, and requestScheduleData skips the request until a destination is set.
		if (mOriginParam != null && mDestinationParam != null) {
			requestScheduleData();
		} else {
			mOriginParam = new HashMap<String, String>();
			mDestinationParam = new HashMap<String, String>();
		}

		mScheduleList = new ArrayList<ScheduleSailingData.Schedule>();
		mMonthArray = mActivity.getResources().getStringArray(R.array.schedule_month);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The bookmark may have been added or removed on another screen, so the checkbox is
		// resynced each time the fragment resumes.
		boolean isExistData = checkData();

		if (isExistData) {
			mBookmark.setChecked(true);
		} else {
			mBookmark.setChecked(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A BookmarkFragment under the tag "Bookmark" has its list reloaded when this view goes
		// away, so bookmark changes made here show up there.
		BookmarkFragment f = (BookmarkFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Bookmark");
		if (f != null) {
			f.setListViewItems();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private boolean checkData() {
		// The controller is closed in finally, so it is released even when isExistData throws.
		TableController tableController = TableFactory.createTableController(mActivity, "SAILING_SCHEDULE");

		boolean isExistData = false;
		try {
			// The lookup key is the combined "<originDesc>_<destDesc>" title plus the week; the
			// year is not part of it.
			isExistData = tableController.isExistData(new String[] { mOriginParam.get("originDesc") + "_" + mDestinationParam.get("destDesc"), mDateInfo.get("week") });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			tableController.close();
		}

		return isExistData;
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
			}
		}

	};

	private void setScheduleList(ArrayList<ScheduleSailingData.Schedule> scheduleList) {
		mSailingAdapter = new SailingAdapter(mActivity, scheduleList);
		mPortListView.setAdapter(mSailingAdapter);

		// Builds a header such as "2024 Mar 12 Week" from the current year, month and week
		// entries.
		String date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " + mDateInfo.get("week") + " Week";

		mWeekTitle.setText(date);
		mSelectOriginBtn.setText(mOriginParam.get("originDesc"));
		mSelectDestBtn.setText(mDestinationParam.get("destDesc"));

		boolean isExistData = checkData();

		if (isExistData) {
			mBookmark.setChecked(true);
		} else {
			mBookmark.setChecked(false);
		}
	}

	/**
	 * A public entry point so other code can reload the schedule after changing the origin,
	 * destination or week.
	 */
	public void requestScheduleData() {
		// An empty destination map means no destination has been chosen yet, so nothing is sent.
		if (mDestinationParam.size() > 0) {
			Class<?> _class = ScheduleSailingData.class;

			// The user ID comes from the login settings saved in preferences.
			LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
			final String userId = values.getUserId();

			mParam.clear();
			mParam.put("userId", userId);
			mParam.put("originCode", mOriginParam.get("originCode"));
			mParam.put("destinationCode", mDestinationParam.get("destCode"));
			mParam.put("week", mDateInfo.get("week"));
			mParam.put("year", mDateInfo.get("year"));
			mParam.put("version", "20130225");

			String url = "https://www.carrier-mobile.example/otherSites/mobile/mobileApp/SailingSchedule.jsp";

			if (!CustomDialog.isShowing()) {
				mRequestTask = new RequestServerTask(mActivity, url, mParam, _class);
				mRequestTask.execute();
			}
		}
	}

	View.OnClickListener selectBtnClickLitener = new View.OnClickListener() {
		BaseFragment frag = null;

		@Override
		public void onClick(View v) {
			// mPrevClickTime is updated on every click, including ignored ones. Clicks at 0, 300
			// and 700 ms open a dialog only for the first one: 300 is within 500 of 0, and 700 is
			// within 500 of 300.
			long currentClickTime = System.currentTimeMillis();
			// Ignore repeated clicks within 500 ms
			if (currentClickTime - mPrevClickTime > 500) {
				switch (v.getId()) {
				case R.id.btn_select_destination:
					frag = SailingListDialog.newInstance("Destination");
					mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");
					break;

				case R.id.btn_select_origin:
					frag = SailingListDialog.newInstance("Origin");
					mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");
					break;
				}
			}

			mPrevClickTime = currentClickTime;

		}

	};

	View.OnClickListener weekArrowClickListener = new View.OnClickListener() {
		int currentWeek;
		String date = "";

		@Override
		public void onClick(View v) {
			// Week changes are ignored while CustomDialog is showing, so mDateInfo and the title
			// don't move while the dialog is up.
			if (!CustomDialog.isShowing()) {
				switch (v.getId()) {
				case R.id.img_week_left_arrow:
					currentWeek = Integer.valueOf(mDateInfo.get("week"));

					// Stepping back from week 1 sets currentWeek to 53, lowers the year by one and
					// sets the month to the last entry of mMonthArray, so the stored week becomes
					// 52. From week 10 the stored week becomes 9, and the year and month stay the
					// same.
					if (currentWeek - 1 < 1) {
						currentWeek = 53;

						int year = Integer.valueOf(mDateInfo.get("year"));
						year -= 1;

						mDateInfo.put("year", String.valueOf(year));

						String month = mMonthArray[mMonthArray.length - 1];
						mDateInfo.put("month", String.valueOf(month));
					}

					mDateInfo.put("week", String.valueOf(currentWeek - 1));

					date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " + mDateInfo.get("week") + " Week";
					mWeekTitle.setText(date);

					requestScheduleData();

					break;

				case R.id.img_week_right_arrow:
					currentWeek = Integer.valueOf(mDateInfo.get("week"));

					// Stepping forward from week 52 sets currentWeek to 0, raises the year by one
					// and sets the month to mMonthArray[0], so the stored week becomes 1.
					if (currentWeek + 1 > 52) {
						currentWeek = 0;

						int year = Integer.valueOf(mDateInfo.get("year"));
						year += 1;

						mDateInfo.put("year", String.valueOf(year));

						String month = mMonthArray[0];
						mDateInfo.put("month", String.valueOf(month));
					}

					mDateInfo.put("week", String.valueOf(currentWeek + 1));

					date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " + mDateInfo.get("week") + " Week";
					mWeekTitle.setText(date);
					requestScheduleData();

					break;
				}
			}
		}
	};

	View.OnClickListener checkboxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;

			// Nothing happens unless a schedule has been loaded; requestServer also disables the
			// checkbox when the list is empty.
			if (mScheduleList != null && mScheduleList.size() > 0) {
				if (cb.isChecked()) {
					try {
						// Checks for the key first, so a second tap cannot add a duplicate row.
						boolean isExistData = checkData();

						if (isExistData) {
							String msg = "Data is already exists";

							Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
						} else {
							String[] args = getInsertArgument();

							TableController tableController = TableFactory.createTableController(mActivity, "SAILING_SCHEDULE");
							boolean isSuccess = tableController.insert(args);

							if (isSuccess) {
								Toast.makeText(mActivity, "Bookmark is added", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
								// When the insert fails, the checkbox is reverted so it matches
								// the table again.
								cb.setChecked(false);
							}

							tableController.close();
						}

					} catch (SQLiteException se) {
						se.printStackTrace();
						Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
						cb.setChecked(false);
					}
				} else {
					// Removal uses the same two-value key as checkData.
					String[] args = { mOriginParam.get("originDesc") + "_" + mDestinationParam.get("destDesc"), mDateInfo.get("week") };

					TableController tableController = TableFactory.createTableController(mActivity, "SAILING_SCHEDULE");
					boolean isSuccess = tableController.remove(args);

					if (isSuccess) {
						Toast.makeText(mActivity, "Bookmark is removed", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
						// When the removal fails, the checkbox is set back to checked.
						cb.setChecked(true);
					}

					tableController.close();
				}
			}
		}
	};

	/**
	 * Column values in the order they are passed to insert: title, current time, origin code,
	 * destination code, week.
	 */
	private String[] getInsertArgument() {
		String title = mOriginParam.get("originDesc") + "_" + mDestinationParam.get("destDesc");
		String currentTime = DateUtil.getCurrentTime();
		String originCode = mOriginParam.get("originCode");
		String destCode = mDestinationParam.get("destCode");
		String week = mDateInfo.get("week");

		return new String[] { title, currentTime, originCode, destCode, week };
	}

	public void initDateInfo() {
		mDateInfo = null;
		mDateInfo = DateUtil.getDateInfo(mActivity);
	}

	/**
	 * Lets other code replace the origin, whose description also forms the first half of the
	 * bookmark key.
	 */
	public void setOriginParamValue(String originCode, String originDesc) {
		mOriginParam.put("originCode", originCode);
		mOriginParam.put("originDesc", originDesc);
	}

	public void setDestinationParamValue(String destCode, String destDesc) {
		mDestinationParam.put("destCode", destCode);
		mDestinationParam.put("destDesc", destDesc);
	}

	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> _class) {
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, _class);
		ScheduleSailingData resultData = (ScheduleSailingData) RequestManager.executeNetworkTask(mActivity, data);

		String msg = "";
		if (resultData != null) {
			// Unlike the route list, the return code is compared without trimming.
			if (resultData.getReturncode().equals("000")) {
				ArrayList<ScheduleSailingData.Schedule> list = resultData.getSchedule();
				if (list == null || list.size() == 0) {
					msg = "No data";

					// For an empty result, the checkbox is disabled and mScheduleList is cleared,
					// and any existing adapter is told to redraw.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mBookmark.setEnabled(false);
							mScheduleList.clear();

							if (mSailingAdapter != null) {
								mSailingAdapter.notifyDataSetChanged();
							}
						}
					});
				} else {
					// mScheduleList is replaced before the runnable is posted, so setScheduleList
					// builds its adapter from this new list.
					mScheduleList = list;

					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mBookmark.setEnabled(true);
							setScheduleList(mScheduleList);
						}
					});

				}
			} else {
				msg = "Server is not accessible.\nPlease wait for a while and try again";
			}
		}

		return msg;
	}
}
