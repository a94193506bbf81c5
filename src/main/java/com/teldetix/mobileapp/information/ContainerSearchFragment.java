/*
 * Lets the user look up one container by number or pick a container type from a fixed list of
 * buttons. A typed search is uppercased as it is entered and saved under "SearchCon" in the
 * "ToConSpec" preferences. It is then posted to a server through RequestServerTask, whose
 * requestServer override copies the parsed reply into the static ContainerSpecData and opens
 * ContainerSearchResultFragment. A list button saves a numeric code under "StNum" in the same
 * preferences and opens ContainerSpecFragment. pref and edit are created in onCreateView, so every
 * listener that writes them depends on that having run first.
 */
package com.teldetix.mobileapp.information;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.ContainerSearchData;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.ContainerSpecData;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.TextUtil;

import java.util.HashMap;

public class ContainerSearchFragment extends RequestServerFragment{
	
	/**
	 * Saved in onAttach because requestServer runs the network call with it and posts the next
	 * screen through its runOnUiThread.
	 */
	private Activity mActivity;
	private EditText mSearchEdt;
	/**
	 * Holds the last parsed server reply; setConData reads its cntrspec block.
	 */
	public ContainerSearchData mContainerInfoItems;
	
	View v= null;
	public SharedPreferences pref = null;
	public SharedPreferences.Editor edit = null;
	/**
	 * Set true only when a reply arrived with a non-null cntrspec; the same value is pushed into
	 * ContainerSpecData for the result screen.
	 */
	public Boolean  datacheck =false;
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
		log.info("onAttach()");
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.container_search, null);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_container_spec);
		
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			
			// Consumes every touch on the frame so it never passes through to views behind this
			// fragment.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		
		mSearchEdt = (EditText)v.findViewById(R.id.edt_container_search);
		// The filters come from TextUtil and the IME hint asks for English input; together with
		// editTextWatcher, which uppercases the text, they keep the query to capitalised text.
		mSearchEdt.setFilters(TextUtil.getAlphaNumFilter());
		mSearchEdt.setPrivateImeOptions("defaultInputmode=english");
		mSearchEdt.addTextChangedListener(editTextWatcher);
		mSearchEdt.setOnEditorActionListener(editActionListener);
		v.findViewById(R.id.button_container_search).setOnClickListener(searchBtnClickListener);
		
		TextView subtitle = (TextView)v.findViewById(R.id.title_cn_txt);
		
		// Assumes the subtitle text is a Spannable and at least four characters long; it colours
		// the first four characters white.
		Spannable tspan = (Spannable)subtitle.getText(); 
		tspan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// ContainerSearchResultFragment reads SearchCon from this same "ToConSpec" file.
		pref = v.getContext().getSharedPreferences("ToConSpec", Context.MODE_PRIVATE);
		edit = pref.edit();
		
		Button mbttext = (Button)v.findViewById(R.id.information_sucn_btn6);
		// Adds this suffix at runtime to whatever label the layout gives the seventh
		// special-container button.
		mbttext.append(" - No Bracer & Big Payload");
		mbttext.invalidate();
		
		// All thirteen container-type buttons share one listener, which tells them apart by view
		// id.
		v.findViewById(R.id.information_drycn_btn1).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_drycn_btn2).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_drycn_btn3).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_drycn_btn4).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_refcn_btn1).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_refcn_btn2).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_sucn_btn1).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_sucn_btn2).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_sucn_btn3).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_sucn_btn4).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_sucn_btn5).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_sucn_btn6).setOnClickListener(
				conlistBtnClickListener);
		v.findViewById(R.id.information_sucn_btn7).setOnClickListener(
				conlistBtnClickListener);
		
		return v;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d("", "onPause ********** ||||||||||||||||");
	}
	@Override
	public void onStop() {
		super.onStop();
		Log.d("", "onStop ********** ||||||||||||||||");
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.d("", "onResume ********** ||||||||||||||||");
	}
	
	@Override
	public void onDestroy() {
		// Hides the soft keyboard and drops focus from the search box before the fragment goes
		// away, so the keyboard does not stay on screen over the next fragment.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
		mSearchEdt.clearFocus();
		super.onDestroy();
		Log.d("", "onDestroy ********** ||||||||||||||||");
	}

	/**
	 * Back pops the back stack; Track adds a new TrackSearchFragment tagged "Tracking".
	 */
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		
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
	
	View.OnClickListener searchBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty box does nothing. Otherwise the word is committed to preferences before the
			// request, so the result fragment can read it back, and the keyboard is closed first.
			String	searchWord = mSearchEdt.getText().toString();
			 

			if( (searchWord != null) && (searchWord.length() > 0 )) {
				edit.putString("SearchCon",searchWord);
				edit.commit();
				
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
				mSearchEdt.clearFocus();
				requestServer_ConSpec(searchWord);
			}
				
		}
	};
	
	TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener(){
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Fires on the IME Done action or on an Enter key event, and runs the same steps as
			// the search button. It returns false, so the editor's default handling still runs.
			if (actionId == EditorInfo.IME_ACTION_DONE || ( event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )) {
				String	searchWord = mSearchEdt.getText().toString();

				if( (searchWord != null) && (searchWord.length() > 0 )) {
					edit.putString("SearchCon",searchWord);
					edit.commit();
					
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
					mSearchEdt.clearFocus();
					requestServer_ConSpec(searchWord);
				}
			}
			return false;
		}
	};
	
	View.OnClickListener conlistBtnClickListener = new View.OnClickListener() {

		BaseFragment frag = null;
		// This field lives in the shared anonymous listener, so it keeps the last value between
		// clicks, starting at 10.
		int StNum = 10;

		@Override
		public void onClick(View v) {
			
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
			mSearchEdt.clearFocus();
			
			// Maps each button to a code in steps of ten: 10 to 40 for the four dry buttons, 50
			// and 60 for the reefer buttons, and 70 to 130 for the seven special buttons. For
			// example, information_sucn_btn3 stores 90.
			switch (v.getId()) {

			case R.id.information_drycn_btn1:
				StNum = 10;
				break;

			case R.id.information_drycn_btn2:
				StNum = 20;
				break;

			case R.id.information_drycn_btn3:
				StNum = 30;
				break;

			case R.id.information_drycn_btn4:
				StNum = 40;
				break;

			case R.id.information_refcn_btn1:
				StNum = 50;
				break;

			case R.id.information_refcn_btn2:
				StNum = 60;
				break;

			case R.id.information_sucn_btn1:
				StNum = 70;
				break;

			case R.id.information_sucn_btn2:
				StNum = 80;
				break;

			case R.id.information_sucn_btn3:
				StNum = 90;
				break;

			case R.id.information_sucn_btn4:
				StNum = 100;
				break;

			case R.id.information_sucn_btn5:
				StNum = 110;
				break;

			case R.id.information_sucn_btn6:
				StNum = 120;
				break;

			case R.id.information_sucn_btn7:
				StNum = 130;
				break;
			}
			
			   // commit writes synchronously, so the code is stored before ContainerSpecFragment
			   // is created and added with an empty tag.
			   edit.putInt("StNum",StNum);
			   edit.commit();
			   frag = new ContainerSpecFragment();
			if (frag != null) {
				mAddFragmentCallback.addFragment(frag, "");
			}

		}
	};
	
TextWatcher editTextWatcher = new TextWatcher() {

		// Uppercases the whole text when it contains lowercase letters, e.g. "abc1" becomes
		// "ABC1". setText calls this method again, but the text is then already uppercase, so the
		// second pass only moves the cursor. The cursor is always put back at the end.
		public void afterTextChanged(Editable s) {

			String txt = s.toString();
			if (!txt.equals(txt.toUpperCase())) {
				txt = txt.toUpperCase();
				
				mSearchEdt.setText(txt);
			}
			mSearchEdt.setSelection(mSearchEdt.getText().length());
		
		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			
		}
	};
	/**
	 * Sends the container number as the POST parameter "CNTRNo" and asks for the reply to be
	 * parsed as ContainerSearchData.
	 */
	private void requestServer_ConSpec(String serch_cn) {
		Class<?> dataClass = ContainerSearchData.class;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("CNTRNo",serch_cn);
		Log.d("", "requestServer_ConSpec*****************" + (serch_cn));
		
		String url = "https://www.carrier.example/otherSites/mobile/mobileApp/ContainerSpec.jsp";
		
		// A new task starts only when CustomDialog reports nothing showing; otherwise this search
		// is dropped and the stored word stays as it is.
		if (!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
			mRequestTask.execute();
		}
	}

	@Override
	protected String requestServer(String url, HashMap<String, String> param,
			Class<?> dataClass) {
		// Builds a POST request and runs it synchronously through RequestManager, so this method
		// blocks until the reply is parsed or comes back null.
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null,
				param, dataClass);
		ContainerSearchData resultData = (ContainerSearchData) RequestManager.executeNetworkTask(mActivity, data);
		Log.d("", "requestServer_ConSpec*****************");
		if (resultData != null) {
			mContainerInfoItems = resultData;
			// Both a null reply and a reply without cntrspec clear the flag, and ContainerSpecData
			// is filled only on success. On failure its fields keep whatever an earlier search
			// stored, and the result screen uses the flag to decide whether to show them.
			if (mContainerInfoItems != null&& mContainerInfoItems.getCntrspec() != null)
			{
				Log.d("", "requestServer_ConSpec size*******");
				datacheck = true;
				ContainerSpecData.setCondata_check( datacheck);
				setConData();
			}
			else {
				
				datacheck = false;
				ContainerSpecData.setCondata_check( datacheck);
				
			}
		} else {
			datacheck = false;
			ContainerSpecData.setCondata_check( datacheck);
			Log.d("", "requestServer_ConSpec no data*****************");
		}
		
		// The result fragment is opened whatever the outcome, posted to the UI thread so the
		// fragment transaction runs there and not on the thread running this request.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				BaseFragment frag = null;
				frag = new ContainerSearchResultFragment();
				mAddFragmentCallback.addFragment(frag, "");
				Log.d("", "requestServer*****************" + ContainerSpecData.getCntrno());
			}
		});
		// The return value carries no data; all results travel through ContainerSpecData.
		return null;
	}
	
	/**
	 * Copies each field of the reply's cntrspec block into the static ContainerSpecData, where
	 * ContainerSearchResultFragment reads them. Call it only after checking that getCntrspec() is
	 * non-null.
	 */
	public void setConData(){
		ContainerSpecData.setCntrno(mContainerInfoItems.getCntrspec().getCntrno());
		ContainerSpecData.setCntrsizedesc(mContainerInfoItems.getCntrspec().getCntrsizedesc());
		ContainerSpecData.setCntrtypedesc(mContainerInfoItems.getCntrspec().getCntrtypedesc());
		ContainerSpecData.setManudesc(mContainerInfoItems.getCntrspec().getManudesc());
		ContainerSpecData.setManudate(mContainerInfoItems.getCntrspec().getManudate());
		ContainerSpecData.setDoorwidthm(mContainerInfoItems.getCntrspec().getDoorwidthm());
		ContainerSpecData.setDoorwidthf(mContainerInfoItems.getCntrspec().getDoorwidthf());
		ContainerSpecData.setDoorwidthi(mContainerInfoItems.getCntrspec().getDoorwidthi());
		ContainerSpecData.setDoorheightm(mContainerInfoItems.getCntrspec().getDoorheightm());
		ContainerSpecData.setDoorheightf(mContainerInfoItems.getCntrspec().getDoorheightf());
		ContainerSpecData.setDoorheighti(mContainerInfoItems.getCntrspec().getDoorheighti());
		ContainerSpecData.setInteriorwidthm(mContainerInfoItems.getCntrspec().getInteriorwidthm());
		ContainerSpecData.setInteriorwidthf(mContainerInfoItems.getCntrspec().getInteriorwidthf());
		ContainerSpecData.setInteriorwidthi(mContainerInfoItems.getCntrspec().getInteriorwidthi());
		ContainerSpecData.setInteriorheightm(mContainerInfoItems.getCntrspec().getInteriorheightm());
		ContainerSpecData.setInteriorheightf(mContainerInfoItems.getCntrspec().getInteriorheightf());
		ContainerSpecData.setInteriorheighti(mContainerInfoItems.getCntrspec().getInteriorheighti());
		ContainerSpecData.setInteriorlengthm(mContainerInfoItems.getCntrspec().getInteriorlengthm());
		ContainerSpecData.setInteriorlengthf(mContainerInfoItems.getCntrspec().getInteriorlengthf());			
		ContainerSpecData.setInteriorlengthi(mContainerInfoItems.getCntrspec().getInteriorlengthi());
		ContainerSpecData.setTarek(mContainerInfoItems.getCntrspec().getTarek());
		ContainerSpecData.setTarep(mContainerInfoItems.getCntrspec().getTarep());
		ContainerSpecData.setPayloadk(mContainerInfoItems.getCntrspec().getPayloadk());
		ContainerSpecData.setPayloadp(mContainerInfoItems.getCntrspec().getPayloadp());
		ContainerSpecData.setMaxgrossk(mContainerInfoItems.getCntrspec().getMaxgrossk());
		ContainerSpecData.setMaxgrossp(mContainerInfoItems.getCntrspec().getMaxgrossp());
	}
	

}
