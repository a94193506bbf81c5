/*
 * Displays tariff results as a stack of CustomTariff views, one card per tariff. newInstance packs
 * the tariff list, the detail list and the chosen nation, port, bound, kind and container type
 * into the arguments, and onCreate unpacks them. onCreateView inflates the layout and wires the
 * header buttons, and onResume writes the breadcrumb title and builds the cards if the container
 * is still empty. setTariffList pairs each tariff with the details that share its sequence value.
 * requestServer can also post a request, replace both lists from a successful reply and rebuild
 * the cards on the UI thread.
 */
package com.teldetix.mobileapp.demdet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.DemDetBoundData;
import com.teldetix.mobileapp.data.DemDetCntrTypeData;
import com.teldetix.mobileapp.data.DemDetKindData;
import com.teldetix.mobileapp.data.DemDetTariffData;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.SchedulePortNationData;
import com.teldetix.mobileapp.data.SchedulePortRegionData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.view.CustomTariff;

import java.util.HashMap;
import java.util.Vector;

public class DemDetTariffResultTariffFragment extends RequestServerFragment {
	
	/**
	 * Set in onAttach. It serves as the Context for each CustomTariff and as the route to the UI
	 * thread for updates from requestServer.
	 */
	private Activity mActivity = null;
	
	private SchedulePortNationData.Nation nation = null;
	private SchedulePortRegionData.Region location = null;
	private DemDetBoundData.Bound bound = null;
	private DemDetKindData.Kind kind = null;
	private DemDetCntrTypeData.CntrType cntrType = null;
	private HashMap<String, String> param = null;
	
	/**
	 * Both lists are read and written by onCreate, requestServer and setTariffList. onCreate
	 * replaces the initial empty Vector in mDetailList with whatever is stored under "detail".
	 */
	private Vector<DemDetTariffData.Tariff> mTariffList = null;
	private Vector<DemDetTariffData.Detail> mDetailList = new Vector<DemDetTariffData.Detail>();
	
	private TextView tv_title = null;
	private LinearLayout layout_tariff = null;
	
	/**
	 * Back pops the top back-stack entry, and track passes a new TrackSearchFragment to
	 * mAddFragmentCallback with the tag "Tracking".
	 */
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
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
	
	public static DemDetTariffResultTariffFragment newInstance(Vector<DemDetTariffData.Tariff> tariffList, 
																Vector<DemDetTariffData.Detail> detailList,
																SchedulePortNationData.Nation nation, 
														        SchedulePortRegionData.Region location, 
														        DemDetBoundData.Bound bound, 
														        DemDetKindData.Kind kind, 
														        DemDetCntrTypeData.CntrType cntrType) {
		DemDetTariffResultTariffFragment f = new DemDetTariffResultTariffFragment();
		
		// Stored in the arguments Bundle so the framework can restore the values when it recreates
		// the fragment. Each value must be Serializable.
		Bundle args = new Bundle();
		args.putSerializable("tariff", tariffList);
		args.putSerializable("detail", detailList);
		args.putSerializable("nation", nation);
		args.putSerializable("location", location);
		args.putSerializable("bound", bound);
		args.putSerializable("kind", kind);
		args.putSerializable("cntrType", cntrType);
		
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mTariffList = (Vector<DemDetTariffData.Tariff>) getArguments().getSerializable("tariff");
			mDetailList = (Vector<DemDetTariffData.Detail>) getArguments().getSerializable("detail");
			nation = (SchedulePortNationData.Nation) getArguments().getSerializable("nation");
			location = (SchedulePortRegionData.Region) getArguments().getSerializable("location");
			bound = (DemDetBoundData.Bound) getArguments().getSerializable("bound");
			kind = (DemDetKindData.Kind) getArguments().getSerializable("kind");
			cntrType = (DemDetCntrTypeData.CntrType) getArguments().getSerializable("cntrType");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dem_det_tariff_result_tariff, null);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_dem_det_tariff_result_tariff);
		// Consume touches so they do not reach the fragment underneath
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		param = new HashMap<String, String>();
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		layout_tariff = (LinearLayout) v.findViewById(R.id.layout_tariff);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		tv_title.setText(nation.getNationdesc() + " > " + location.getPortdesc() + " > " + bound.getBounddesc() + " > " + kind.getKinddesc() + " > " + cntrType.getCntrtypedesc());
		
		// Cards are appended, not replaced, so this check stops a second resume on the same view
		// from adding a duplicate set. A freshly created view starts empty and is rebuilt.
		if(layout_tariff.getChildCount() <= 0) {
			setTariffList(mDetailList, mTariffList);
		}
	}
	
	/**
	 * Requires a non-null tariffList. Each tariff becomes one CustomTariff whose title key is its
	 * sequence followed by "Trade", so sequence 2 gives "2.    Trade  ".
	 */
	private void setTariffList(Vector<DemDetTariffData.Detail> detailList, Vector<DemDetTariffData.Tariff> tariffList) {
		for(int i=0; i<tariffList.size(); i++) {
			CustomTariff customTariff = new CustomTariff(mActivity);
			
			customTariff.setTitleKey(tariffList.get(i).getSeq() + ".    " + "Trade" + "  ");
			customTariff.setTitleValue(tariffList.get(i).getTrade());
			customTariff.setDayTermValue(tariffList.get(i).getDayTerm());
			customTariff.setCurrencyValue(tariffList.get(i).getCurrency());
			customTariff.setModeValue(tariffList.get(i).getMode());
			customTariff.setTerminalValue(tariffList.get(i).getTerminal());
			
			// Attach only the details that belong to this tariff's sequence
			if(detailList != null && detailList.size()>0) {
				// Scans the detail list once per tariff. With tariff sequences 1 and 2 and detail
				// sequences 1, 1, 2, the first card gets two details and the second gets one. A
				// tariff with no match gets an empty list, while a null or empty detail list means
				// setTariffList is never called on the card.
				Vector<DemDetTariffData.Detail> detail = new Vector<DemDetTariffData.Detail>();
				for(int j=0; j<detailList.size(); j++) {
					if(tariffList.get(i).getSeq().equals(detailList.get(j).getSeq())) {
						detail.add(detailList.get(j));
					}
				}
				customTariff.setTariffList(detail);
			}
			
			layout_tariff.addView(customTariff);
		}
	}

	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> _class) {
		// Posts param to url and expects a DemDetTariffData reply. Any other result type,
		// including null, leaves the lists untouched and returns an empty message.
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, _class);
		Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		String msg = "";
		if(resultData != null && resultData instanceof DemDetTariffData) {
			// A return code of "000" is treated as success. Any other code returns a retry message
			// for the caller to show.
			if(((DemDetTariffData) resultData).getReturncode().equals("000")) {
				mTariffList = ((DemDetTariffData)resultData).getTariffList();
				mDetailList = ((DemDetTariffData)resultData).getDetailList();
				
				if(mDetailList != null && mDetailList.size() > 0) {
					// Views may only be changed on the UI thread, so the rebuild is posted there.
					// It runs only when the reply carries details, and it appends to any cards
					// already present.
					mActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							setTariffList(mDetailList, mTariffList);
						}
					});
				}
			}
			else {
				msg = "Server is not accessible.\nPlease wait for a while and try again";
			}
		}
		return msg;
	}
}
