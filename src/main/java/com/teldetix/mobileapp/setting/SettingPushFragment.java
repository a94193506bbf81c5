/*
 * Shows the push notification settings screen: it loads saved push settings into a checkbox and
 * two sliding drawers used as switches, keeps an ON/OFF label in step with the checkbox, and
 * writes the widgets' final states back to preferences when the view is destroyed. Header buttons
 * either pop the back stack or add a tracking search fragment.
 */
package com.teldetix.mobileapp.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.PushSettingValues;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.PreferencesManager;

public class SettingPushFragment extends BaseFragment {

	private PushSettingValues mValues;
	private PreferencesManager mPrefManager;
	
	private TextView mPushTitle;
	private CheckBox mPushCheck;
	private SlidingDrawer mSoundToggle;
	private SlidingDrawer mSwingToggle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.setting_push, container, false);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener); 
        v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
        ((TextView) v.findViewById(R.id.txt_title)).setText(R.string.setting_txt_push);
        
        ((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        mPushTitle = (TextView)v.findViewById(R.id.push_onoff_text);
        mPushCheck = (CheckBox)v.findViewById(R.id.push_onoff_check);
        mPushCheck.setOnClickListener(checkClickListener);
        mSoundToggle = (SlidingDrawer)v.findViewById(R.id.switch01);
        mSwingToggle = (SlidingDrawer)v.findViewById(R.id.switch02);
        mPrefManager = PreferencesManager.getInstance();
        // The loaded values only set the starting state of the widgets; later changes live in the
        // widgets until the view is destroyed.
        mValues = mPrefManager.loadPushProperties(getActivity());
        mPushCheck.setChecked(mValues.isPushOn());
        if(mPushCheck.isChecked()) {
        	mPushTitle.setText("ON");
        } else {
        	mPushTitle.setText("OFF");
        }
        // The drawers act as switches: closed means on, opened means off
        if(mValues.isSoundOn()) {
        	mSoundToggle.close();
        } else {
        	mSoundToggle.open();
        }
        if(mValues.isSwingOn()) {
        	mSwingToggle.close();
        } else {
        	mSwingToggle.open();
        }
		return v;
	}
	
    /**
     * Back pops the fragment stack; track adds a new tracking search fragment through the callback
     * under the tag "Tracking". Other ids fall through and do nothing.
     */
    View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
    	BaseFragment frag = null;
        @Override
        public void onClick(View v) {
        	switch(v.getId()) {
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
     * By the time onClick runs, the checkbox has already toggled, so isChecked gives the new state
     * for the label.
     */
    View.OnClickListener checkClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		 	CheckBox cb = (CheckBox) v ;
	    	if(cb.isChecked()) {
	    		mPushTitle.setText("ON");
	    	} else {
	        	mPushTitle.setText("OFF");
	    	}
		}
	};

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A fresh object is filled from the widgets, so what is on screen when the view goes away
		// is what gets saved. Drawers are negated back: an opened sound drawer gives isOpened
		// true, so soundOn is saved as false.
		mValues = new PushSettingValues();
		log.info("isChecked : " + mPushCheck.isChecked());
		mValues.setPushOn(mPushCheck.isChecked());
		mValues.setSoundOn(!mSoundToggle.isOpened());
		mValues.setSwingOn(!mSwingToggle.isOpened());
		mPrefManager.savePushProperties(getActivity(), mValues);
	}

}
