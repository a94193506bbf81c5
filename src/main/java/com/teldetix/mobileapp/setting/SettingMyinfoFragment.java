/*
 * Shows the signed-in user's account details. newInstance stores the user ID in the arguments,
 * onCreate reads it back and onCreateView shows it. onViewCreated then sends a POST with that ID
 * through RequestServerTask and asks for a MyinfoData response. requestServer checks the return
 * code: on "000" it fills the text views on the UI thread via setUserInfo, and any other code
 * yields an error message string.
 */
package com.teldetix.mobileapp.setting;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.MyinfoData;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingMyinfoFragment extends RequestServerFragment {

	private Activity mActivity;
	private String mUserId;
	private TextView mIdTxt;
	private TextView mNameTxt;
	private TextView mCompanyTxt;
	private TextView mNationTxt;
	private TextView mEmailTxt;
	private TextView mAddressTxt;
	private TextView mRegDateTxt;
	private TextView mCustomerCodeTxt;
	private TextView mServiceContractCodeTxt;
	
	/**
	 * Passes the ID through the argument bundle so that onCreate can read it back.
	 */
	public static SettingMyinfoFragment newInstance(String userId) {
		SettingMyinfoFragment f = new SettingMyinfoFragment();
	    Bundle args = new Bundle();
	    args.putString("userId", userId);
	    f.setArguments(args);
	    return f;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mUserId stays null, the ID field is left unset and the request carries
		// a null userId.
		if (getArguments() != null) {
	    	mUserId = getArguments().getString("userId");
	    }
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.setting_myinfo, container, false);
		
		// Header
        v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
        v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
        ((TextView) v.findViewById(R.id.txt_title)).setText("My Info");
        
		// RootView
		LinearLayout frame = (LinearLayout) v.findViewById(R.id.frame);
		// Consumes every touch on the root frame so it is not passed to views behind this screen.
		frame.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) { return true; }
		});
		
		// My info
		mIdTxt = (TextView)v.findViewById(R.id.myinfo_id);
		mNameTxt = (TextView)v.findViewById(R.id.myinfo_name);
		mCompanyTxt = (TextView)v.findViewById(R.id.myinfo_company);
		mNationTxt = (TextView)v.findViewById(R.id.myinfo_nation);
		mEmailTxt = (TextView)v.findViewById(R.id.myinfo_email);
		mAddressTxt = (TextView)v.findViewById(R.id.myinfo_address);
		mRegDateTxt = (TextView)v.findViewById(R.id.myinfo_regist_date);
		mCustomerCodeTxt = (TextView)v.findViewById(R.id.myinfo_customer_code);
		mServiceContractCodeTxt = (TextView)v.findViewById(R.id.myinfo_contract_no);
		
		if (mUserId != null) {
			mIdTxt.setText(mUserId);
		}
		
		return v;
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	
    	requestUserInfo();
    }
    
    private void requestUserInfo() {
    	HashMap<String, String> param = new HashMap<String, String>();
    	param.put("userId", mUserId);
    	
    	// Asks the request layer to build a MyinfoData from the response, which requestServer then
    	// casts.
    	Class<?> _class = MyinfoData.class;
    	String url = "https://www.seaway-lines.example/otherSites/mobile/mobileApp/UserInfo.jsp";
    	
    	// No new task starts while CustomDialog reports it is showing.
    	if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, _class);
			mRequestTask.execute();    		
    	}
    }
    
    /**
     * Sets views, so it must run on the UI thread; requestServer posts it there through
     * runOnUiThread.
     */
    private void setUserInfo(MyinfoData data) {
		MyinfoData.UserInfo userInfo = data.getUserinfo();
		ArrayList<MyinfoData.CustomerCode> cCode = data.getCustomerCode();
		ArrayList<MyinfoData.SCList> scList = data.getScList();
		
		// Joins first and last name with one space, e.g. "Ann" and "Lee" become "Ann Lee".
		mNameTxt.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
		mCompanyTxt.setText(userInfo.getCompany());
		mNationTxt.setText(userInfo.getNation());
		mEmailTxt.setText(userInfo.getEmail());
		mAddressTxt.setText(userInfo.getAddress());
		mRegDateTxt.setText(userInfo.getRegDate());
		
		StringBuilder sb = new StringBuilder();
		// Customer codes go one per line with no trailing newline, e.g. "C1" and "C2" give
		// "C1\nC2"; a null or empty list leaves the field's current text.
		if (cCode != null && cCode.size() > 0) {
			for (int i=0; i<cCode.size(); i++) {
				sb.append(cCode.get(i).getCustomerCode());
				if (i<cCode.size()-1)
					sb.append("\n");
			}
			mCustomerCodeTxt.setText(sb.toString());
		}

		if (scList != null && scList.size() > 0) {
			Log.d("LOG", "scList size = " + scList.size());
			StringBuilder sb1 = new StringBuilder();
			// Each contract becomes "code / description", e.g. "S1 / D1\nS2 / D2" for two entries,
			// with no newline after the last.
			for (int i=0; i<scList.size(); i++) {
				sb1.append(scList.get(i).getScCode());
				sb1.append(" / ");
				sb1.append(scList.get(i).getScDesc());
				if (i<scList.size()-1)
					sb1.append("\n");
			}
			mServiceContractCodeTxt.setText(sb1.toString());
		}
    }
    
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> _class) {
    	RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, _class);
    	Object resultData = RequestManager.executeNetworkTask(mActivity, data);
    	String msg = "";
    	if (resultData != null) { 
    		// The cast relies on the MyinfoData.class passed as the response class in
    		// requestUserInfo.
    		final MyinfoData myinfo = (MyinfoData)resultData;
    		String returnCode = myinfo.getReturncode();
    		log.info("returnCode : " + returnCode);
    		// Only "000" fills the fields, and that update is posted to the UI thread.
    		if (returnCode.equals("000")) {
    			mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setUserInfo(myinfo);
					}
    			});
    		} else {
    			// Any code other than "000" returns this message; a null result returns ""
    			// instead.
    			msg = "Server is not accessible.\nPlease wait for a while and try again";
    		}
    	}
        // Empty on success or when no result came back.
        return msg;
	}
	
    /*****************
     * Listener
     ****************/
    View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
        // Holds the last tracking fragment created; only the track case sets it.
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

}
