/*
 * Shows the result of a demurrage/detention inquiry for one bill of lading, with one container's
 * charge breakdown at a time. newInstance packs the BL info and container list into arguments, and
 * onCreate reads them back. onCreateView binds the views and the container-picker popup. onResume
 * then fills the BL summary and, if the detail panel is hidden, requests details for the first
 * container. Picking a container in the popup clears the old rows and requests that container's
 * details. requestServer parses the reply into mDetailInfoList, and setInquiryDetail adds one row
 * view per entry.
 */
package com.teldetix.mobileapp.demdet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.DemDetInquiryData.BlInfo;
import com.teldetix.mobileapp.data.DemDetInquiryData.CntrList;
import com.teldetix.mobileapp.data.DemDetInquiryDetailData;
import com.teldetix.mobileapp.data.DemDetInquiryDetailData.DetailInfo;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.HashMap;
import java.util.Vector;

public class DemDetInquiryResultFragment extends RequestServerFragment{
	/**
	 * Activity captured in onAttach, used as the context for dialogs, adapters and row views and
	 * for runOnUiThread.
	 */
	private Activity mActivity = null;
	// bundle key
	private String userId = null;
	private String bno = null;
	private String bound = null;
	
	/**
	 * Parameter map reused for every detail request; it is created in onCreateView, so requests
	 * can only be made after the view exists.
	 */
	private HashMap<String, String> mParam = null;

	/**
	 * Filled from the arguments in onCreate; setBlInfo dereferences it without a null check.
	 */
	private BlInfo mBlInfo = null;
	private Vector<CntrList> mCntrList = null;
	/**
	 * Charge rows from the latest successful detail reply, replaced on each one and read by
	 * setInquiryDetail.
	 */
	private Vector<DetailInfo> mDetailInfoList = null;
	
	private Button btn_container_number = null;; 

	// bl Info variables
	private TextView tv_bl_value = null;
	private TextView tv_bound_value = null;
	private TextView tv_bl_total_amount_dem_value = null;
	private TextView tv_bl_total_amount_det_value = null;
	
	private TextView tv_origin_value = null;
	private TextView tv_destination_value = null;
	private TextView tv_starting_date_value = null;
	private TextView tv_expiry_dem_date_value = null;
	private TextView tv_expiry_det_date_value = null;
	
	// popup variables
	private LinearLayout layout_dem_det_list_container = null;
	private TextView txt_popup = null;
	private TextView txt_popup_title = null;
	private Button popup_close = null;
	private ListView lv_popup = null;

	private int listPosition = 0;

	private ContainerNumberAdapter containerNumberAdapter = null;

	private LinearLayout layout_inquiry_detail = null;

	private LinearLayout layout_detail = null;
	
	public DemDetInquiryResultFragment(){
		
	}

    /**
     * Values travel through the argument Bundle, so they survive fragment re-creation; BlInfo and
     * the CntrList vector must be Serializable for putSerializable.
     */
    public static DemDetInquiryResultFragment newInstance(String userId, String bno, String bound, BlInfo blInfo, Vector<CntrList> cntrList) {
        DemDetInquiryResultFragment fragment = new DemDetInquiryResultFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("bno", bno);
        args.putString("bound", bound);
        args.putSerializable("blInfo", blInfo);
        args.putSerializable("cntrList", cntrList);
        fragment.setArguments(args);
        
        return fragment;
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        	userId = getArguments().getString("userId");
        	bno = getArguments().getString("bno");
        	bound = getArguments().getString("bound");
        	mBlInfo = (BlInfo)getArguments().getSerializable("blInfo");
        	// Unchecked cast: the Bundle only knows it holds a Serializable, so the element type
        	// is assumed.
        	mCntrList = (Vector<CntrList>)getArguments().getSerializable("cntrList");
        }
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from XML are not applied
		// against the container.
		View v = inflater.inflate(R.layout.dem_det_inquiry_result, null);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_dem_det_inquiry_result);
		
		// swallow touches so they don't reach views underneath
		((RelativeLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Must run before onResume, because a container pick uses lv_popup and the popup container
		// set up here.
		initPopup(v);
		
		mParam = new HashMap<String, String>();
		
		tv_bl_value = (TextView)v.findViewById(R.id.tv_bl_value);
		tv_bound_value = (TextView)v.findViewById(R.id.tv_bound_value);
		tv_bl_total_amount_dem_value = (TextView)v.findViewById(R.id.tv_bl_total_amount_dem_value);
		tv_bl_total_amount_det_value = (TextView)v.findViewById(R.id.tv_bl_total_amount_det_value);
		
		tv_origin_value = (TextView)v.findViewById(R.id.tv_origin_value);
		tv_destination_value = (TextView)v.findViewById(R.id.tv_destination_value);
		tv_starting_date_value = (TextView)v.findViewById(R.id.tv_starting_date_value);
		tv_expiry_dem_date_value = (TextView)v.findViewById(R.id.tv_expiry_dem_date_value);
		tv_expiry_det_date_value = (TextView)v.findViewById(R.id.tv_expiry_det_date_value);
		
		btn_container_number = (Button)v.findViewById(R.id.btn_container_number);
		btn_container_number.setOnClickListener(btnClickListener);
		
		layout_inquiry_detail = (LinearLayout)v.findViewById(R.id.layout_inquiry_detail);
		layout_detail = (LinearLayout)v.findViewById(R.id.layout_detail);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		setBlInfo();
		// Detail is fetched only while the detail panel is hidden, so returning to an already
		// filled screen does not request it again. An empty container list skips the request and
		// leaves the button text as it is.
		if(layout_detail.getVisibility() == View.GONE && mCntrList != null && mCntrList.size() > 0) {
			requestInquiryDetail(0);
			
			// Label format is number, then type and size in brackets, e.g. "X1", "DV", "20"
			// becomes "X1 (DV/20)"; the adapter and item click use the same format.
			btn_container_number.setText(mCntrList.get(0).getCntrNo()+" ("+mCntrList.get(0).getCntrType()+"/"+mCntrList.get(0).getCntrSize()+")");
		}
	}

	/**
	 * Back pops this fragment off the back stack; Track hands a new tracking search fragment to
	 * mAddFragmentCallback under the name "Tracking".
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
	
	/**
	 * The popup is an in-layout panel toggled between VISIBLE and INVISIBLE, not a dialog window;
	 * close only hides it.
	 */
	private void initPopup(View v) {
		layout_dem_det_list_container = (LinearLayout)v.findViewById(R.id.dem_det_list_container);

		lv_popup = (ListView) v.findViewById(R.id.popup_vessel_list);
		lv_popup.setOnItemClickListener(listItemClickListener);
		txt_popup = (TextView) v.findViewById(R.id.txt_popup);
		txt_popup.setText("Select");
		txt_popup_title = (TextView) v.findViewById(R.id.txt_popup_title);
		txt_popup_title.setText("Contatiner Number");
		popup_close = (Button) v.findViewById(R.id.popup_close);
		popup_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_dem_det_list_container.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty or missing container list shows a "No data" dialog instead of an empty
			// picker. Otherwise a fresh adapter is built on each open over the same vector.
			if (v == btn_container_number) {
				if (mCntrList == null || mCntrList.size() <= 0) {
					DialogManager.openDialog(mActivity, "Information", "No data", null);
				} else {
					containerNumberAdapter = new ContainerNumberAdapter(mActivity, mCntrList);
					lv_popup.setAdapter(containerNumberAdapter);
					layout_dem_det_list_container.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// setInquiryDetail only appends rows, so the previous container's rows are removed
			// first or they would pile up.
			layout_inquiry_detail.removeAllViews();
			
			// position indexes mCntrList directly, because the adapter maps list rows one to one
			// onto the vector.
			requestInquiryDetail(position);
			
			btn_container_number.setText(mCntrList.get(position).getCntrNo()+" ("+mCntrList.get(position).getCntrType()+"/"+mCntrList.get(position).getCntrSize()+")");
			
			layout_dem_det_list_container.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Builds the POST parameters for one container and starts a background request task. If the
	 * stored login settings say the user is not logged in, only a dialog is shown and nothing is
	 * sent.
	 */
	private void requestInquiryDetail(int position) {
		Class<?> dataClass = DemDetInquiryDetailData.class;
		
		// Clearing first guarantees the map holds exactly this request's keys.
		this.mParam.clear();
		
		LoginSettingValues settingValues = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
		
		boolean isLogin = settingValues.isLogin();
		if (!isLogin) {
			DialogManager.openDialog(mActivity, "Information", "로그인 상태가 아닙니다.", null);
		} else {

			// 로그인 사용자 ID
			String userId = settingValues.getUserId();

			this.mParam.put("userId", userId);
			this.mParam.put("bno", bno);
			this.mParam.put("bound", bound);
			this.mParam.put("cntrno", mCntrList.get(position).getCntrNo());

			String url = "https://www.carrier.example/otherSites/mobile/mobileApp/DEMDETDetailInquiry.jsp";
			
			mRequestTask = new RequestServerTask(mActivity, url, this.mParam, dataClass);
			mRequestTask.execute();
		}
	}
	
	private void setBlInfo() {
		tv_bl_value.setText(mBlInfo.getBlNo());
		// Bound code "I" shows Inbound and "E" shows Outbound; any other code leaves the view's
		// previous text.
		if(mBlInfo.getBound().equals("I")) {
			tv_bound_value.setText("Inbound");
		} else if(mBlInfo.getBound().equals("E")) {
			tv_bound_value.setText("Outbound");
		}
		// Each optional total or expiry is shown with its label only when non-empty, e.g. "150"
		// becomes "150 (DEM)". A null or empty value removes the view from layout with GONE.
		if(mBlInfo.getDemTotail() != null && mBlInfo.getDemTotail().length() > 0) {
			tv_bl_total_amount_dem_value.setText(mBlInfo.getDemTotail()+" (DEM)");
			tv_bl_total_amount_dem_value.setVisibility(View.VISIBLE);
		} else {
			tv_bl_total_amount_dem_value.setVisibility(View.GONE);
		}
		if(mBlInfo.getDetTotal() != null && mBlInfo.getDetTotal().length() > 0) {
			tv_bl_total_amount_det_value.setText(mBlInfo.getDetTotal()+" (DET)");
			tv_bl_total_amount_det_value.setVisibility(View.VISIBLE);
		} else {
			tv_bl_total_amount_det_value.setVisibility(View.GONE);
		}
		tv_origin_value.setText(mBlInfo.getOrigin());
		tv_destination_value.setText(mBlInfo.getDestination());
		tv_starting_date_value.setText(mBlInfo.getStartDate());
		
		if(mBlInfo.getDemExpiry() != null && mBlInfo.getDemExpiry().length() > 0) {
			tv_expiry_dem_date_value.setText("DEM:"+mBlInfo.getDemExpiry());
			tv_expiry_dem_date_value.setVisibility(View.VISIBLE);
		}else {
			tv_expiry_dem_date_value.setVisibility(View.GONE);
		}
		if(mBlInfo.getDetExpiry() != null && mBlInfo.getDetExpiry().length() > 0) {
			tv_expiry_det_date_value.setText("DET:"+mBlInfo.getDetExpiry());
			tv_expiry_det_date_value.setVisibility(View.VISIBLE);
		} else {
			tv_expiry_det_date_value.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the detail panel visible and appends one item view per charge entry, in list order. An
	 * empty or null list adds nothing and leaves the panel's visibility unchanged.
	 */
	private void setInquiryDetail() {
		if (mDetailInfoList != null && mDetailInfoList.size() > 0) {
			layout_detail.setVisibility(View.VISIBLE);
			for(int i = 0; i < mDetailInfoList.size(); i++) {
				DemDetInquiryDetailItemView detailItemView = new DemDetInquiryDetailItemView(mActivity);
				detailItemView.setItem(
						mDetailInfoList.get(i).getKind(),
						mDetailInfoList.get(i).getFromDate(),
						mDetailInfoList.get(i).getToDate(),
						mDetailInfoList.get(i).getDay(),
						mDetailInfoList.get(i).getRate(),
						mDetailInfoList.get(i).getAmount(),
						mDetailInfoList.get(i).getCurrency());
				layout_inquiry_detail.addView(detailItemView);
			}
		}
	}
	
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
		// POSTs the parameters and asks RequestManager to parse the reply into dataClass. A null
		// result leaves returnMsg empty.
		RequestData requestData = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
		Object obj = RequestManager.executeNetworkTask(mActivity, requestData);

		String returnMsg = "";
		
		if(obj != null) {
			if(obj instanceof DemDetInquiryDetailData) {
				// The detail list is replaced only when the return code equals "000"; other codes
				// keep the previous list and return an empty message.
				if(((DemDetInquiryDetailData) obj).getReturncode().equals("000")) {
					if(mDetailInfoList != null && mDetailInfoList.size() > 0) mDetailInfoList.clear();
					mDetailInfoList = ((DemDetInquiryDetailData) obj).getDetailInfo();
					
					if(mDetailInfoList != null) {			
						// Row views must be added on the main thread, so rendering is posted
						// through runOnUiThread.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setInquiryDetail();
									}
								});
							}
						});
					}
				}
			} else {
				// Any reply that parsed into another type is reported as unreachable and the
				// detail panel is hidden.
				returnMsg = "Server is not accessible.\nPlease wait for a while and try again";
				layout_detail.setVisibility(View.GONE);
			}
		}
		return returnMsg;
	}
	
	/**
	 * Lists the containers in the picker popup, one text row each, reusing recycled rows via the
	 * holder stored in the view tag.
	 */
	public class ContainerNumberAdapter extends BaseAdapter {
		private LayoutInflater	mInflater;
		private Vector<CntrList>	mCntrItems;

		public ContainerNumberAdapter(Activity context, Vector<CntrList> rowItems) {
			this.mCntrItems = rowItems;
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.mCntrItems.size();
		}

		@Override
		public CntrList getItem(int position) {
			return this.mCntrItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is just the position, which is all the item click needs.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NationViewHolder holder = new NationViewHolder();
			// A new row inflates the item layout and tags it with its holder; a recycled row reads
			// the holder back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.popup_schedule_vessel_item, parent, false);

				holder.tv_item = (TextView) convertView.findViewById(R.id.txt_list_item);
				convertView.setTag(holder);
			} else {
				holder = (NationViewHolder) convertView.getTag();
			}

	    	CntrList item  = getItem(position);
			
			holder.tv_item.setText(item.getCntrNo()+" ("+item.getCntrType()+"/"+item.getCntrSize()+")");
			
			return convertView;
		}

		public class NationViewHolder {
			TextView tv_item;
		}
	}
}
