/*
 * Takes a B/L number and an inbound/outbound choice, checks the saved login state, and posts
 * userId, bno and bound to the DEM/DET inquiry endpoint through RequestServerTask. The reply is
 * handled in requestServer. When the return code is "000" and B/L info is present, it hides the
 * loading dialog and pushes DemDetInquiryResultFragment with the B/L info and container list.
 * boundCode is shared state: onResume sets it from the radio buttons, the group listener updates
 * it on each change, and both requestInquiry and requestServer read it.
 */
package com.teldetix.mobileapp.demdet;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.DemDetInquiryData;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

public class DemDetInquiryFragment extends RequestServerFragment{
	/**
	 * Set in onAttach and used for dialogs, preferences and the request task, so those calls need
	 * the fragment to be attached first.
	 */
	private Activity mActivity = null;
	private EditText et_bl = null;
	private  RadioGroup rg_bound = null;
	private RadioButton rb_in_bound = null;
	private RadioButton rb_out_bound = null;
	
	
	private String boundCode = null;
	private Button btn_search = null;
	/**
	 * Reused request parameters, created in onCreateView and cleared at the start of each inquiry.
	 */
	private HashMap<String, String> mParam = null;
	
    private DemDetInquiryData.BlInfo mBlInfo = null;
    private Vector<DemDetInquiryData.CntrList> mCntrList = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
				
		mActivity = activity;
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				
		View v = inflater.inflate(R.layout.dem_det_inquiry, null);

		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);

		
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_dem_det_inquiry);

		// Consume touches so they don't reach fragments underneath
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		mParam = new HashMap<String, String>();
		
		et_bl = (EditText)v.findViewById(R.id.et_bl);
		// Filters run in array order: AllCaps uppercases the input first, then filterAlphaNum
		// drops any inserted chunk that holds a non-alphanumeric character.
		et_bl.setFilters(new InputFilter[]{new InputFilter.AllCaps(), filterAlphaNum});
		et_bl.setPrivateImeOptions("defaultInputmode=english;");
		
		rg_bound = (RadioGroup)v.findViewById(R.id.rg_bound);
		rg_bound.setOnCheckedChangeListener(radioBtnCheckedChanged);
		
		rb_in_bound = (RadioButton)v.findViewById(R.id.rb_in_bound);
		rb_out_bound = (RadioButton)v.findViewById(R.id.rb_out_bound);
		
		btn_search = (Button)v.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(btnClickListener);
		
		return v;
	}
	
    
    View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		BaseFragment frag = null;

		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.btn_back:					
				// Pops this fragment off the fragment manager's back stack, returning to the
				// screen beneath it.
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_track:
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}

		}
	};    
    
    View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			if(view == btn_search) {
				// Only an empty or all-whitespace field counts as missing. After that, the login
				// state is checked here before requestInquiry, which checks it again.
				if(!isBLNumberInput()) {
					DialogManager.openDialog(mActivity, "Information", "Please Input B/L Number", null);
				}else {
					LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(getActivity());
					boolean isLogin = settings.isLogin();
					
					if(isLogin){
						requestInquiry();
					}else{
						DialogManager.openDialog(mActivity, "Information", "로그인 상태가 아닙니다.", null);
					}
				}
			}
		}
	};
	
    private RadioGroup.OnCheckedChangeListener radioBtnCheckedChanged = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(group == rg_bound) {
				Log.d("BB", "group:" + group);
				
				// Any checked id other than the inbound button maps to "E", including -1 when the
				// group is cleared.
				if(checkedId == rb_in_bound.getId()) {
					boundCode = "I";
				}else {
					boundCode = "E";
				}
			}
		}
	};
	
	private InputFilter filterAlphaNum = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Matches the whole inserted chunk. Typing "a" passes and null keeps it, while pasting
			// "AB-12" fails and "" inserts nothing. A deletion has an empty source, which also
			// fails the + pattern, and the "" result leaves it a plain deletion.
			Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
			 if (!ps.matcher(source).matches()) {
				 return "";
			 }
			 
			 return null;
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Resyncs boundCode with the radio buttons on each resume, since the checked-change
		// listener fires only on changes and the field starts as null.
		boundCode = rb_out_bound.isChecked() ? "E" : "I";
	}

	private boolean isBLNumberInput() {
		// Whitespace alone, such as "  ", trims to length 0 and reports no input.
		String input = et_bl.getText().toString().trim();
		
		if (input.length() > 0) {
			return true;
		}
		
		return false;
	}
	
    private void requestInquiry() {

    	Class<?> dataClass = DemDetInquiryData.class;

    	mParam.clear();

    	LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
    	boolean isLogin = settings.isLogin();
    	
    	if(!isLogin){
    		DialogManager.openDialog(mActivity, "Information", "로그인 상태가 아닙니다.", null);
    		
    		return;
    	}else{
	    	String userId = settings.getUserId();
    		mParam.put("userId", userId);
    		// The raw field text is sent here, while the result fragment later receives the
    		// trimmed text.
    		mParam.put("bno", et_bl.getText().toString());
	    	mParam.put("bound", boundCode);

	    	String url = "https://www.shipping.example/otherSites/mobile/mobileApp/DEMDETInquiry.jsp";

	    	mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
	    	mRequestTask.execute();
    	}
    }

	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {

        RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
        Object resultData = RequestManager.executeNetworkTask(mActivity, data);

        String msg = "";
        // A null result, a different type or a code other than "000" returns the empty message.
        // Only a "000" reply without B/L info yields "No data".
        if (resultData != null && resultData instanceof DemDetInquiryData && ((DemDetInquiryData)resultData).getReturncode().equals("000")) {

        	mBlInfo = ((DemDetInquiryData)resultData).getBlInfo();
        	mCntrList = ((DemDetInquiryData)resultData).getCntrList();
			
			if(mBlInfo != null){
				// Loading is hidden here only on the success path, before the result screen is
				// pushed. The user id is read from preferences again for the new fragment.
				CustomDialog.hideLoading();
				LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
				BaseFragment frag = DemDetInquiryResultFragment.newInstance(settings.getUserId(), et_bl.getText().toString().trim(), boundCode, mBlInfo, mCntrList);
				mAddFragmentCallback.addFragment(frag, "DEM/DET inquiry");
			}else{
				msg = "No data";
			}
    	}

    	return msg;
    }
}
