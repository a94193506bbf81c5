/*
 * Shows the tracking details for one track number and lets the user bookmark it or open alarm
 * settings. Data comes either from newInstance arguments (track, transshipment list, number), read
 * in onCreate, or, when only the number is given, from requestTrack. requestTrack starts a
 * RequestServerTask whose requestServer posts to the server and then runs setLayout on the UI
 * thread. setLayout fills the views bound in onCreateView, so those bindings must exist first.
 * Bookmarks live in a "TRACK" table keyed by the type label plus the number; checkData reads that
 * key, and the checkbox listener inserts or removes rows.
 */
package com.teldetix.mobileapp.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.bookmark.BookmarkFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.TrackData;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.dialog.AlarmSettingDialog;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.DateUtil;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class TrackDetailFragment extends RequestServerFragment {

	private Activity mActivity;

	/**
	 * Null until the arguments or a successful server response supply it; while it is null the
	 * bookmark listener does nothing.
	 */
	private TrackData.Track mTrack;
	private ArrayList<TrackData.TSInfo> mTSInfo;
	/**
	 * Used for the displayed number, the server request's trackNo and the bookmark key, so it must
	 * be set before onCreateView.
	 */
	private String mBLNo;
	/**
	 * Its displayed text, set in setLayout to the track kind plus " No.", becomes the prefix of
	 * every bookmark key.
	 */
	private TextView bNoType;
	private TextView mBLNoTxt;
	private ImageButton mAlarmBtn;
	private CheckBox mBookmark;

	private TextView mOriginTxt;
	private TextView mDestinationTxt;

	private TextView mCurrentLocationTxt;
	private TextView mETATxt01;
	private TextView mETATxt02;
	private TextView mPORTxt01;
	private TextView mPORTxt02;
	private TextView mPORTxt03;
	private TextView mPORTxt04;

	private TextView mPOLTxt01;
	private TextView mPOLTxt02;
	private TextView mPOLTxt03;
	private TextView mPOLTxt04;
	
	/**
	 * setLayout appends the transshipment rows here.
	 */
	private LinearLayout mTsportContainer;
	
	private TextView mPODTxt01;
	private TextView mPODTxt02;
	private TextView mPODTxt03;

	private TextView mPVYTxt01;
	private TextView mPVYTxt02;

	// header layout's button click listener
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_back:
				// back to the previous screen
				getFragmentManager().popBackStack();
				break;

			case R.id.btn_track:
				// Click Handling of track button
				BaseFragment frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");

				break;
			}

		}
	};

	// alarm setting button listener
	View.OnClickListener alarmBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showAlarmSettingDialog();
		}
	};

	/**
	 * Show dialog for alarm setting
	 */
	private void showAlarmSettingDialog() {

		LoginSettingValues loginSettings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		boolean isLogin = loginSettings.isLogin();

		if (isLogin) {

			ArrayList<String> blNoList = new ArrayList<>();
			blNoList.add(mBLNo);

			// The alarm dialog gets an empty first argument and a one-item list holding the
			// current number.
			BaseFragment frag = AlarmSettingDialog.newInstance("", blNoList);
			mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");

		} else {
			// A logged-out user is sent to the login screen instead of the alarm dialog.
			BaseFragment frag = new SettingLoginFragment();
			mAddFragmentCallback.addFragment(frag, "");
		}

	}

	// bookmark button listener
	View.OnClickListener bookmarkBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			String msg = "";

			if (mTrack != null) {

				if (cb.isChecked()) {
					
					// check duplicate data
					boolean isExistData = checkData();
					
					if(isExistData) {
						// do not add
						msg = "Data is already exists";
						Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
						
					} else {
					
						// The key is checked first so the same number is not inserted twice.
						String[] args = getInsertArgument();
	
						TableController tableController = TableFactory.createTableController(mActivity, "TRACK");
	
						boolean isSuccess = tableController.insert(args);
	
						if (isSuccess) {
							msg = "Bookmark is added";
						} else {
							msg = "Failed to add due to network problem.";
							// The checkbox is unchecked again when the insert fails, so its state
							// keeps matching the table.
							cb.setChecked(false);
						}
	
						tableController.close();
					} // add bookmark
					
				} else {
					// The key is built from the label's current text. For example, "BL No." is
					// trimmed, then "." becomes " : ", giving "BL No : ", and with number "ABC123"
					// the key is "BL No : ABC123". checkData and getInsertArgument build it the
					// same way, so rows match.
					String type = bNoType.getText().toString().trim().replace(".", " : ");
					// remove bookmark
					String[] args = { type + mBLNo };
	
					TableController tableController = TableFactory.createTableController(mActivity, "TRACK");
					boolean isSuccess = tableController.remove(args);
	
					if (isSuccess) {
						msg = "Bookmark is removed";
					} else {
						msg = "Failed to add due to network problem.";
						// A failed removal re-checks the box, because the row is still in the
						// table.
						cb.setChecked(true);
					}
	
					tableController.close();
	
				} // remove bookmark
	
				Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
			} // mTrack is not null
		}
	};

	public static TrackDetailFragment newInstance(TrackData.Track track, ArrayList<TrackData.TSInfo> tsInfo, String blNo) {
		TrackDetailFragment f = new TrackDetailFragment();

		// Supply track data as arguments.
		Bundle args = new Bundle();
		// Track and tsInfo go in as Serializable values, so their types must be serializable for
		// the Bundle.
		args.putSerializable("track", track);
		args.putString("blNo", blNo);
		args.putSerializable("tsInfo", tsInfo);
		f.setArguments(args);

		return f;
	}

	/**
	 * With only the number, onCreate leaves mTrack null, and onCreateView then fetches the track
	 * from the server.
	 */
	public static TrackDetailFragment newInstance(String blNo) {
		TrackDetailFragment f = new TrackDetailFragment();

		// Supply the track number as an argument.
		Bundle args = new Bundle();
		args.putString("blNo", blNo);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for the DB controllers, toasts, the inflater and runOnUiThread calls.
		mActivity = activity;
		super.onAttach(activity);
		
        log.info("onAttach()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		// Each key is read only when present, so the number-only instance keeps mTrack and mTSInfo
		// null.
		if (getArguments() != null) {
			if (getArguments().getSerializable("track") != null)
				mTrack = (TrackData.Track) getArguments().getSerializable("track");

			if (getArguments().getSerializable("tsInfo") != null)
				mTSInfo = (ArrayList<TrackData.TSInfo>) getArguments().getSerializable("tsInfo");
			
			if(getArguments().getString("blNo") != null)
				mBLNo = getArguments().getString("blNo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate layout
		View v = inflater.inflate(R.layout.track, null);

		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);

		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.track);

		// consume touches so they do not reach the views below
		((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// bLNoType
		bNoType = (TextView) v.findViewById(R.id.txt_bl);

		// bLNoTxt
		mBLNoTxt = (TextView) v.findViewById(R.id.text_bl_no);

		// alarm button
		mAlarmBtn = (ImageButton) v.findViewById(R.id.btn_alarm);
		mAlarmBtn.setOnClickListener(alarmBtnClickListener);

		// bookmark
		mBookmark = (CheckBox) v.findViewById(R.id.chk_bookmark);
		mBookmark.setOnClickListener(bookmarkBtnClickListener);

		// origin, destination
		mOriginTxt = (TextView) v.findViewById(R.id.departure);
		mDestinationTxt = (TextView) v.findViewById(R.id.destination);

		// current location
		mCurrentLocationTxt = (TextView) v.findViewById(R.id.text_location);

		// ETA
		mETATxt01 = (TextView) v.findViewById(R.id.text_destination01);
		mETATxt02 = (TextView) v.findViewById(R.id.text_destination02);

		// POR
		mPORTxt01 = (TextView) v.findViewById(R.id.text_receipt01);
		mPORTxt02 = (TextView) v.findViewById(R.id.text_receipt02);
		mPORTxt03 = (TextView) v.findViewById(R.id.text_receipt03);
		mPORTxt04 = (TextView) v.findViewById(R.id.text_receipt04);

		// POL
		mPOLTxt01 = (TextView) v.findViewById(R.id.text_loading01);
		mPOLTxt02 = (TextView) v.findViewById(R.id.text_loading02);
		mPOLTxt03 = (TextView) v.findViewById(R.id.text_loading03);
		mPOLTxt04 = (TextView) v.findViewById(R.id.text_loading04);
		
		// TSPORT
		mTsportContainer = (LinearLayout) v.findViewById(R.id.tsport_container);
		
		// POD
		mPODTxt01 = (TextView) v.findViewById(R.id.text_pod01);
		mPODTxt02 = (TextView) v.findViewById(R.id.text_pod02);
		mPODTxt03 = (TextView) v.findViewById(R.id.text_pod03);

		// PVY
		mPVYTxt01 = (TextView) v.findViewById(R.id.text_pvy01);
		mPVYTxt02 = (TextView) v.findViewById(R.id.text_pvy02);

		// With data already supplied the screen is filled at once; otherwise it waits for the
		// server response, which calls setLayout itself.
		if (mTrack != null) {
			// Layout params setting
			setLayout();

		} else {
			requestTrack();
		}
		
		return v;
	}// end of onCreateView()

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// state is not saved
	}

	@Override
	public void onResume() {
		super.onResume();

		// set bookmark checked status
		boolean isExistData = checkData();

		// Re-syncs the checkbox each time the fragment resumes, so a bookmark added or removed on
		// another screen is reflected here.
		if (isExistData) {
			mBookmark.setChecked(true);

		} else {
			mBookmark.setChecked(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// refresh the bookmark list if the bookmark screen is present
		BookmarkFragment f = (BookmarkFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Bookmark");

		if (f != null) {
			f.setListViewItems();
		}
	}

	/**
	 * check exist data(bookmark)
	 * 
	 * @return true if the current track number is bookmarked
	 */
	private boolean checkData() {
		// The controller is closed in finally whatever happens; an SQLException is printed and
		// reported as not bookmarked.
		TableController tableController = TableFactory.createTableController(mActivity, "TRACK");

		boolean isExistData = false;

		try {
			String type = bNoType.getText().toString().trim().replace(".", " : ");

			String[] args = { type + mBLNo };
			isExistData = tableController.isExistData(args);

		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			tableController.close();
		}

		return isExistData;
	}

	/**
	 * 
	 * implement of UI including data
	 */
	private void setLayout() {

		// set bookmark enable
		mBookmark.setEnabled(true);

		log.info("Track Type : " + mTrack.getTrackNoKind());
		

		// display track number type
		bNoType.setText(mTrack.getTrackNoKind() + " No.");

		// display bl number
		mBLNoTxt.setText(mBLNo);

		// origin, destination
		mOriginTxt.setText(mTrack.getOrigin());
		mDestinationTxt.setText(mTrack.getDestination());

		// display current location
		mCurrentLocationTxt.setText(mTrack.getCurrentLocation() + "\n" + mTrack.getCurrentLocationDateTime()
				+ "\n" + mTrack.getCurrentLocationDesc());

		// display ETA
		mETATxt01.setText(mTrack.getEta());
		setTextStatusColor(mETATxt01, mTrack.getEtaStatus());
		mETATxt02.setText(mTrack.getEtaDesc());
		setTextStatusColor(mETATxt02, mTrack.getEtaStatus());

		// display POL
		mPOLTxt01.setText(mTrack.getPolPort());
		mPOLTxt02.setText(mTrack.getPolArrival());
		setTextStatusColor(mPOLTxt02, mTrack.getPolArrivalStatus());
		mPOLTxt03.setText(mTrack.getPolDeparture());
		setTextStatusColor(mPOLTxt03, mTrack.getPolDepartureStatus());
		mPOLTxt04.setText(mTrack.getPolVessel());

		// Port names are compared ignoring case, so for example "BUSAN" and "Busan" count as one
		// port. Then the POR rows repeat the POL port, dates and vessel. Otherwise only the POR
		// port and arrival are shown, and the last two POR rows are GONE.
		if (mTrack.getPolPort().equalsIgnoreCase(mTrack.getPorPort())) {
			
			// display POL+POR
			mPORTxt01.setText(mTrack.getPolPort());
			mPORTxt02.setText(mTrack.getPolArrival());
			setTextStatusColor(mPORTxt02, mTrack.getPolArrivalStatus());
			mPORTxt03.setText(mTrack.getPolDeparture());
			setTextStatusColor(mPORTxt03, mTrack.getPolDepartureStatus());
			mPORTxt03.setVisibility(View.VISIBLE);
			mPORTxt04.setText(mTrack.getPolVessel());
			mPORTxt04.setVisibility(View.VISIBLE);
			
		} else {
			
			// display POR
			mPORTxt01.setText(mTrack.getPorPort());
			mPORTxt02.setText(mTrack.getPorArrival());
			setTextStatusColor(mPORTxt02, mTrack.getPorArrivalStatus());
			mPORTxt03.setVisibility(View.GONE);
			mPORTxt04.setVisibility(View.GONE);
		}

		
		LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		TextView tv01;
		TextView tv02;
		TextView tv03;
		TextView tv04;
		
		// Each transshipment entry adds port, arrival and departure views, plus a vessel view only
		// when it has text. A blank line ends every entry except the last: it goes after the
		// vessel when there is one, otherwise after the departure. For example, with two entries
		// that both have vessels, only the first vessel text gets "\n".
		if(mTSInfo != null && mTSInfo.size() > 0){
			
			for(int i=0; i<mTSInfo.size(); i++){
				tv01 = (TextView) mInflater.inflate(R.layout.track_tsport_item, null);
				tv02 = (TextView) mInflater.inflate(R.layout.track_tsport_item, null);
				tv03 = (TextView) mInflater.inflate(R.layout.track_tsport_item, null);
				tv04 = (TextView) mInflater.inflate(R.layout.track_tsport_item, null);

				tv01.setText(mTSInfo.get(i).getTsPort());
				
				
				tv02.setText(mTSInfo.get(i).getTsArrival());
				setTextStatusColor(tv02, mTSInfo.get(i).getTsArrivalStatus());
				
				tv03.setText(mTSInfo.get(i).getTsDeparture());
				setTextStatusColor(tv03, mTSInfo.get(i).getTsDepartureStatus());

				// separate entries with a blank line, except after the last one
				if(mTSInfo.get(i).getTsVessel() != null && mTSInfo.get(i).getTsVessel().length() > 0){
					
					tv04.setText(mTSInfo.get(i).getTsVessel());
					if(i < mTSInfo.size() -1){
						tv04.append("\n");
					}
				} else {
					if(i < mTSInfo.size() -1){
						tv03.append("\n");
					}
				}
				mTsportContainer.addView(tv01);
				mTsportContainer.addView(tv02);
				mTsportContainer.addView(tv03);
				if(tv04.getText().length() > 0){
					mTsportContainer.addView(tv04);
				}
			}	
			
			mTsportContainer.setVisibility(View.VISIBLE);
			
		} else {
			tv01 = (TextView) mInflater.inflate(R.layout.track_tsport_item, null);
			// A "-no data" placeholder is still added, but the whole container is hidden.
			tv01.setText("-no data");
			setTextStatusColor(tv01, "nodata");

			mTsportContainer.addView(tv01);
			
			mTsportContainer.setVisibility(View.GONE);
			
		}
		// display POD
		mPODTxt01.setText(mTrack.getPodPort());
		mPODTxt02.setText(mTrack.getPodArrival());
		setTextStatusColor(mPODTxt02, mTrack.getPodArrivalStatus());
		mPODTxt03.setText(mTrack.getPodDeparture());
		setTextStatusColor(mPODTxt03, mTrack.getPodDepartureStatus());

		// display PVY
		mPVYTxt01.setText(mTrack.getPvyPort());
		mPVYTxt02.setText(mTrack.getPvyArrival());
		setTextStatusColor(mPVYTxt02, mTrack.getPvyArrivalStatus());

		// check duplicate data
		boolean isExistData = checkData();

		if (isExistData) {
			mBookmark.setChecked(true);

		} else {
			mBookmark.setChecked(false);
		}

	}
	
	/**
	 * Maps a status to a colour: "actual" gives blue, "estimated" gives red, and anything else
	 * gives the no-data colour. The comparison is case-sensitive, so "Actual" falls to the no-data
	 * colour.
	 */
	private void setTextStatusColor(TextView text, String status){
		
		if(status.equals("actual")) {
			
			text.setTextColor(mActivity.getResources().getColor(R.color.status_blue));
			
		} else if(status.equals("estimated")) {
			
			text.setTextColor(mActivity.getResources().getColor(R.color.status_red));
			
		} else {
			
			text.setTextColor(mActivity.getResources().getColor(R.color.status_nodata));
			
		}
	}

	/**
	 * 
	 * @return bookmark row values: title, current time and track number
	 */
	private String[] getInsertArgument() {
		// Returns title, current time and number, in that order. The title uses the same key form
		// as checkData and the remove branch, so an inserted row can later be found and removed.
		String type = bNoType.getText().toString().trim().replace(".", " : ");

		String title = type + mBLNo;
		String currentTime = DateUtil.getCurrentTime();
		String blNum = mBLNo;

		log.info("title : " + title);
		log.info("currentTime : " + currentTime);
		log.info("blNum : " + blNum);

		String[] args = { title, currentTime, blNum };
		return args;
	}

	/**
	 * request track data to server
	 */
	private void requestTrack() {
		// Posts the stored login userId together with the track number.
		PreferencesManager pm = PreferencesManager.getInstance();
		LoginSettingValues settings = pm.loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();

		HashMap<String, String> param = new HashMap<>();
		param.put("userId", userId);
		param.put("trackNo", mBLNo);

		Class<?> _class = TrackData.class;

		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/ShowTrack.jsp";

		// No request starts while a CustomDialog is showing, so a call made then does nothing.
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, _class);
			mRequestTask.execute();
		}
	}

	@Override
	protected String requestServer(final String url, final HashMap<String, String> param, Class<?> _class) {

		// Builds a POST request whose response is parsed into TrackData.
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, _class);

		// ========= Request Server and Response ==========
		final Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		// ================================================
		String msg = "";

		// Returns the message to report, which stays empty when the response is null or not a
		// TrackData. Return code "000" with a track fills the screen. "000" without a track gives
		// "No data" and disables bookmarking. Any other code gives the server-unavailable text.
		if (resultData != null && resultData instanceof TrackData) {
			String returnCode = ((TrackData) resultData).getReturncode();
			log.info("returnCode :  " + returnCode);

			if (returnCode.equals("000")) {
				// mTrack and mTSInfo are assigned before setLayout is posted, because setLayout
				// reads both.
				mTrack = ((TrackData) resultData).getTrackinfo();

				if (mTrack != null) {
					
					mTSInfo = ((TrackData) resultData).getTsInfo();
					
					// View updates are posted with runOnUiThread so they run on the UI thread,
					// whatever thread calls this method.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setLayout();
						}
					});

				} else {
					msg = "No data";

					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mBookmark.setEnabled(false);
						}
					});
				}
			} else {
				msg = "Server is not accessible.\nPlease wait for a while and try again";
			}
		}

		return msg;
	}

}// end of class
