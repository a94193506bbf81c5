/*
 * Shows the settings screen: rows that open the login, push, all-menu and location screens, plus
 * three SlidingDrawer switches for auto-login, automatic location and main screen style. onResume
 * loads SettingValues and LoginSettingValues from PreferencesManager and sets each drawer and
 * status label from them. The drawer listeners update labels, and the auto-login ones also save at
 * once; onPause writes all three drawer states back. The drawers read differently: an open
 * auto-login or location drawer means that feature is off, while an open style drawer means
 * dashboard. mSettingValues is created in onCreateView and replaced in onResume, so the listeners
 * write into the loaded copy.
 */
package com.teldetix.mobileapp.setting;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.SettingValues;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.network.NetworkManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.LocationUtil;
import com.teldetix.mobileapp.util.PreferencesManager;

public class SettingFragment extends BaseFragment{
	/**
	 * Any click opens TrackSearchFragment tagged "Tracking"; it is attached only to btn_track.
	 */
	View.OnClickListener headerBtnClickListener = new View.OnClickListener(){
		BaseFragment frag = null;
		@Override
		public void onClick(View v){
			frag = TrackSearchFragment.newInstance();
			mAddFragmentCallback.addFragment(frag, "Tracking");
		}
	};
	private TextView mLoginStatus;
	private TextView mLocalStatus;
	private TextView mMainStatus;
	private SlidingDrawer mAutoLoginSwt;
	private SlidingDrawer mLocalSwt;
	private SlidingDrawer mMainStyle;
	private PreferencesManager mPrefManager;
	private SettingValues mSettingValues;
	private LoginSettingValues mLoginSettingValues;

	/**
	 * Also unlocks the auto-login drawer, which onResume locks open when auto-login is off.
	 */
	public void setLoginStatus(String id) {
		mLoginStatus.setText(id);
		mAutoLoginSwt.unlock();
	}

	public void setLocalStatus(String local) {
		mLocalStatus.setText(local);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.setting_main, null);
		v.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.setting);




		((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {          
			// Returning true consumes every touch on the frame, so those touches do not reach
			// views behind it.
			@Override
			public boolean onTouch(View v, MotionEvent event) {                  
				return true;         
			}     
		});

		// An empty version gives the label "Ver_".
		String version = getVersionInfo();
		((TextView) v.findViewById(R.id.setting_version)).setText("Ver_" + version);

		((RelativeLayout) v.findViewById(R.id.setting_login)).setOnClickListener(loginClickListener);
		((RelativeLayout) v.findViewById(R.id.setting_push)).setOnClickListener(pushClickListener);
		((RelativeLayout) v.findViewById(R.id.setting_allmenu)).setOnClickListener(allmenuClickListener);
		((RelativeLayout) v.findViewById(R.id.setting_local_frame)).setOnClickListener(localClickListener);		

		mAutoLoginSwt = (SlidingDrawer) v.findViewById(R.id.switch01);
		mLocalSwt = (SlidingDrawer) v.findViewById(R.id.switch02);
		mMainStyle = (SlidingDrawer) v.findViewById(R.id.switch03);

		mAutoLoginSwt.setOnDrawerOpenListener(autoLoginSwtOpenListener);
		mAutoLoginSwt.setOnDrawerCloseListener(autoLoginSwtCloseListener);

		mLocalSwt.setOnDrawerOpenListener(localeSwtOpenListener);
		mLocalSwt.setOnDrawerCloseListener(localeSwtCloseListener);

		mMainStyle.setOnDrawerOpenListener(mainStyleSwtOpenListener);
		mMainStyle.setOnDrawerCloseListener(mainStyleSwtCloseListener);

		mPrefManager = PreferencesManager.getInstance();
		mSettingValues = new SettingValues();

		mLoginStatus = (TextView) v.findViewById(R.id.setting_login_status);
		mLocalStatus = (TextView) v.findViewById(R.id.setting_local_status);
		mMainStatus = (TextView) v.findViewById(R.id.setting_main_status);

		return v;
	}

	View.OnClickListener loginClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			BaseFragment frag = new SettingLoginFragment();
			mAddFragmentCallback.addFragment(frag, "");
		}
	};

	View.OnClickListener pushClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			BaseFragment frag = new SettingPushFragment();
			mAddFragmentCallback.addFragment(frag, "");
		}
	};

	View.OnClickListener allmenuClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			BaseFragment frag = new SettingAllmenuFragment();
			mAddFragmentCallback.addFragment(frag, "");
		}
	};

	View.OnClickListener localClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			// A manual location can be chosen only while the location drawer is open, that is,
			// with automatic location off; the dialog is added with the "NO_ANIMATION" tag.
			if(mLocalSwt.isOpened()){
				BaseFragment frag = new LocalSettingDialog();
				mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");
			}
		}
	};

	/**
	 * An open drawer means auto-login is off; the change is saved at once rather than waiting for
	 * onPause.
	 */
	SlidingDrawer.OnDrawerOpenListener autoLoginSwtOpenListener = new SlidingDrawer.OnDrawerOpenListener() {
		public void onDrawerOpened() {
			mSettingValues.setAutoLogin(false);
			mPrefManager.saveSettingProperties(getActivity(), mSettingValues);
		}
	};

	SlidingDrawer.OnDrawerCloseListener autoLoginSwtCloseListener = new SlidingDrawer.OnDrawerCloseListener() {
		public void onDrawerClosed() {
			mSettingValues.setAutoLogin(true);
			mPrefManager.saveSettingProperties(getActivity(), mSettingValues);
		}
	};

	/**
	 * Manual mode shows the stored location, or a prompt when none is saved.
	 */
	SlidingDrawer.OnDrawerOpenListener localeSwtOpenListener = new SlidingDrawer.OnDrawerOpenListener() {
		public void onDrawerOpened() {
			String local = mPrefManager.loadSettingLocalProperties(getActivity());
			if(local != null && local.length() > 0){
				mLocalStatus.setText(local); 
			}else{
				mLocalStatus.setText("Please select your location"); 
			}

		}
	};

	/**
	 * Closing the drawer switches to automatic location. No network, a null result, or a result
	 * starting with "Please" each become a dialog message, and the dialog's button reopens the
	 * drawer, returning to manual mode. Otherwise the label reads "Auto (<location>)".
	 */
	SlidingDrawer.OnDrawerCloseListener localeSwtCloseListener = new SlidingDrawer.OnDrawerCloseListener() {
		public void onDrawerClosed() {
			NetworkManager nm = NetworkManager.getInstance(getActivity());
			boolean isActivateNetwork = nm.isConnected(getActivity());
			String msg = "";
			if(!isActivateNetwork){
				msg = "Please check device network setting.";
			}else{
				LocationUtil lu = new LocationUtil(getActivity());
				String currentLocal = lu.getCurrentLocation(); //get currentlocation
				if(currentLocal != null){
					if(currentLocal.startsWith("Please")){
						msg = currentLocal;
					}else{
						mLocalStatus.setText("Auto (" + currentLocal + ")");
					}
				}else{
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			}
			if(msg != null && msg.length() > 0){
				DialogManager.openDialog(getActivity(), msg, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLocalSwt.open();
					}
				});
			}
		}
	};

	/**
	 * An open style drawer means the dashboard style.
	 */
	SlidingDrawer.OnDrawerOpenListener mainStyleSwtOpenListener = new SlidingDrawer.OnDrawerOpenListener() {
		public void onDrawerOpened() {
			mMainStatus.setText("Dash Board Version");

		}
	};

	SlidingDrawer.OnDrawerCloseListener mainStyleSwtCloseListener = new SlidingDrawer.OnDrawerCloseListener() {
		public void onDrawerClosed() {
			mMainStatus.setText("Brand Version");
		}
	};

	@Override
	public void onResume(){
		super.onResume();

		//setting SettingValue
		mSettingValues = mPrefManager.loadSettingProperties(getActivity());
		mLoginSettingValues = mPrefManager.loadSettingLoginProperties(getActivity());
		log.info("isAuto : " + mSettingValues.isAutoLogin());
		// Auto-login on is shown as a closed drawer; off is shown as an open, locked drawer that
		// cannot be toggled until setLoginStatus unlocks it.
		if(mSettingValues.isAutoLogin() == true){
			mAutoLoginSwt.close();
			if(mLoginSettingValues.isLogin() == true && mLoginSettingValues.getUserId() != null){
				mLoginStatus.setText(mLoginSettingValues.getUserId());
			}else{
				mLoginStatus.setText("Login");
			}
		}else{
			mAutoLoginSwt.open();
			mAutoLoginSwt.lock();
			mLoginStatus.setText("Login");
		}

		// This block sets the final login label from isLogin alone, replacing the text set above:
		// the user id when logged in, otherwise "Login".
		if(mLoginSettingValues.isLogin()){
			mLoginStatus.setText(mLoginSettingValues.getUserId());
		}else{
			mLoginStatus.setText("Login");
		}

		log.info("isLogin : " + mLoginSettingValues.isLogin());

		//Locale Status
		NetworkManager nm = NetworkManager.getInstance(getActivity());
		boolean isActivateNetwork = nm.isConnected(getActivity());

		// Without a network, the location label shows a message and the location drawer is left as
		// it is.
		if(!isActivateNetwork){
			mLocalStatus.setText("Please check device network setting.");
		}else{
			if(mSettingValues.isAutoLocal()){
				mLocalSwt.close();

				LocationUtil lu = new LocationUtil(getActivity());
				String currentLocal = lu.getCurrentLocation(); //get currentlocation
				// A result starting with "Please" is a message for the user, not a place name.
				if(currentLocal != null && !currentLocal.startsWith("Please")){
					mLocalStatus.setText("Auto (" + currentLocal + ")");
				}else{
					// A failed lookup turns automatic location off and saves that before showing
					// the message; the dialog button then opens the drawer to match.
					mSettingValues.setAutoLocal(false);
					mPrefManager.saveSettingProperties(getActivity(), mSettingValues);

					String msg = currentLocal != null ? currentLocal : "Server is not accessible.\nPlease wait for a while and try again";
					DialogManager.openDialog(getActivity(), msg, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mLocalSwt.open();
						}
					});
				}
			}else{
				// With automatic location off, the drawer shows manual mode.
				disableLocal();
			}

		}


		if(mSettingValues.isDashBoard()){
			mMainStyle.open();
			mMainStatus.setText("Dash Board Version");
		}else{
			mMainStyle.close();
			mMainStatus.setText("Brand Version");
		}

	}
	@Override
	public void onPause(){
		super.onPause();
		// The inverse of the load in onResume: a closed auto-login drawer saves autoLogin true,
		// and an open style drawer saves dashboard true.
		mSettingValues.setAutoLogin(!mAutoLoginSwt.isOpened());
		mSettingValues.setAutoLocal(!mLocalSwt.isOpened());
		mSettingValues.setDashBoard(mMainStyle.isOpened());
		log.info("setting isAuto : " + mSettingValues.isAutoLogin());
		mPrefManager.saveSettingProperties(getActivity(), mSettingValues);
	}

	/**
	 * Returns versionName from the package manager, or "" if the package is not found.
	 */
	private String getVersionInfo(){
		String version = "";
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version = info.versionName;			
		} catch (PackageManager.NameNotFoundException e) {
		}

		return version;
	}

	/**
	 * Shows manual location mode: the drawer open, and the saved location or a prompt, matching
	 * the text from localeSwtOpenListener.
	 */
	private void disableLocal(){
		mLocalSwt.open();
		String local = mPrefManager.loadSettingLocalProperties(getActivity());
		if(local != null && local.length() > 0){
			mLocalStatus.setText(local); 
		}else{
			mLocalStatus.setText("Please select your location"); 
		}
	}

	/**
	 * Writes nothing to outState and does not call super, so this fragment saves no instance
	 * state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) { }
}
