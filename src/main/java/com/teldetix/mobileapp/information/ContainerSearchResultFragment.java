/*
 * Shows the specification of the container found by the last search. It reads nothing from the
 * network itself: the searching fragment fills the static ContainerSpecData and sets its
 * condata_check flag before adding this fragment. onCreateView inflates the layout into v, reads
 * the saved search word only to log it, and then calls setContainerInfo, which fills the text
 * fields from ContainerSpecData when the flag is set. The header buttons pop back or open the
 * tracking search.
 */
package com.teldetix.mobileapp.information;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.ContainerSpecData;

public class ContainerSearchResultFragment extends BaseFragment{

	public SharedPreferences pref = null;
	/**
	 * Holds the inflated layout; setContainerInfo looks its text views up here, so it must not run
	 * before onCreateView assigns it.
	 */
	View v= null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.container_search_result, null);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_container_spec);
		
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			
			// Consumes all touches on the frame so they do not reach the fragment underneath on
			// the back stack.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		pref = v.getContext().getSharedPreferences(
				"ToConSpec", Context.MODE_PRIVATE);
		
		// The fixed default is returned only when no search word was ever saved; the value is used
		// for logging only.
		String searchWord = pref.getString("SearchCon",
				"이름없음");
		
		Log.d("", "ContainerSpecFragment****"+searchWord);
		Log.d("", "ContainerSpecFragment data*****************" + (ContainerSpecData.getCntrno()));
		// Runs after v is assigned, since every lookup inside it goes through v.
		setContainerInfo();
		return v;
	}
	
	/**
	 * Back pops the back stack; Track adds a new TrackSearchFragment under the tag "Tracking".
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
	
	public void setContainerInfo(){
		
		// When the flag is false, nothing is written and the layout's own default texts stay
		// visible. Each measure has metric, foot and inch fields (or kg and lbs for weights),
		// filled in pairs or triples from the matching ContainerSpecData getters. The size line is
		// built as size, then a comma and two spaces, then type, e.g. "20FT,  DRY".
		if(ContainerSpecData.isCondata_check()== true){
			((TextView)v.findViewById(R.id.cnsearh_num_content)).setText(ContainerSpecData.getCntrno());
			((TextView)v.findViewById(R.id.cnsearh_size_content)).setText(ContainerSpecData.getCntrsizedesc());
			((TextView)v.findViewById(R.id.cnsearh_size_content)).append(",  ");
			((TextView)v.findViewById(R.id.cnsearh_size_content)).append(ContainerSpecData.getCntrtypedesc());
			((TextView)v.findViewById(R.id.cnsearh_manufac_content)).setText(ContainerSpecData.getManudesc());
			((TextView)v.findViewById(R.id.cnsearh_manufacdate_content)).setText(ContainerSpecData.getManudate());
			((TextView)v.findViewById(R.id.cnsearhdo_width_mm)).setText(ContainerSpecData.getDoorwidthm());
			((TextView)v.findViewById(R.id.cnsearhdo_width_ft)).setText(ContainerSpecData.getDoorwidthf());
			((TextView)v.findViewById(R.id.cnsearhdo_width_inch)).setText(ContainerSpecData.getDoorwidthi());
			((TextView)v.findViewById(R.id.cnsearhdo_height_mm)).setText(ContainerSpecData.getDoorheightm());
			((TextView)v.findViewById(R.id.cnsearhdo_height_ft)).setText(ContainerSpecData.getDoorheightf());
			((TextView)v.findViewById(R.id.cnsearhdo_height_inch)).setText(ContainerSpecData.getDoorheighti());
			((TextView)v.findViewById(R.id.cnsearhin_width_mm)).setText(ContainerSpecData.getInteriorwidthm());
			((TextView)v.findViewById(R.id.cnsearhin_width_ft)).setText(ContainerSpecData.getInteriorwidthf());
			((TextView)v.findViewById(R.id.cnsearhin_width_inch)).setText(ContainerSpecData.getInteriorwidthi());
			((TextView)v.findViewById(R.id.cnsearhin_height_mm)).setText(ContainerSpecData.getInteriorheightm());
			((TextView)v.findViewById(R.id.cnsearhin_height_ft)).setText(ContainerSpecData.getInteriorheightf());
			((TextView)v.findViewById(R.id.cnsearhin_height_inch)).setText(ContainerSpecData.getInteriorheighti());
			((TextView)v.findViewById(R.id.cnsearhin_length_mm)).setText(ContainerSpecData.getInteriorlengthm());
			((TextView)v.findViewById(R.id.cnsearhin_length_ft)).setText(ContainerSpecData.getInteriorlengthf());		
			((TextView)v.findViewById(R.id.cnsearhin_length_inch)).setText(ContainerSpecData.getInteriorlengthi());
			((TextView)v.findViewById(R.id.cnsearh_tw_kg)).setText(ContainerSpecData.getTarek());
			((TextView)v.findViewById(R.id.cnsearh_tw_ibs)).setText(ContainerSpecData.getTarep());
			((TextView)v.findViewById(R.id.cnsearh_payload_kg)).setText(ContainerSpecData.getPayloadk());
			((TextView)v.findViewById(R.id.cnsearh_payload_ibs)).setText(ContainerSpecData.getPayloadp());
			((TextView)v.findViewById(R.id.cnsearh_mgw_kg)).setText(ContainerSpecData.getMaxgrossk());
			((TextView)v.findViewById(R.id.cnsearh_mgw_ibs)).setText(ContainerSpecData.getMaxgrossp());
			
		}
		
	}

}
