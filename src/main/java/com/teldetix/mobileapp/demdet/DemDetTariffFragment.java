/*
 * Lets the user build a demurrage/detention query one choice at a time and then opens a free-time
 * or tariff result screen. Each selector button hides the button panel and starts a server request
 * for its list. requestServer parses the reply, stores the list in a field and shows it in a
 * shared popup ListView through PortNationAdapter. Picking a row writes its description onto the
 * button and records its index. The free-time and tariff buttons read those indexes back to build
 * the query parameters. The button texts, the popup title and the stored indexes together are the
 * only selection state, so they must stay in step.
 */
package com.teldetix.mobileapp.demdet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.DemDetBoundData;
import com.teldetix.mobileapp.data.DemDetCntrTypeData;
import com.teldetix.mobileapp.data.DemDetFreeTimeData;
import com.teldetix.mobileapp.data.DemDetKindData;
import com.teldetix.mobileapp.data.DemDetTariffData;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.SchedulePortNationData;
import com.teldetix.mobileapp.data.SchedulePortRegionData;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;

import java.util.HashMap;
import java.util.Vector;

public class DemDetTariffFragment extends RequestServerFragment{

	/**
	 * Set in onAttach and used for request tasks, dialogs, services and UI-thread posting; being
	 * static, it holds whichever activity attached last.
	 */
	public static Activity mActivity;
	
	/**
	 * Holds the selector and query buttons; hidden while the popup list is open and shown again
	 * when a row is picked, the popup is closed or a request yields no list.
	 */
	private LinearLayout layout_dem_det_btn_parent = null;
	/**
	 * Popup panel holding lv_popup; made VISIBLE by the set...List methods and INVISIBLE after a
	 * pick or a close.
	 */
	private LinearLayout layout_dem_det_list_container = null;
	
	private TextView txt_popup = null;
	/**
	 * Its text is the one record of which list the popup shows, and listItemClickListener branches
	 * on it.
	 */
	private TextView txt_popup_title = null;
	private Button popup_close = null;
	
	private Button btn_select_nation = null;
	private Button btn_select_location = null;
	private Button btn_select_bound = null;
	private Button btn_select_kind = null;
	private Button btn_select_cntr_type = null;
	/**
	 * Free-time quantity, checked by isQuantityInput and parsed again when the free-time result
	 * screen is opened.
	 */
	private EditText et_select_quantity = null;
	private Button btn_see_free_time = null;
	private Button btn_see_tariff = null;
	
	private ListView lv_popup = null;
	
	/**
	 * One map shared by every request; each request that sends parameters clears it first, so
	 * leftover keys from an earlier query never go out.
	 */
	private HashMap<String, String> mParam = null;
	
	/**
	 * Filled from the latest server reply of each type; the selected row is found later by
	 * indexing these with the matching position field.
	 */
	private Vector<SchedulePortNationData.Nation> mNationList = null;
	private Vector<SchedulePortRegionData.Region> mRegionList = null;
	private Vector<DemDetBoundData.Bound> mBoundList = null;
	private Vector<DemDetKindData.Kind> mKindList = null;
	private Vector<DemDetCntrTypeData.CntrType> mCntrTypeList = null;
	private Vector<DemDetFreeTimeData.FreeTime> mFreeTimeList = null;
	
	/**
	 * Index of the row picked in each list. Each starts at 0 and is only trusted once the matching
	 * button no longer shows its placeholder text.
	 */
	private int mNationPosition = 0;
	private int mRegionPosition = 0;
	private int mBoundPosition = 0;
	private int mKindPosition = 0;
	private int mCntrTypePosition = 0;
	
	/**
	 * Replaced by each set...List call, so the popup shows just one list type at a time.
	 */
	private PortNationAdapter mAdapter = null;
	
	private Vector<DemDetTariffData.Tariff> mTariffList = null;
	/**
	 * Starts as an empty Vector and is replaced by the detail list of each successful tariff
	 * reply.
	 */
	private Vector<DemDetTariffData.Detail> mDetailList = new Vector<DemDetTariffData.Detail>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the returned view carries no layout params
		// from the container.
		View v =inflater.inflate(R.layout.dem_det_tariff, null);
		
		//header
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_dem_det_tariff);
		
		((RelativeLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the frame, so touches do not pass through
				// to views beneath this layout.
				return true;
			}
		});
		
		//popup
		initPopup(v);
		
		//button layout
		layout_dem_det_btn_parent = (LinearLayout) v.findViewById(R.id.layout_dem_det_btn_parent);
		// All five selector buttons and the two query buttons share btnClickListener, which tells
		// them apart by comparing view references.
		btn_select_nation = (Button) v.findViewById(R.id.btn_select_nation);
		btn_select_nation.setOnClickListener(btnClickListener);
		btn_select_location = (Button) v.findViewById(R.id.btn_select_location);
		btn_select_location.setOnClickListener(btnClickListener);
		btn_select_bound = (Button) v.findViewById(R.id.btn_select_bound);
		btn_select_bound.setOnClickListener(btnClickListener);
		btn_select_kind = (Button) v.findViewById(R.id.btn_select_kind);
		btn_select_kind.setOnClickListener(btnClickListener);
		btn_select_cntr_type = (Button) v.findViewById(R.id.btn_select_cntr_type);
		btn_select_cntr_type.setOnClickListener(btnClickListener);
		et_select_quantity = (EditText) v.findViewById(R.id.et_select_quantity);
		btn_see_free_time = (Button) v.findViewById(R.id.btn_see_free_time);
		btn_see_free_time.setOnClickListener(btnClickListener);
		btn_see_tariff = (Button) v.findViewById(R.id.btn_see_tariff);
		btn_see_tariff.setOnClickListener(btnClickListener);
		
		//popup list
		lv_popup = (ListView) v.findViewById(R.id.popup_vessel_list);
		// A row pick goes to listItemClickListener, which reads the popup title to learn which
		// list the row belongs to.
		lv_popup.setOnItemClickListener(listItemClickListener);
		
		// Created here, so a request fired before onCreateView would find it null.
		mParam = new HashMap<String, String>();
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Shows the button panel again on resume, for example after coming back from a result
		// screen while it was hidden.
		layout_dem_det_btn_parent.setVisibility(View.VISIBLE);
	}
	
	//call if click button(header)
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		
		// Field of the listener, reused for each tracking fragment it creates.
		BaseFragment frag = null;
		
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.btn_back:
				// Back pops this fragment off the back stack.
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_track:
				// Opens the tracking search screen through the add-fragment callback under the tag
				// "Tracking".
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};
	
	//call if click button
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			// Clicks closer than 500 ms to the previous one are ignored. mPrevClickTime is updated
			// on every click, even an ignored one, so taps at 0, 300 and 700 ms all count as one:
			// 300-0 and 700-300 are each under 500.
			long currentClickTime = System.currentTimeMillis();
			
			if(currentClickTime - mPrevClickTime > 500){
				
				// Selector buttons hide the panel because a popup list is about to open; the two
				// query buttons keep it visible since they open no popup.
				if(view != btn_see_free_time && view != btn_see_tariff){
					layout_dem_det_btn_parent.setVisibility(View.GONE);
				}
				
				if(view == btn_select_nation){
					requestNation();
					setPopTitle("Nation");
				} else if(view == btn_select_location){
					// A nation counts as chosen once the button text differs from its placeholder.
					// Without a nation there is no code to send for locations, so the panel comes
					// back and a dialog asks for one.
					if(btn_select_nation.getText().toString().equals(getString(R.string.dem_det_tariff_select_nation))){
						layout_dem_det_btn_parent.setVisibility(View.VISIBLE);
						DialogManager.openDialog(mActivity, "Information", "Please Select Nation", null);
					} else {
						requestLocation();
						setPopTitle("Location");
					}
				} else if(view == btn_select_bound){
					requestBound();
					setPopTitle("Bound");
				} else if(view == btn_select_kind){
					requestKind();
					setPopTitle("Kind");
				} else if(view == btn_select_cntr_type){
					requestCntrType();
					setPopTitle("Cntr Type");
				} else if(view == btn_see_free_time){
					// Checks run in a fixed order (nation, location, bound, kind, container type,
					// then quantity), so only the first missing item is reported.
					if(isNationSelected() == false){
						DialogManager.openDialog(mActivity, "Information", "Please Select Nation", null);
					} else if(isLocationSelected() == false) {
						DialogManager.openDialog(mActivity, "Information", "Please Select Location", null);
					} else if(isBoundSelected() == false) {
						DialogManager.openDialog(mActivity, "Information", "Please Select Bound", null);
					} else if(isKindSelected() == false) {
						DialogManager.openDialog(mActivity, "Information", "Please Select Kind", null);
					} else if(isCntrTypeSelected() == false) {
						DialogManager.openDialog(mActivity, "Information", "Please Select Cntr Type", null);
					} else if(isQuantityInput() == false) {
						// Quantity is the only field free time needs beyond the tariff query.
						DialogManager.openDialog(mActivity, "Information", "Please Input Quantity(1~9999)", null);
					} else {
						requestFreeTime();
					}
				} else if(view == btn_see_tariff){
					if(isNationSelected() == false){
						DialogManager.openDialog(mActivity, "Information", "Please Select Nation", null);
					} else if(isLocationSelected() == false) {
						DialogManager.openDialog(mActivity, "Information", "Please Select Location", null);
					} else if(isBoundSelected() == false) {
						DialogManager.openDialog(mActivity, "Information", "Please Select Bound", null);
					} else if(isKindSelected() == false) {
						DialogManager.openDialog(mActivity, "Information", "Please Select Kind", null);
					} else if(isCntrTypeSelected() == false) {
						DialogManager.openDialog(mActivity, "Information", "Please Select Cntr Type", null);
					} else {
						requestTariff();
					}
				}
			}
			// Recorded after the check, so the next click is measured from this one whether or not
			// it was handled.
			mPrevClickTime = currentClickTime;
		}
	};
	
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup title is the only record of which list is showing, so these strings must
			// match the ones passed to setPopTitle. On a first pass, picking an item chains to the
			// next list only while the next button still shows its placeholder text. After that,
			// each choice can be changed alone, except that a new nation clears the location.
			String title = txt_popup_title.getText().toString();
			layout_dem_det_btn_parent.setVisibility(View.VISIBLE);
			
			if(title.equals("Nation")){
				btn_select_nation.setText(mNationList.get(position).getNationdesc());
				// The new index points into the fresh mNationList, which requestLocation reads at
				// once to get the nation code.
				mNationPosition = position;
				// A location belongs to the nation it was picked for, so a new nation clears it.
				btn_select_location.setText(R.string.dem_det_tariff_select_location);
				setPopTitle("Location");
				requestLocation();
			}else if(title.equals("Location")){
				// Unlike a nation pick, a new location leaves the bound, kind and container type
				// as they were.
				btn_select_location.setText(mRegionList.get(position).getPortdesc());
				mRegionPosition = position;
				
				// Chains to the bound list only while the bound button still shows its
				// placeholder, so on the first pass each choice leads straight to the next list.
				if(btn_select_bound.getText().toString().equals(getString(R.string.dem_det_tariff_select_bound))){
					setPopTitle("Bound");
					requestBound();
				}
			}else if(title.equals("Bound")){
				btn_select_bound.setText(mBoundList.get(position).getBounddesc());
				mBoundPosition = position;
				
				if(btn_select_kind.getText().toString().equals(getString(R.string.dem_det_tariff_select_kind))){
					setPopTitle("Kind");
					requestKind();
				}
			}else if(title.equals("Kind")){
				btn_select_kind.setText(mKindList.get(position).getKinddesc());
				mKindPosition = position; 
				
				if(btn_select_cntr_type.getText().toString().equals(getString(R.string.dem_det_tariff_select_cntr_type))){
					setPopTitle("Cntr Type");
					requestCntrType();
				}
			}else if(title.equals("Cntr Type")){
				// Container type is the last list, so nothing chains after it.
				btn_select_cntr_type.setText(mCntrTypeList.get(position).getCntrtypedesc());
				mCntrTypePosition = position;
			}
			
			// Hidden after every pick. A chained request shows the popup again once its reply is
			// handled.
			layout_dem_det_list_container.setVisibility(View.INVISIBLE);
		}
	};
	//set title of popup list (nation, location, bound, kind, cntr type)
	private void setPopTitle(String title){
		txt_popup_title.setText(title);
	}
	
	//Popup
	private void initPopup(View v){
		
		// Wires the shared popup: its header reads "Select", its title names the current list, and
		// close shows the panel again without changing any selection.
		layout_dem_det_list_container = (LinearLayout) v.findViewById(R.id.dem_det_list_container);
		txt_popup = (TextView) v.findViewById(R.id.txt_popup);
		txt_popup.setText("Select");
		txt_popup_title = (TextView) v.findViewById(R.id.txt_popup_title);
		popup_close = (Button) v.findViewById(R.id.popup_close);
		popup_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing without a pick must restore the panel, which the selector click hid.
				layout_dem_det_btn_parent.setVisibility(View.VISIBLE);
				layout_dem_det_list_container.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	private void requestNation(){
		// requestServer checks the reply object's type against these data classes to pick the
		// branch that handles it.
		Class<?> dataClass = SchedulePortNationData.class;
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/SelectCountry.jsp";
		// No parameters are sent for the nation list; the task is kept in mRequestTask and started
		// at once.
		mRequestTask = new RequestServerTask(mActivity, url, null, dataClass);
		mRequestTask.execute();
	}
	
	private void requestLocation(){
		Class<?> dataClass = SchedulePortRegionData.class;
		// Clears parameters from earlier queries so only "code" goes out.
		mParam.clear();
		
		// Uses the nation at mNationPosition, so the nation list must already be loaded and
		// picked.
		String nationCode = mNationList.get(mNationPosition).getNationcode();
		// Longer nation codes are cut to their first two characters, for example "ABC" becomes
		// "AB". Shorter codes go out unchanged.
		if(nationCode.length() > 2){
			nationCode = nationCode.substring(0, 2);
		}
		log.info("nationCode : " + nationCode);
		mParam.put("code", nationCode);
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/SelectLocation.jsp";
		mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
		mRequestTask.execute();
	}
	
	private void requestBound(){
		Class<?> dataClass = DemDetBoundData.class;
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/SelectBound.jsp";
		mRequestTask = new RequestServerTask(mActivity, url, null, dataClass);
		mRequestTask.execute();
	}
	
	private void requestKind(){
		Class<?> dataClass = DemDetKindData.class;
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/SelectDemDetKind.jsp";
		mRequestTask = new RequestServerTask(mActivity, url, null, dataClass);
		mRequestTask.execute();
	}
	
	private void requestCntrType(){
		Class<?> dataClass = DemDetCntrTypeData.class;
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/SelectCntrType.jsp";
		mRequestTask = new RequestServerTask(mActivity, url, null, dataClass);
		mRequestTask.execute();
	}
	
	private void requestFreeTime(){
		Class<?> dataClass = DemDetFreeTimeData.class;
		// Builds the free-time query from the five stored picks plus quantity. Every list must be
		// loaded and every index valid, which the button-text checks in btnClickListener are meant
		// to ensure.
		mParam.clear();
		
		String nation = mNationList.get(mNationPosition).getNationcode();
		String port = mRegionList.get(mRegionPosition).getPortcode();
		String bound = mBoundList.get(mBoundPosition).getBoundcode();
		String demDetKind = mKindList.get(mKindPosition).getKindcode();
		String cntrType = mCntrTypeList.get(mCntrTypePosition).getCntrtypecode();
		
		// Same two-character cut as requestLocation, so both queries send the nation in one form.
		if(nation.length() > 2){
			nation = nation.substring(0, 2);
		}
		mParam.put("nation", nation);
		mParam.put("port", port);
		mParam.put("bound", bound);
		mParam.put("demDetKind", demDetKind);
		mParam.put("cntrType", cntrType);
		// Sent as trimmed text; isQuantityInput has already required it to be a positive integer.
		mParam.put("quantity", et_select_quantity.getText().toString().trim());
		
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/FreeTimeInquiry.jsp";
		mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
		mRequestTask.execute();
	}
	
	private void requestTariff(){
		Class<?> dataClass = DemDetTariffData.class;
		// Same parameters as requestFreeTime, without quantity.
		mParam.clear();
		
		String nation = mNationList.get(mNationPosition).getNationcode();
		String port = mRegionList.get(mRegionPosition).getPortcode();
		String bound = mBoundList.get(mBoundPosition).getBoundcode();
		String demDetKind = mKindList.get(mKindPosition).getKindcode();
		String cntrType = mCntrTypeList.get(mCntrTypePosition).getCntrtypecode();
		
		if(nation.length() > 2){
			nation = nation.substring(0, 2);
		}
		mParam.put("nation", nation);
		mParam.put("port", port);
		mParam.put("bound", bound);
		mParam.put("demDetKind", demDetKind);
		mParam.put("cntrType", cntrType);
		
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/TariffInquiry.jsp";
		mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
		mRequestTask.execute();
	}
	
	private void setNationList(Vector<SchedulePortNationData.Nation> nationList){
		// The type string picks which Vector inside the adapter is filled and read.
		mAdapter = new PortNationAdapter(mActivity, nationList, "nation");
		lv_popup.setAdapter(mAdapter);
		layout_dem_det_list_container.setVisibility(View.VISIBLE);
	}
	
	private void setRegionList(Vector<SchedulePortRegionData.Region> regionList){
		mAdapter = new PortNationAdapter(mActivity, regionList, "location");
		lv_popup.setAdapter(mAdapter);
		layout_dem_det_list_container.setVisibility(View.VISIBLE);
	}
	
	private void setBoundList(Vector<DemDetBoundData.Bound> boundList){
		mAdapter = new PortNationAdapter(mActivity, boundList, "bound");
		lv_popup.setAdapter(mAdapter);
		layout_dem_det_list_container.setVisibility(View.VISIBLE);
	}
	
	private void setKindList(Vector<DemDetKindData.Kind> kindList){
		mAdapter = new PortNationAdapter(mActivity, mKindList, "kind");
		lv_popup.setAdapter(mAdapter);
		layout_dem_det_list_container.setVisibility(View.VISIBLE);
	}
	
	private void setCntrTypeList(Vector<DemDetCntrTypeData.CntrType> cntrTypeList){
		mAdapter = new PortNationAdapter(mActivity, cntrTypeList, "cntr type");
		lv_popup.setAdapter(mAdapter);
		layout_dem_det_list_container.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each is...Selected check compares the button text to its placeholder string, so the check
	 * breaks if the button text or the string resource changes on its own.
	 */
	private boolean isNationSelected(){
		return !btn_select_nation.getText().toString().equals(getString(R.string.dem_det_tariff_select_nation));
	}
	
	private boolean isLocationSelected(){
		return !btn_select_location.getText().toString().equals(getString(R.string.dem_det_tariff_select_location));
	}
	
	private boolean isBoundSelected(){
		return !btn_select_bound.getText().toString().equals(getString(R.string.dem_det_tariff_select_bound));
	}
	
	private boolean isKindSelected(){
		return !btn_select_kind.getText().toString().equals(getString(R.string.dem_det_tariff_select_kind));
	}
	
	private boolean isCntrTypeSelected(){
		return !btn_select_cntr_type.getText().toString().equals(getString(R.string.dem_det_tariff_select_cntr_type));
	}
	
	/**
	 * An empty or whitespace-only entry fails. Otherwise the text is parsed and must be above
	 * zero, so "0" and "-3" fail and "12" passes.
	 */
	private boolean isQuantityInput(){
		String input = et_select_quantity.getText().toString().trim();
		if(input.length() == 0 || Integer.valueOf(input) <= 0){
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected String requestServer(String url,
			HashMap<String, String> param, Class<?> dataClass){
		
		// create request packet
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST,
				url, false, null, param, dataClass);
		
		// resultData is null or an instance of the data class passed in, and the instanceof chain
		// below picks the branch by that type.
		Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		
		// An empty message means a list or result screen was opened; otherwise it holds the text
		// to report and the panel is restored below.
		String msg = "";
		
		if(resultData != null){
			if(resultData instanceof SchedulePortNationData){
				
				// Only a return code of "000" counts as success; any other code gives the
				// server-unavailable message.
				if(((SchedulePortNationData)resultData).getReturncode().equals("000")){
					
					mNationList = new Vector<SchedulePortNationData.Nation>();
					// The Vector made on the line above is replaced at once by the reply's own
					// list.
					mNationList = ((SchedulePortNationData)resultData).getNation();
					
					// An empty or missing list opens nothing and returns "No data".
					if(mNationList != null && mNationList.size() > 0){
						
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setNationList(mNationList);
							}
						});
						
					} else {
						log.info("nation");
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else if(resultData instanceof SchedulePortRegionData){
				
				if(((SchedulePortRegionData)resultData).getReturncode().equals("000")){
					log.info("SUCCESS");
					mRegionList = ((SchedulePortRegionData)resultData).getNation();
					
					if(mRegionList != null && mRegionList.size() > 0){
						
						// setRegionList touches views, so it is posted to the UI thread.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setRegionList(mRegionList);
									}
								});
							}
						});
						
					} else {
						log.info("region");
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else if(resultData instanceof DemDetBoundData){
				
				if(((DemDetBoundData)resultData).getReturncode().equals("000")){
					log.info("SUCCESS");
					mBoundList = ((DemDetBoundData)resultData).getBound();
					
					if(mBoundList != null && mBoundList.size() > 0){
						
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setBoundList(mBoundList);
									}
								});
							}
						});
						
					} else {
						log.info("region");
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else if(resultData instanceof DemDetKindData){
				
				if(((DemDetKindData)resultData).getReturncode().equals("000")){
					log.info("SUCCESS");
					mKindList = ((DemDetKindData)resultData).getKind();
					
					if(mKindList != null && mKindList.size() > 0){
						
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setKindList(mKindList);
									}
								});
							}
						});
						
					} else {
						log.info("region");
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else if(resultData instanceof DemDetCntrTypeData){
				
				if(((DemDetCntrTypeData)resultData).getReturncode().equals("000")){
					log.info("SUCCESS");
					mCntrTypeList = ((DemDetCntrTypeData)resultData).getCntrType();
					
					if(mCntrTypeList != null && mCntrTypeList.size() > 0){
						
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setCntrTypeList(mCntrTypeList);
									}
								});
							}
						});
						
					} else {
						log.info("region");
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else if(resultData instanceof DemDetFreeTimeData){
				
				if(((DemDetFreeTimeData)resultData).getReturncode().equals("000")){
					mFreeTimeList = ((DemDetFreeTimeData)resultData).getFreetime();
					
					if(mFreeTimeList != null && mFreeTimeList.size() > 0){
						// Hides the soft keyboard opened for the quantity field before the result
						// screen is added.
						InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); 
						imm.hideSoftInputFromWindow(et_select_quantity.getWindowToken(), 0);
						
						
						// Passes the five picked entries, the quantity parsed from the field and
						// the free-time rows to the result screen.
						BaseFragment frag = DemDetTariffResultFreeTimeFragment.newInstance(
								mNationList.get(mNationPosition),
								mRegionList.get(mRegionPosition),
								mBoundList.get(mBoundPosition),
								mKindList.get(mKindPosition),
								mCntrTypeList.get(mCntrTypePosition),
								Integer.valueOf(et_select_quantity.getText().toString().trim()),
								mFreeTimeList);
						mAddFragmentCallback.addFragment(frag, "DEM/DET Free Time Result");
						
					} else {
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
			} else if(resultData instanceof DemDetTariffData){
				
				if(((DemDetTariffData)resultData).getReturncode().equals("000")){
					mTariffList = ((DemDetTariffData)resultData).getTariffList();
					mDetailList = ((DemDetTariffData)resultData).getDetailList();
					
					// Success requires a non-empty tariff list; the detail list is then read at
					// index 0.
					if(mTariffList != null && mTariffList.size() > 0){
						
						// A first detail row whose seq is "-1" carries a message in its days
						// field, which is returned as the message instead of opening the result
						// screen.
						if(mDetailList.get(0).getSeq().equals("-1") == true){
							msg = mDetailList.get(0).getDays();
						} else {
							BaseFragment frag = DemDetTariffResultTariffFragment.newInstance(
									mTariffList,
									mDetailList,
									mNationList.get(mNationPosition),
									mRegionList.get(mRegionPosition),
									mBoundList.get(mBoundPosition),
									mKindList.get(mKindPosition),
									mCntrTypeList.get(mCntrTypePosition));
							mAddFragmentCallback.addFragment(frag, "DEM/DET Tariff Result");
						}
					} else {
						msg = "No data";
					}
				} else {
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
				mTariffList = ((DemDetTariffData)resultData).getTariffList();
			}
		}
		
		if(resultData == null || msg.length() > 0){
			// No popup list opens, so the button panel that the click hid is shown again.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					layout_dem_det_btn_parent.setVisibility(View.VISIBLE);
				}
			});
		}
		
		// A non-empty return means no popup or result screen was opened for this reply.
		return msg;
	}
	
	/**
	 * One adapter serves all five lists. The type string given to the constructor decides which of
	 * the five Vectors is set, and every method branches on that same string, so it must be one of
	 * the five literals used here.
	 */
	public class PortNationAdapter extends BaseAdapter {

		private Vector<SchedulePortNationData.Nation> mNationRowItems = null;
		private Vector<SchedulePortRegionData.Region> mRegionRowItems = null;
		private Vector<DemDetBoundData.Bound> mBoundRowItems = null;
		private Vector<DemDetKindData.Kind> mKindRowItems = null;
		private Vector<DemDetCntrTypeData.CntrType> mCntrTypeRowItems = null;
		private LayoutInflater mInflater;
		private String type = null;

		/**
		 * Only the Vector named by type is assigned; the other four stay null, and the unchecked
		 * casts assume rowItems holds that type's elements.
		 */
		public PortNationAdapter(Activity context, Vector<?> rowItems, String type) {
			
			this.type = type;
			
			if(type.equals("nation")){
				mNationRowItems = (Vector<SchedulePortNationData.Nation>)rowItems;
			} else if(type.equals("location")){
				mRegionRowItems = (Vector<SchedulePortRegionData.Region>)rowItems;
			} else if(type.equals("bound")){
				mBoundRowItems = (Vector<DemDetBoundData.Bound>)rowItems;
			} else if(type.equals("kind")){
				mKindRowItems = (Vector<DemDetKindData.Kind>)rowItems;
			} else if(type.equals("cntr type")){
				mCntrTypeRowItems = (Vector<DemDetCntrTypeData.CntrType>)rowItems;
			}
			
			// The inflater comes from the given activity and builds each row in getView.
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			
			// An unknown type leaves the count at 0, so the list shows no rows.
			int count = 0;
			
			if(type.equals("nation")){
				count = mNationRowItems.size();
			} else if(type.equals("location")){
				count = mRegionRowItems.size();
			} else if(type.equals("bound")){
				count = mBoundRowItems.size();
			} else if(type.equals("kind")){
				count = mKindRowItems.size();
			} else if(type.equals("cntr type")){
				count = mCntrTypeRowItems.size();
			}
			
			return count;
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the row object for the current type, or the boxed position when the type
			// matches none of the five.
			return type.equals("nation") ? mNationRowItems.get(position) :
				   type.equals("location") ? mRegionRowItems.get(position) : 
				   type.equals("bound") ? mBoundRowItems.get(position) :
				   type.equals("kind") ? mKindRowItems.get(position) :
				   type.equals("cntr type") ? mCntrTypeRowItems.get(position) : position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/* view holder class */
		public class NationViewHolder {
			TextView tv_item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call but is only kept when a new row view is inflated;
			// recycled views bring back the holder stored in their tag.
			NationViewHolder holder = new NationViewHolder();

			// Row views are inflated only when the ListView has none to recycle; the TextView is
			// then found once and cached in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.popup_schedule_vessel_item, parent, false);

				holder.tv_item = (TextView) convertView
						.findViewById(R.id.txt_list_item);
				convertView.setTag(holder);
			} else {
				holder = (NationViewHolder) convertView.getTag();
			}
			
			if(type.equals("nation")){
				holder.tv_item.setText(mNationRowItems.get(position).getNationdesc());
			} else if(type.equals("location")){
				holder.tv_item.setText(mRegionRowItems.get(position).getPortdesc());
			} else if(type.equals("bound")){
				holder.tv_item.setText(mBoundRowItems.get(position).getBounddesc());
			} else if(type.equals("kind")){
				holder.tv_item.setText(mKindRowItems.get(position).getKinddesc());
			} else if(type.equals("cntr type")){
				holder.tv_item.setText(mCntrTypeRowItems.get(position).getCntrtypedesc());
			}
			
			return convertView;
		}
	}
}
