/*
 * Fetches the list of route services from the server and shows each description as a row; tapping
 * a row opens ScheduleRouteListFragment for that service's description and code. onCreateView
 * wires the header and calls requestServiceList, which posts with no params through
 * RequestServerTask. requestServer stores the reply in mServiceList and posts setListItems to the
 * UI thread. The row click listener is attached only there, and rows are built in list order, so a
 * row position is always a valid index into mServiceList.
 */
package com.teldetix.mobileapp.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.ScheduleRouteServiceData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleRouteFragment extends RequestServerFragment {

	private Activity mActivity;
	private ListView mListView;
	
	/**
	 * Stays null until the server sends a non-empty list; an empty reply keeps the previous one.
	 */
	private ArrayList<ScheduleRouteServiceData.Service> mServiceList;
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	mActivity = activity;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the layout's root element are not
		// applied.
		View v = inflater.inflate(R.layout.schedule_route, null);

        v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
        v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
        ((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_schedule_route);
        
        // Consume all touches so they don't reach the views underneath
        ((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        
        mListView = (ListView) v.findViewById(R.id.route_list);
        
        requestServiceList();

		return v;
	}

    /**
     * The body is empty, so nothing extra is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
	
	private void requestServiceList() {
		Class<?> dataClass = ScheduleRouteServiceData.class;
		
		String url = "https://www.shipping-line.example/otherSites/mobile/mobileApp/ServiceList.jsp";
		// Skipped, not queued, while a request dialog is showing, so the list stays empty until
		// the view is created again.
		if(!CustomDialog.isShowing()) {
            mRequestTask = new RequestServerTask(mActivity, url, null, dataClass);
            mRequestTask.execute();
        }
	}
	
	/**
	 * Each service becomes one row map, whose "title" is bound to menu_list_item; row i is service
	 * i.
	 */
	private void setListItems(ArrayList<ScheduleRouteServiceData.Service> list) {
		List<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
		
		for(int i=0; i<list.size(); i++) {
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("title", list.get(i).getServiceDesc());
			data.add(hm);
		}

        SimpleAdapter adapter = new SimpleAdapter(mActivity,
									              data, 
									              R.layout.menu_item, 
									              new String[] {"title"}, 
									              new int[] {R.id.menu_list_item});
		
        mListView.setAdapter(adapter);
        // Attached only after rows exist, so a click never reads mServiceList while it is null.
        mListView.setOnItemClickListener(routeItemClickListener);
	}
	
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		private BaseFragment frag = null;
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
	
	AdapterView.OnItemClickListener routeItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	// The position indexes mServiceList directly, which holds because setListItems kept
        	// the list order.
        	String title = mServiceList.get(position).getServiceDesc();
        	String code = mServiceList.get(position).getServiceCode();
        	
            BaseFragment frag = ScheduleRouteListFragment.newInstance(title, code);
            mAddFragmentCallback.addFragment(frag, "");
        }
        
    };
	
	/**
	 * Returns "" for a null reply or a non-empty success, "No data" when code "000" comes with no
	 * rows (the screen is left unchanged), and the server message for any other code.
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param,	Class<?> dataClass) {
		RequestData requestData = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, 
        		                                                url, 
        		                                                false, 
        		                                                null, 
        		                                                param, 
        		                                                dataClass);
        
        Object resultData = RequestManager.executeNetworkTask(mActivity, requestData);
        
        String msg = "";
        
        if(resultData != null) {
            if(((ScheduleRouteServiceData) resultData).getReturncode().equals("000")) {
            	ArrayList<ScheduleRouteServiceData.Service> list = ((ScheduleRouteServiceData) resultData).getService();
                if(list == null || list.size() == 0) {
                	msg = "No data";
                } else {                	
                	// Stored before the Runnable runs, so setListItems and the row clicks both see
                	// this list.
                	mServiceList = list;
                	
                    mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							setListItems(mServiceList);
						}
					});
                }
            } else {
                msg = "Server is not accessible.\nPlease wait for a while and try again";
            }
        }
        return msg;
	}

}
