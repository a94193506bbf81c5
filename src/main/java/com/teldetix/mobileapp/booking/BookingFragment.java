/*
 * Runs the booking and bill-of-lading search screen, where each of two text fields has its own
 * week spinner and search button. A search button or the keyboard's Done/Enter checks the saved
 * login state first; a logged-out user is sent to SettingLoginFragment instead. requestBooking
 * turns the tapped view's id into a type ("BKG" or "BL"), a week and a search number, then starts
 * a RequestServerTask. The overridden requestServer posts those parameters, and on a successful
 * non-empty result opens BookingListFragment from the UI thread. The two week fields are written
 * by the spinner listener and read by requestBooking.
 */
package com.teldetix.mobileapp.booking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.BookingData;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;
import com.teldetix.mobileapp.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BookingFragment extends RequestServerFragment {
	
	/**
	 * Set in onAttach and used for resources, system services, preference loading and
	 * runOnUiThread, so it must be set before any listener here fires.
	 */
	private Activity mActivity;
	private EditText mBookingEdt;
	private EditText mBLEdt;
	private Button mBookingSearchBtn;
	private Button mBLSearchBtn;
	private Spinner mBookingSpr;
	private Spinner mBLSpr;
	/**
	 * Week as a 1-based string taken from the spinner position; reset to "1" each time the view is
	 * built.
	 */
	private String mBookingWeek;
	private String mBLWeek;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.booking, null);
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.booking_bl);
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch that reaches the frame, so none goes
				// further.
				return true;
			}
			
		});
		// Both spinners show the same item array but each gets its own adapter.
		String[] spinnerItem = mActivity.getResources().getStringArray(R.array.spinner_item);
		ArrayAdapter<String> bookingAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, spinnerItem);
		bookingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBookingSpr = (Spinner) v.findViewById(R.id.booking_spinner);
		mBookingSpr.setOnItemSelectedListener(spinnerItemSelectedListener);
		mBookingSpr.setAdapter(bookingAdapter);
		ArrayAdapter<String> blAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, spinnerItem);
		blAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBLSpr = (Spinner) v.findViewById(R.id.bl_spinner);
		mBLSpr.setOnItemSelectedListener(spinnerItemSelectedListener);
		mBLSpr.setAdapter(blAdapter);
		mBookingEdt = (EditText) v.findViewById(R.id.txt_booking);
		mBookingEdt.setFilters(TextUtil.getAlphaNumFilter());
		mBookingEdt.setOnEditorActionListener(editActionListener);
		mBLEdt = (EditText) v.findViewById(R.id.txt_bl);
		mBLEdt.setFilters(TextUtil.getAlphaNumFilter());
		mBLEdt.setOnEditorActionListener(editActionListener);
		// A private hint that only keyboards which understand it act on; others ignore it.
		mBookingEdt.setPrivateImeOptions("defaultInputmode=english");
		mBLEdt.setPrivateImeOptions("defaultInputmode=english");	
		mBookingEdt.addTextChangedListener(bookingTextWatcher);
		mBLEdt.addTextChangedListener(blTextWatcher);
		mBookingSearchBtn = (Button) v.findViewById(R.id.btn_booking_search);
		mBookingSearchBtn.setOnClickListener(searchBtnClickListener);
		mBLSearchBtn = (Button) v.findViewById(R.id.btn_bl_search);
		mBLSearchBtn.setOnClickListener(searchBtnClickListener);
		mBookingWeek = "1";
		mBLWeek = "1";
		TextView desc = (TextView) v.findViewById(R.id.description);
		// Html.fromHtml turns the anchor into a link span, and the LinkMovementMethod set next is
		// what makes that link respond to taps.
		desc.append(Html.fromHtml("&nbsp;<a href=\"http://www.carrier-portal.example/cms/business/ebiz/index.jsp\">here."));
		desc.setMovementMethod(LinkMovementMethod.getInstance());
		return v;
	}	
	
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		
		BaseFragment frag = null;
		
		@Override
		public void onClick(View v) {
			// Back pops this fragment off the stack; Track opens the tracking search after closing
			// the keyboard.
			switch(v.getId()) {
				case R.id.btn_back:
					getFragmentManager().popBackStack();
					break;
				case R.id.btn_track:					
					// Hides the keyboard for both fields, since either may hold focus, before the
					// tracking screen covers this one.
					InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mBookingEdt.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(mBLEdt.getWindowToken(), 0);
					frag = TrackSearchFragment.newInstance();
					mAddFragmentCallback.addFragment(frag, "Tracking");
					break;
			}
		}
	};
	
	View.OnClickListener searchBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The saved login state is reloaded on every tap, so a logout elsewhere takes effect
			// here without rebuilding the view.
			PreferencesManager pm = PreferencesManager.getInstance();
			LoginSettingValues sValue = pm.loadSettingLoginProperties(mActivity);
			boolean isLogin = sValue.isLogin();
			
			if (isLogin) {
				requestBooking(v);
			} else {
				BaseFragment frag = new SettingLoginFragment();
				mAddFragmentCallback.addFragment(frag, "");
			}
		}
	};
	
	//spinner 아이템 클릭 리스너
	AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			log.info("onItemSelected");
			
			log.info("getId() : " + parent.getId() );
			log.info("booking_spinner : " + R.id.booking_spinner );
			
			// The two spinners share this listener and are told apart by view id. Position is
			// 0-based, so the third item (position 2) stores week "3".
			switch(parent.getId()) {
			case R.id.booking_spinner:
				mBookingWeek = String.valueOf(position+1);
				log.info("mBookingWeek : " + mBookingWeek);
				break;
			case R.id.bl_spinner:
				mBLWeek = String.valueOf(position+1);
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
        }

    };
    
    TextWatcher bookingTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		    String text = s.toString();

		    // Calling setText re-enters this watcher, but the second pass finds the text already
		    // uppercase and skips setText, which ends the recursion. For example, typing "ab1" is
		    // rewritten to "AB1", and the next call makes no change.
		    if(!text.equals(text.toUpperCase()))  {

		        text =text.toUpperCase();
		       
		        mBookingEdt.setText(text);

		    }
		    
		    // Runs on every change and puts the cursor back at the end, since setText moves it to
		    // the start.
		    mBookingEdt.setSelection(mBookingEdt.getText().length());
		}
	};
	
	TextWatcher blTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		    String text = s.toString();

		    // Same uppercase-and-recurse-once logic as bookingTextWatcher, applied to the BL
		    // field.
		    if(!text.equals(text.toUpperCase()))  {

		        text =text.toUpperCase();
		       
		        mBLEdt.setText(text);

		    }
		    
		    mBLEdt.setSelection(mBLEdt.getText().length());
		}
	};
   	
   	TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			  // The event is null for plain IME actions, so Done is matched by actionId and a
			  // hardware Enter by key code. Both branches return false, leaving the event
			  // unconsumed.
			  if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				  PreferencesManager pm = PreferencesManager.getInstance();
					LoginSettingValues sValue = pm.loadSettingLoginProperties(mActivity);
					boolean isLogin = sValue.isLogin();
					
					if (isLogin) {
						String searchWord = v.getText().toString().trim();
						// An empty or whitespace-only entry starts no request while logged in.
						if(searchWord.length() > 0){
							requestBooking(v);							
						}
					} else {
						BaseFragment frag = new SettingLoginFragment();
						mAddFragmentCallback.addFragment(frag, "");
					}			
			    
			    return false;
			  }
			  
			  return false;
		}		
	};
   
	/**
	 * The view passed in may be a search button or an edit text; both ids of a pair map to the
	 * same type, week and field.
	 */
	private void requestBooking(View v) { 
		InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mBookingEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mBLEdt.getWindowToken(), 0);
		
		String searchNo = "";
		String type = "";
		String week = "";			

		switch(v.getId()){
			case R.id.btn_booking_search:
			case R.id.txt_booking:
				type = "BKG";
				week = mBookingWeek;
				// Text is trimmed, so "  AB1 " is sent as "AB1".
				searchNo = mBookingEdt.getText().toString().trim();				
				break;
			case R.id.btn_bl_search:
			case R.id.txt_bl:
				type = "BL";
				week = mBLWeek;
				searchNo = mBLEdt.getText().toString().trim();
				break;
		}			
		
		PreferencesManager pm = PreferencesManager.getInstance();
		LoginSettingValues sValue = pm.loadSettingLoginProperties(mActivity);
		String userId = sValue.getUserId();
		String nation = sValue.getNation();
		
		// A second check on the stored user id: an empty id also leads to the login screen, even
		// when the login flag passed.
		if(userId != null && userId.length() > 0) {
			
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("userId", userId);
			param.put("nation", nation);
			param.put("type", type);
			
			// searchNo is left out of the parameters entirely when empty rather than sent blank.
			if(searchNo != null && searchNo.length() > 0) {
				param.put("searchNo", searchNo);
			}
			
			param.put("week", week);
			Class<?> dataClass = BookingData.class;
			String url = "https://www.carrier-portal.example/otherSites/mobile/mobileApp/BookingBLList.jsp";
			
			// No new task starts while CustomDialog reports that it is showing, so repeated taps
			// during a request do not stack requests.
			if(!CustomDialog.isShowing()){
				mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
				mRequestTask.execute();							
			}
		} else {
			mAddFragmentCallback.addFragment(new SettingLoginFragment(), "");
		}
	}	
	
	private void moveToBookingList(ArrayList<BookingData.Booking> bookingList, String type) {
		BaseFragment frag = BookingListFragment.newInstance(bookingList, type);
		mAddFragmentCallback.addFragment(frag, "BookingList");
	}
	
	/**
	 * Posts the parameters through RequestManager and casts the result to BookingData. Return code
	 * "000" with a non-empty list opens the list screen; "000" with an empty or null list returns
	 * "No data"; any other code opens a "No data" dialog and returns an empty string. A null
	 * result also returns an empty string.
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
		BookingData resultData = (BookingData) RequestManager.executeNetworkTask(mActivity, data);
		String msg = "";
		if (resultData != null) {
			String returnCode = resultData.getReturncode();
			log.info("returnCode :  " + returnCode);
			Log.d("BB","returnCode :  " + returnCode);
			if (returnCode.equals("000")) {
				final ArrayList<BookingData.Booking> bookingList = resultData.getBkgblList();
				
				if(bookingList != null && bookingList.size() > 0) {
					// The type is read back from the request parameters so the list screen can
					// pick its title; both values are final so the Runnable can capture them.
					final String type = param.get("type");
					// Navigation is posted with runOnUiThread so the fragment change runs on the
					// main thread.
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							moveToBookingList(bookingList, type);
						}
					});
				} else {
					msg = "No data";
				}
			} else {
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DialogManager.openDialog(mActivity, "No data", null);
					}
				});				
			}
		}
		
		return msg;
	}
}
