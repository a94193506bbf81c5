/*
 * Lets the user sign in or, once signed in, open account details and sign out. onViewCreated loads
 * the stored login settings into mSettingValues, which sets the saved-ID switch and picks which of
 * two frames shows. Click, drawer and editor listeners then change that object, and it is written
 * back on login success, on logout and in onDestroyView. A login builds a POST with the trimmed
 * ID, the password, a device code and a push registration token, then runs it through
 * RequestServerTask. requestServer maps the JSON RETURNCODE to a toast; on "000" it stores the
 * user, updates the fragment tagged "Setting" and pops back.
 */
package com.teldetix.mobileapp.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on RequestServerFragment for mRequestTask, the log field, mAddFragmentCallback and the
 * RequestServerTask that ends up calling requestServer.
 */
public class SettingLoginFragment extends RequestServerFragment {
    
	private Activity mActivity;
    private PreferencesManager mPrefManager;
    /**
     * Null until onViewCreated loads it; onDestroyView and every listener that calls a setter on
     * it assume the view has been created first.
     */
    private LoginSettingValues mSettingValues;
    private TextView  mSigninId;
    private SlidingDrawer mSaveIdSwt;
    /**
     * Copied from the stored settings in onViewCreated only; the drawer listeners change
     * mSettingValues, not this field.
     */
    private boolean isSaveId;
    private EditText mIdEdt;
    private EditText mPwdEdt;
    /**
     * Maps server RETURNCODE strings to toast text and is filled in onCreateView, so a code it
     * lacks, such as "999", gives a null lookup.
     */
    private HashMap<String, String> mRetrunMsg;
    private LinearLayout mLoginFrame;
    private LinearLayout mMyinfoFrame;
    
    /**
     * Sent as the deviceCode parameter with each login request.
     */
    private final String DEVICE_CODE = "A";
    private final String LOGIN_SUCCESS    = "000";
    private final String WRONG_USER_INFO  = "101";
    private final String NOT_AVALIABLE_ID = "102";
    private final String FAILED_LOGIN     = "103";
    private final String PARAMETER_ERROR  = "200";
    
	/**
	 * Nothing is put into outState here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for toasts, preferences and runOnUiThread calls, including those made from
		// requestServer, which gets no view.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.setting_login, container, false);

		// Header
        v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
        v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
        ((TextView) v.findViewById(R.id.txt_title)).setText(R.string.setting_txt_login);
        
		// RootView
		LinearLayout frame = (LinearLayout) v.findViewById(R.id.frame);
		// Returning true consumes every touch on the root frame, so touches are not passed on to
		// whatever lies behind this screen.
		frame.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) { return true; }
		});
		
		v.findViewById(R.id.visit_site).setOnClickListener(openSiteClickListener);
		
		// Frame
		mLoginFrame = (LinearLayout)v.findViewById(R.id.setting_login_container);
		mMyinfoFrame = (LinearLayout)v.findViewById(R.id.setting_myinfo_container);
		
        // Preferences
        mPrefManager = PreferencesManager.getInstance();
        
        // ID, PWD
        mIdEdt = (EditText) v.findViewById(R.id.login_id);
        mIdEdt.setPrivateImeOptions("defaultInputmode=english");
        mIdEdt.setOnEditorActionListener(editActionListener);
        mPwdEdt = (EditText) v.findViewById(R.id.login_pwd);
        mPwdEdt.setPrivateImeOptions("defaultInputmode=english");
        mPwdEdt.setOnEditorActionListener(editActionListener);
        
        // Button
        mSaveIdSwt = (SlidingDrawer) v.findViewById(R.id.switch01);
        // An open drawer means the ID is not saved and a closed one means it is; see the two
        // listeners below.
        mSaveIdSwt.setOnDrawerOpenListener(saveIdSwtOpenListener);
        mSaveIdSwt.setOnDrawerCloseListener(saveIdSwtCloseListener);
        Button loginBtn = (Button) v.findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(loginBtnClickListener);
        
        // ReturnCode
        mRetrunMsg = new HashMap<String, String>();
        mRetrunMsg.put(LOGIN_SUCCESS, "Welcome to Seaway Mobile App!");
        mRetrunMsg.put(WRONG_USER_INFO, "WRONG USER INFO");
        mRetrunMsg.put(NOT_AVALIABLE_ID, "NOT AVALIABLE ID");
        mRetrunMsg.put(FAILED_LOGIN, "FAILED LOGIN");    
        mRetrunMsg.put(PARAMETER_ERROR, "PARAMETER ERROR");

        // MyInfo
        mSigninId = (TextView)v.findViewById(R.id.setting_user_id);
        Button myInfoBtn = (Button)v.findViewById(R.id.setting_myinfo);
        Button logoutBtn = (Button)v.findViewById(R.id.setting_logout);
        myInfoBtn.setOnClickListener(myinfoBtnClickListener);
        logoutBtn.setOnClickListener(logoutBtnClickListener);
        
		return v;
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	
		// Both the saved-ID switch and the frame choice below depend on these stored values.
		mSettingValues = mPrefManager.loadSettingLoginProperties(mActivity);
		mSigninId.setText(mSettingValues.getUserId());
		isSaveId = mSettingValues.isSaveId();
		
		String userId = mSettingValues.getUserId();
		// A closed drawer marks the ID as saved; a stored non-empty ID, e.g. "abc", is pre-filled
		// in the ID field.
		if (isSaveId) {
			mSaveIdSwt.close();
			if (userId != null && userId.length() > 0) {
				mIdEdt.setText(userId);
			}
		} else {
			mSaveIdSwt.open();
		}
		
		boolean isLogin = mSettingValues.isLogin();
		// Exactly one frame is visible: the account panel when logged in, otherwise the login
		// form.
		if (isLogin) {
			mLoginFrame.setVisibility(View.GONE);
			mMyinfoFrame.setVisibility(View.VISIBLE);
		} else {
			mLoginFrame.setVisibility(View.VISIBLE);
			mMyinfoFrame.setVisibility(View.GONE);
		}
    }

	@Override
    public void onDestroyView() {
    	super.onDestroyView();
    	
    	log.info("onDestroyView");
    	// Persists switch changes made while the view was up; login and logout also save at once.
    	mPrefManager.saveSettingLoginProperties(mActivity, mSettingValues);
    }
    
    /**
     * Validation stops at the first empty field after trimming, so an ID of "  " counts as empty
     * and only shows a toast.
     */
    private void requestLogin() {
        // Check ID, Password
        String userId = mIdEdt.getText().toString().trim();
        String userPwd = mPwdEdt.getText().toString().trim();
        
        String msg = null;
        if (userId == null || userId.length() == 0) {
        	msg = "Enter your ID";
        	showToast(msg);
        } else if (userPwd == null || userPwd.length() == 0) {
        	msg = "Enter your password";
        	showToast(msg);
        } else {
            // GCM registrationId
        	PreferencesManager pm = PreferencesManager.getInstance();
        	String regId = pm.loadGCMRegistrationId(mActivity);
        	log.info("login regId1 : " + ((regId != null && regId.length() > 0) ? "present" : "none"));
        	// Falls back to asking Firebase directly when no token was stored; the request still
        	// goes out with an empty uuid if none is available.
        	if (regId == null || regId.length() <= 0) {
        		regId = getRegistrationId(regId);
        	}
        	
            // Request parameter
        	HashMap<String, String> param = new HashMap<String, String>();
        	param.put("userId", userId);             // user id
        	param.put("userPwd", userPwd);           // user password
        	param.put("deviceCode", DEVICE_CODE);    // device code
        	param.put("uuid", regId);                // registration id
        	
        	String url = "https://www.seaway-lines.example/otherSites/mobile/mobileApp/LoginCheck.jsp";
        	// While CustomDialog reports it is showing, no new task is started.
        	if (!CustomDialog.isShowing()) {
				mRequestTask = new RequestServerTask(mActivity, url, param, null);
				mRequestTask.execute();    		
        	}
        }
    }
    
    /**
     * Returns the current Firebase instance token and caches it in preferences, or "" when
     * Firebase has none yet; the argument is not read.
     */
    private String getRegistrationId(String regId) {
    	String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null && token.length() > 0) {
        	log.info("login regId2 : present");
            PreferencesManager pm = PreferencesManager.getInstance();
            pm.saveGCMRegistrationId(mActivity, token);
        } else {
        	token = "";
        }
        return token;    	
    }
    
    private void showToast(String msg) {
    	Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
    
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> _class) {
    	// No response class is passed; the result is turned into a string with toString() and
    	// parsed as JSON here.
    	RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, null);
    	Object resultData = RequestManager.executeNetworkTask(mActivity, data);
    	// A null result ends the call with no toast and no state change.
    	if (resultData != null) {
        	String result = resultData.toString();
        	try {
				JSONObject jObj = new JSONObject(result);
				
        		final String returnCode = jObj.getString("RETURNCODE");
        		// The toast is posted to the UI thread through runOnUiThread; for example,
        		// RETURNCODE "101" shows "WRONG USER INFO".
        		mActivity.runOnUiThread(new Runnable() {
        			@Override
					public void run() {
        				Toast.makeText(mActivity, mRetrunMsg.get(returnCode), Toast.LENGTH_LONG).show();
        			}
        		});
        		
        		// Return code : 000 --> Success
            	if (returnCode.equals(LOGIN_SUCCESS)) {
            		JSONObject subObj = new JSONObject(jObj.getString("UserInfo"));
        			final String nation = subObj.getString("Nation");

        			final boolean isLogin = true;
        			// The user ID comes from the request parameters, that is the trimmed text that
        			// was sent, not from the response.
        			final String userId = param.get("userId");
        			
        			mSettingValues.setLogin(isLogin);
        			mSettingValues.setUserId(userId);
        			mSettingValues.setNation(nation);
        			// Saved at once, so the login state is stored before the fragment is popped.
        			mPrefManager.saveSettingLoginProperties(mActivity, mSettingValues);
        			
        			mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SettingFragment settingFrag = (SettingFragment)getFragmentManager()
									.findFragmentByTag("Setting");
							// The Setting fragment is updated only when it is found under that
							// tag.
							if (settingFrag != null) {
								settingFrag.setLoginStatus(userId);
							}
						}
        			});
        			
        			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mIdEdt.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mPwdEdt.getWindowToken(), 0);

                    // Leaves this screen after the keyboard has been hidden for both fields.
                    getFragmentManager().popBackStack();	
        		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
        // Returns null whatever the outcome.
        return null;
	}
    
    
    /*****************
     * Listener
     ****************/
    View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
        // Holds the last TrackSearchFragment created; only the track case sets it.
        BaseFragment frag = null;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
		    case R.id.btn_back:
		    	getFragmentManager().popBackStack();
		        break;
		    case R.id.btn_track:
		    	frag = TrackSearchFragment.newInstance();
		    	// Adds a new tracking search screen through the host callback, under the tag
		    	// "Tracking".
		    	mAddFragmentCallback.addFragment(frag, "Tracking");
		        break;
            }
		}
    };
    
    /**
     * Open web site
     */
    View.OnClickListener openSiteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse("http://www.seaway-lines.example/global");
            // Opens the site in whichever app handles ACTION_VIEW for this URI.
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    };    
    
    /**
     * Login
     */
    View.OnClickListener loginBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			requestLogin();
		}
    };
    
    /**
     * Logout
     */
    View.OnClickListener logoutBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { 
        	// Clears only the login flag; the stored user ID and nation stay, so the ID can still
        	// be pre-filled next time.
        	mSettingValues.setLogin(false);
        	mPrefManager.saveSettingLoginProperties(mActivity, mSettingValues);
        	
        	mMyinfoFrame.setVisibility(View.GONE);
        	mLoginFrame.setVisibility(View.VISIBLE);
			
			SettingFragment settingFrag = (SettingFragment)getFragmentManager()
					.findFragmentByTag("Setting");
			// Resets the Setting fragment's login status to the literal text "Login".
			settingFrag.setLoginStatus("Login");
		}
    };
    
    /**
     * My info
     */
    View.OnClickListener myinfoBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passes the trimmed ID shown in the account panel, which onViewCreated sets from the
			// stored settings.
			BaseFragment frag = SettingMyinfoFragment.newInstance(mSigninId.getText().toString().trim());
			mAddFragmentCallback.addFragment(frag, "");
		}
    }; 
    
    /**
     * Login save switch listener 
     */
    SlidingDrawer.OnDrawerOpenListener saveIdSwtOpenListener = new SlidingDrawer.OnDrawerOpenListener() {
		@Override
		public void onDrawerOpened() {
			// Opening the drawer turns ID saving off; the stored ID itself is kept.
			mSettingValues.setSaveId(false);
		}
    };
    
    /**
     * Login save switch listener 
     */
    SlidingDrawer.OnDrawerCloseListener saveIdSwtCloseListener = new SlidingDrawer.OnDrawerCloseListener() {
		@Override
		public void onDrawerClosed() {
			// Closing turns saving on and stores the current ID if the field is not empty, e.g.
			// "abc " is stored as "abc".
			mSettingValues.setSaveId(true);
			String userId = mIdEdt.getText().toString().trim();
			if (userId != null && userId.length() > 0) {
				mSettingValues.setUserId(mIdEdt.getText().toString().trim());	
			}
		}
    };
    
    /**
     * ID / password editor actions
     */
    TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {
    	// Shared by both fields and both events; it is only passed to the toasts.
    	String msg = "";
        @Override 
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Becomes true only when the relevant field is empty, which consumes the action so
            // focus stays; otherwise false is returned and the default action, such as moving to
            // the next field, goes ahead.
            boolean isCompleted = false;
            switch (v.getId()) {
            case R.id.login_id:
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                	// Checks the raw length, so spaces pass here but are trimmed away in
                	// requestLogin.
                	if (mIdEdt.getText().length() <= 0) {
                		isCompleted = true;
                		mIdEdt.requestFocus();
                		msg = "Enter your ID";
                		showToast(msg);
                	} else {
                		// Sets which field focus moves down to from the ID field.
                		mIdEdt.setNextFocusDownId(R.id.login_pwd);
                	}
                }
                break;
            case R.id.login_pwd:
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                	// A non-empty password starts the same login as the button does.
                	if (mPwdEdt.getText().length() <= 0) {
                		mPwdEdt.requestFocus();
                		isCompleted = true;
                		msg = "Enter your password";
                		showToast(msg);
                	} else {
                		// Request login
                		requestLogin();
                	}
                }
                break;
            }
            return isCompleted;
        }
    };
}
