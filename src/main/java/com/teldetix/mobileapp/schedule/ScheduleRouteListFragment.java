/*
 * Fetches the routes for one service and shows them as a grid of buttons. onCreate reads the title
 * and service arguments, and onCreateView builds the header and starts a POST request through
 * RequestServerTask. The overridden requestServer hook parses the reply into ScheduleRouteData and
 * stores the routes in mRouteList. It then posts setContentLayout to the UI thread, which lays the
 * routes out in rows of LOOP_COUNT square buttons. Tapping a button opens
 * ScheduleRouteDetailFragment for that button's text, and mActivity from onAttach supplies the
 * context for every view built in code.
 */
package com.teldetix.mobileapp.schedule;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.ScheduleRouteData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleRouteListFragment extends RequestServerFragment {
	private LinearLayout mParentContainer;

	private Activity mActivity;

	private String mTitle;
	private String mService;

	private ArrayList<ScheduleRouteData.Route> mRouteList;
	private ArrayList<Button> mBtnList;

	/**
	 * Number of buttons in each row, and the divisor of the screen width that sizes each square
	 * button.
	 */
	private final int LOOP_COUNT = 5;

	public static ScheduleRouteListFragment newInstance(String title, String service) {
		ScheduleRouteListFragment f = new ScheduleRouteListFragment();

		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("service", service);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are only present when the fragment was built through newInstance; otherwise
		// mTitle and mService stay null.
		if (getArguments() != null) {
			mTitle = getArguments().getString("title");
			mService = getArguments().getString("service");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.schedule_route_menulist, container, false);

		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_schedule_route);

		// Consume touches so they don't reach fragments underneath
		((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		v.findViewById(R.id.shadow_line).setVisibility(View.GONE);
		
		((TextView) v.findViewById(R.id.route_menulist_title)).setText(mTitle);
		
		// The container and both lists are rebuilt with each new view, so routes from an earlier
		// view are not reused.
		mParentContainer = (LinearLayout) v.findViewById(R.id.route_menulist_container);
		mRouteList = new ArrayList<ScheduleRouteData.Route>();
		mBtnList = new ArrayList<Button>();

		// The request starts before the view is returned; the buttons are added later, once
		// requestServer posts setContentLayout.
		requestRouteList();

		return v;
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

	/**
	 * The empty override never calls the superclass, so nothing is written to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void requestRouteList() {
		String url = "https://www.carrier-mobile.example/otherSites/mobile/mobileApp/RouteList.jsp";
		Class<?> _class = ScheduleRouteData.class;
		HashMap<String, String> param = new HashMap<String, String>();

		// The service code from the arguments is the only request parameter.
		param.put("service", mService);

		// No new task is started while CustomDialog reports that it is showing.
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, _class);
			mRequestTask.execute();
		}
	}

	private void setContentLayout() {
		LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int deviceWidth = dm.widthPixels;

		// Integer division gives square buttons one fifth of the screen width; on a
		// 1080-pixel-wide screen, btnWidth and btnHeight are both 216.
		int btnWidth = deviceWidth / LOOP_COUNT;
		int btnHeight = btnWidth;

		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		btnParam.weight = 1;
		btnParam.gravity = Gravity.CENTER;

		// Each pass builds one row starting at route index i. With 12 routes the rows start at 0,
		// 5 and 10, and the last row holds routes 10 and 11.
		for (int i = 0; i < mRouteList.size(); i += LOOP_COUNT) {
			LinearLayout childContainer = new LinearLayout(mActivity);
			childContainer.setLayoutParams(childParam);
			childContainer.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < LOOP_COUNT; j++) {
				Button btn = new Button(mActivity);
				btn.setLayoutParams(btnParam);

				// Slots past the end stay INVISIBLE rather than GONE, so they still take up space.
				// The real buttons in a short last row therefore keep the same width as those in
				// full rows.
				if (i + j >= mRouteList.size()) {
					btn.setVisibility(View.INVISIBLE);
				} else {
					btn.setText((mRouteList.get(i + j)).getRoute());
					btn.setBackgroundResource(R.drawable.btn_route_list);

					// The first state set that matches wins. A button that is focused or pressed
					// gets white text, and one that is neither gets grey (#555555).
					int[][] states = new int[][] {
							new int[] { android.R.attr.state_focused, -android.R.attr.state_pressed }, // focused
							new int[] { android.R.attr.state_focused, android.R.attr.state_pressed }, // pressed
							new int[] { -android.R.attr.state_focused, android.R.attr.state_pressed }, // pressed
							new int[] { -android.R.attr.state_focused, -android.R.attr.state_pressed } // unselect
					};

					int[] colors = new int[] { Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"),
							Color.parseColor("#555555") };

					ColorStateList colorStateList = new ColorStateList(states, colors);

					btn.setTextColor(colorStateList);
					btn.setOnClickListener(btnClickListener);
					// The route index is stored as the tag. The click listener only checks that a
					// tag is present, which tells real buttons apart from the filler slots that
					// have no listener anyway.
					btn.setTag(i + j);

					mBtnList.add(btn);
				}

				childContainer.addView(btn);
			}

			mParentContainer.addView(childContainer);
		}
	}

	View.OnClickListener btnClickListener = new View.OnClickListener() {
		BaseFragment frag = null;

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null) {
				// The route passed to the detail screen is the button's visible text, not the
				// tagged index.
				String routeItem = ((Button) v).getText().toString();

				frag = ScheduleRouteDetailFragment.newInstance(routeItem);
				mAddFragmentCallback.addFragment(frag, "Tracking");
			}
		}
	};

	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> _class) {
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, _class);
		ScheduleRouteData resultData = (ScheduleRouteData) RequestManager.executeNetworkTask(mActivity, data);
		String msg = "";
		if (resultData != null) {
			// The return code is trimmed before it is compared, so "000" with padding still counts
			// as success.
			if (resultData.getReturncode().trim().equals("000")) {
				ArrayList<ScheduleRouteData.Route> list = resultData.getRoute();

				// On an empty or missing list, mRouteList keeps the empty list created in
				// onCreateView, so the runnable below adds no buttons.
				if (list == null || list.size() == 0) {
					msg = "No data";
				} else {
					mRouteList = list;
				}

				// Views may only be changed on the UI thread, so the layout work is posted there
				// through runOnUiThread.
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mRouteList != null && mRouteList.size() > 0) {
							setContentLayout();
						}
					}
				});

			} else {
				msg = "Server is not accessible.\nPlease wait for a while and try again";
			}
		}

		// msg stays empty on success or when executeNetworkTask returns null; otherwise it holds
		// the text for the no-data or server-error case.
		return msg;
	}

}
