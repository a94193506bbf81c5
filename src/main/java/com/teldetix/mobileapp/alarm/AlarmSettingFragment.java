/*
 * Loads and saves the user's five alarm flags, each shown as a SlidingDrawer switch where an open
 * drawer means off. onCreateView opens all five and registers a one-time layout listener that
 * calls requestLoadAlarmSetting. That reply passes through requestServer, which posts
 * setSwitchCheckStatus to the UI thread. Saving builds a five-letter Y/N string from the drawers
 * and, when any alarm is on, asks for confirmation first. Both requests share requestServer, which
 * reads a typed AlarmSettingData or raw JSON depending on whether a result class was given, and
 * returns a message or an empty string.
 */
package com.teldetix.mobileapp.alarm;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.AlarmSettingData;
import com.teldetix.mobileapp.data.AlarmSettingData.AlarmSetting;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSettingFragment extends RequestServerFragment {
	private Activity mActivity;
	/**
	 * Holds the drawers in switch01 to switch05 order. Index i is character i of the alarmSetting
	 * string and matches getAlarm(i+1).
	 */
	private ArrayList<SlidingDrawer> mSwitchs;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.alarm_setting, container, false);
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_alarm_setting);
		// Consume touches so they do not reach the views underneath
		((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		v.findViewById(R.id.btn_save).setOnClickListener(okBtnClickListener);

		mSwitchs = new ArrayList<SlidingDrawer>();
		mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch01));
		mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch02));
		mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch03));
		mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch04));
		mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch05));

		// All alarms show as off until the loaded setting arrives.
		for (SlidingDrawer toggle : mSwitchs) {
			toggle.open();
		}

		// Load the saved setting once the switches have been laid out
		final ViewTreeObserver observer = mSwitchs.get(4).getViewTreeObserver();
		observer.addOnGlobalLayoutListener(globalLayoutListener);

		return v;
	}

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
	 * Removes itself after the first call, so each view creation loads the setting once rather
	 * than on every layout.
	 */
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			requestLoadAlarmSetting();
			getView().getViewTreeObserver().removeGlobalOnLayoutListener(
					globalLayoutListener);
		}
	};
	
	OnClickListener okBtnClickListener = new OnClickListener() {
		public void onClick(View v) {
			boolean isAnyAlarmOn = false;
			for(int i=0; i<mSwitchs.size(); i++) {
				// A drawer that is not opened counts as an alarm that is on.
				if(!mSwitchs.get(i).isOpened()) {
					isAnyAlarmOn = true;
				}
			}
			if(isAnyAlarmOn) {
				String msg = "Alarm setting will be changed for all shipments. Do you want to continue?";
				// The negative button does nothing, so cancelling leaves the setting unsaved.
				DialogManager.openDialog(mActivity, msg, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestSaveAlarmSetting();
					}
				}, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			} else {
				requestSaveAlarmSetting();
			}
		}
	};
	
	// A closed drawer means the alarm is on ("Y")
	private void setSwitchCheckStatus(AlarmSetting data) {
		log.info("alarm setting value : "+data.getAlarm1()+data.getAlarm2()+data.getAlarm3()+data.getAlarm4()+data.getAlarm5());
		if(data.getAlarm1().equals("Y"))
				mSwitchs.get(0).close();
		else
			mSwitchs.get(0).open();
		if(data.getAlarm2().equals("Y"))
			mSwitchs.get(1).close();
		else
			mSwitchs.get(1).open();
		if(data.getAlarm3().equals("Y"))
			mSwitchs.get(2).close();
		else
			mSwitchs.get(2).open();
		if(data.getAlarm4().equals("Y"))
			mSwitchs.get(3).close();
		else
			mSwitchs.get(3).open();
		if(data.getAlarm5().equals("Y"))
			mSwitchs.get(4).close();
		else
			mSwitchs.get(4).open();
	}

	/**
	 * Example: drawers open, closed, open, open, closed give "NYNNY". Unlike the load and delete
	 * requests, this one is sent even while CustomDialog is showing. It returns "" on every call.
	 */
	private String requestSaveAlarmSetting() {
		LoginSettingValues settings = PreferencesManager.getInstance()
				.loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();
		
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<mSwitchs.size(); i++) {
			if(mSwitchs.get(i).isOpened())
				sb.append("N");
			else
				sb.append("Y");
		}
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("settingType", "ALL");
		param.put("alarmSetting", sb.toString());
		
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/SaveAlarmSetting.jsp";
		
		mRequestTask = new RequestServerTask(mActivity, url, param, null);
		mRequestTask.execute();
		return "";
	}
	
	/**
	 * If CustomDialog is showing, no request is made, and because the layout listener has already
	 * removed itself, the switches stay open.
	 */
	private void requestLoadAlarmSetting() {
		LoginSettingValues settings = PreferencesManager.getInstance()
				.loadSettingLoginProperties(mActivity);
		String userId = settings.getUserId();
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("alarmType", "ALL");
		Class<?> _class = AlarmSettingData.class;
		
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/LoadAlarmSetting.jsp";
		
		if(!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, _class);
			mRequestTask.execute();
		}
	}
	
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> _class) {
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, _class);
		Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		JSONObject requestJsonObj;
		String result;
		String msg = "";
		if(resultData != null) {
			// A null class means a save reply: {"RETURNCODE":"000"} gives "Setting is updated",
			// and any other code or invalid JSON gives the server message.
			if(_class == null) {
				result = resultData.toString();
				String returnCode = "";
				try {
					requestJsonObj = new JSONObject(result);
					returnCode = requestJsonObj.getString("RETURNCODE");
					
					if(returnCode.equals("000")) {
						msg="Setting is updated";
					} else {
						msg="Server is not accessible.\nPlease wait for a while and try again";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg="Server is not accessible.\nPlease wait for a while and try again";
				}
			} else {
				// The typed branch handles the load reply.
				String returnCode = ((AlarmSettingData)resultData).getReturncode();
				
				// On "000" the message stays empty and the switches are updated on the UI thread.
				if(returnCode.equals("000")) {
					final AlarmSetting settingData = ((AlarmSettingData)resultData).getAlarmSetting();
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							setSwitchCheckStatus(settingData);
						}
					});
				} else if(returnCode.equals("111")) {
					msg = "Alarm Setting Error\nAlarm is already activated for all events";
				}else {
					msg="Server is not accessible.\nPlease wait for a while and try again";
				}
			}
		}
		
		return msg;
	}
}
