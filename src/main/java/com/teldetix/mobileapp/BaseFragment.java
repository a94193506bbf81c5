/*
 * Base for the app's fragments. On attach it sets up a logcat logger at INFO level and casts the
 * host activity to both navigation callbacks. Subclasses then push or swap fragments through
 * mAddFragmentCallback and mReplaceFragmentCallback.
 */
package com.teldetix.mobileapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.teldetix.mobileapp.util.LogManager;

public abstract class BaseFragment extends Fragment{
	//common 
	public Logger log;
	public long mPrevClickTime; 
	public final int DELAY_TIME =500;
	public interface AddFragmentCallback {
		public void addFragment(BaseFragment fragment, String tag);
	}
	public interface ReplaceFragmentCallback {
		public void replaceFragment(BaseFragment fragment, String tag);
	}
	public AddFragmentCallback mAddFragmentCallback;
	public ReplaceFragmentCallback mReplaceFragmentCallback;
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		init();
	}
	
	private void init(){
		log = LogManager.getLogger();
		LogManager.initSetting(log, LogManager.TARGET_LOGCAT, Level.INFO, "");
		
		// The host activity must implement both interfaces, as CommonActivity does. Any other host
		// makes these casts throw ClassCastException during onAttach.
		mAddFragmentCallback = (AddFragmentCallback) getActivity();
		mReplaceFragmentCallback = (ReplaceFragmentCallback) getActivity();
	}
	
	/**
	 * Puts nothing into outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState){
	}
	
}
