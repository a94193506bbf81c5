/*
 * A two-step picker for the sailing schedule screen that chooses an origin or destination port. It
 * first lists nations fetched from the server, then lists the ports of the chosen nation. Saved
 * bookmarks from the local database are placed at the top of both lists. Choosing a bookmark in
 * the nation step, or any row in the port step, does three things: it writes the code and
 * description into the fragment tagged "ScheduleSailing", asks that fragment to reload its
 * schedule, and pops this one off the back stack. requestServer stores each parsed list and hands
 * the adapter setup to the UI thread through runOnUiThread.
 */
package com.teldetix.mobileapp.schedule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.SchedulePortNationData;
import com.teldetix.mobileapp.data.SchedulePortNationData.Nation;
import com.teldetix.mobileapp.data.SchedulePortRegionData;
import com.teldetix.mobileapp.data.SchedulePortRegionData.Region;
import com.teldetix.mobileapp.data.SettingValues;
import com.teldetix.mobileapp.db.BookmarkListTableController;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.NetworkManager;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.LocationUtil;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

public class SailingListDialog extends RequestServerFragment {
	
	/**
	 * Set in onAttach and used as the context for preferences, network checks, the bookmark
	 * database and both adapters.
	 */
	private Activity mActivity;
	/**
	 * Comes from the "type" argument, is shown as the main title and is compared against "Origin"
	 * and "Destination" to choose which field of the schedule fragment gets updated.
	 */
	private String mType;
	/**
	 * True from requestNation until setRegionList swaps in the port adapter; it tells the shared
	 * item click listener which step the ListView is showing.
	 */
	private boolean isPopupNation;
	private String mCurrentLocation;
	private Vector<Nation> mNationList;
	private Vector<Region> mRegionList;
	/**
	 * Bookmark rows read from the table, reversed after being prepended so that index i here
	 * matches row i of the displayed list.
	 */
	private Vector<Region> mBookmarkItems;
	private PortNationAdapter mNationAdapter;
	private PortRegionAdapter mRegionAdapter;
	private ListView mPopupListView;
	private TextView mPopupMainTitle;
	private TextView mPopupSubTitle;
	/**
	 * Collects every title TextView the adapters create; getView adds one on each call.
	 */
	private ArrayList<TextView> mNationTxtList;
	private ArrayList<TextView> mRegionTxtList;
	/**
	 * Request parameters, reused and cleared before each port request.
	 */
	private HashMap<String, String> mParam;
	
	/**
	 * Number of bookmark rows at the top of the current list; rows at this index and beyond come
	 * from the server.
	 */
	private int mBookmarkSize;
	/**
	 * Indexes of the last chosen nation and port rows, shifted by one when a bookmark row is added
	 * above or removed.
	 */
	private int mNationPosition;
	private int mRegionPosition;
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so the type travels in
	 * the arguments bundle instead of a constructor parameter.
	 */
	public SailingListDialog() {
    }
	
	public static SailingListDialog newInstance(String type){
		
		SailingListDialog f = new SailingListDialog();
		
		Bundle args = new Bundle();
		args.putString("type", type);
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// state is intentionally not saved
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Without arguments mType stays null.
		if(getArguments() != null) {
			mType = getArguments().getString("type");
        }
		
	}

	@Override
    public void onAttach(Activity activity){
       super.onAttach(activity);
       
       mActivity = activity;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.popup_schedule_port, container, false);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.frame);
		// Returning true consumes every touch that reaches the frame, so taps on empty space do
		// not fall through to the screen behind the picker.
		layout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// init ListView
		mPopupListView = (ListView)v.findViewById(R.id.popup_port_list);
		mPopupListView.setOnItemClickListener(popupItemClickListener);
		
		v.findViewById(R.id.popup_close).setOnClickListener(popupBtnClickListener);
		
		mNationTxtList = new ArrayList<TextView>();
		mRegionTxtList = new ArrayList<TextView>();

		// Created once per view; requestPort refills it for each nation.
		mParam = new HashMap<String, String>();
		
		mPopupMainTitle = (TextView)v.findViewById(R.id.txt_main_title);
		mPopupMainTitle.setText(mType);
		
		// init Sub title
		mPopupSubTitle = (TextView)v.findViewById(R.id.txt_sub_title);
		
		// get current location
		PreferencesManager pm = PreferencesManager.getInstance();
		SettingValues settingValues = pm.loadSettingProperties(mActivity);
		// With automatic location, the location is read only when the network is connected;
		// otherwise a prompt to check the network is shown in its place. Without automatic
		// location, the saved local setting is used.
		if(settingValues.isAutoLocal()){
			LocationUtil lu = new LocationUtil(mActivity);
			
			NetworkManager nm = NetworkManager.getInstance(mActivity);
			if(nm.isConnected(mActivity)){
				mCurrentLocation = lu.getCurrentLocation();
			}else{
				mCurrentLocation = "Please check device network setting.";
			}
		}else{
			mCurrentLocation = pm.loadSettingLocalProperties(mActivity);
		}
		
		log.info("mCurrentLocation :  "+mCurrentLocation);
		// The location label keeps its layout text when the value is null or empty.
		if(mCurrentLocation != null && mCurrentLocation.length() >0){
			((TextView)v.findViewById(R.id.popup_location)).setText(mCurrentLocation);
		}
		
		// Starts the first step; the nation list appears once requestServer posts setNationList.
		requestNation();
		
		return v;
	}
	
	OnClickListener popupBtnClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			long currentClickTime = System.currentTimeMillis();
			// mPrevClickTime is updated even for ignored clicks, so rapid taps keep being ignored
			// until a 500 ms gap. For example, taps at 0, 300 and 700 ms leave only the first
			// handled, because the gaps are 300 and 400 ms.
			if (currentClickTime - mPrevClickTime > 500L) {	//prevent double click event
				switch(v.getId()){
				case R.id.popup_close:
					getFragmentManager().popBackStack();
					break;
					
				default:
					break;
				}
			}
			mPrevClickTime = currentClickTime;
			
		}};
		
		
	OnItemClickListener popupItemClickListener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// In the nation step, the first mBookmarkSize rows are bookmarked ports and the rest
			// are nations. With 2 bookmarks, position 1 is the second bookmark and position 2 is
			// the first nation.
			if(isPopupNation){
				mPopupSubTitle.setText("Location");
				mNationPosition = position;
				
				if(mBookmarkSize > 0 && mNationPosition < mBookmarkSize){
					setTargetButtonTitle(mBookmarkItems.get(position).getPortdesc());
					String code = mBookmarkItems.get(position).getPortcode();
					String desc = mBookmarkItems.get(position).getPortdesc();
					ScheduleSailingFragment f = (ScheduleSailingFragment)getFragmentManager().findFragmentByTag("ScheduleSailing");
					// A bookmark chosen here completes the selection at once, skipping the port
					// step.
					if(mType.equals("Destination")){
						f.setDestinationParamValue(code, desc);
					}else{
						f.setOriginParamValue(code, desc);
					}
					requestTargetScheduleData();
					getFragmentManager().popBackStack();
				}else{
					// A nation row labels the target button with the nation name for now and then
					// fetches that nation's ports.
					setTargetButtonTitle(mNationList.get(position).getNationdesc());
					requestPort();
				}
				
				
			}else{
				// In the port step, bookmark rows and server rows are handled alike, because both
				// are Region items in mRegionList.
				mRegionPosition = position;
				setTargetButtonTitle(mRegionList.get(position).getPortdesc());
				setTargetParamValue(mRegionList.get(position).getPortcode(), mRegionList.get(position).getPortdesc());
				
				requestTargetScheduleData();
				getFragmentManager().popBackStack();
			}
			
		}
		
	};
	
	private void requestNation(){
		isPopupNation = true;
		
		Class<?> dataClass = SchedulePortNationData.class;
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/SelectNation.jsp";
		
		// No new task is started while CustomDialog.isShowing() is true.
		if(!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, null, dataClass);
			mRequestTask.execute();
		}
	}
	
	private void requestPort(){
		Class<?> dataClass = SchedulePortRegionData.class;
		
		// mNationPosition indexes mNationList including its bookmark prefix, so it lines up with
		// the row the user tapped.
		mParam.clear();
		mParam.put("code", mNationList.get(mNationPosition).getNationcode());
		
		String url = "https://www.shipping.example/otherSites/mobile/mobileApp/SelectLocation.jsp";
		
		if(!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
			mRequestTask.execute();
		}
	}
	
	
	
	private void setNationList(Vector<Nation> nationList){
		// The bookmarks are inserted into mNationList before the adapter is built; when called
		// from requestServer, nationList is that same Vector, so the adapter sees them.
		mBookmarkSize = setNationBookmark();
		mNationAdapter = new PortNationAdapter(mActivity, nationList,mBookmarkSize);
		mPopupListView.setAdapter(mNationAdapter);
	}
	
	private void setRegionList(Vector<Region> regionList){
		mBookmarkSize = setPortBookmark();
		mRegionAdapter = new PortRegionAdapter(mActivity, regionList,mBookmarkSize);
		mPopupListView.setAdapter(mRegionAdapter);
		// From here on, item clicks are handled as port choices.
		isPopupNation = false;
	}
	
	/**
	 * Each bookmark is converted into a Nation carrying its port code and description and
	 * prepended to mNationList. The method returns the bookmark count, or 0 when selectAll throws
	 * SQLException or either list is null; the controller is closed in every case.
	 */
	private int setNationBookmark(){
		BookmarkListTableController tableController = new BookmarkListTableController(mActivity);
		
		int itemSize = 0;
		try{
			// Cleared first so that a failed select leaves null rather than the previous step's
			// rows.
			mBookmarkItems = null;
			mBookmarkItems = tableController.selectAll();
			
			if(mBookmarkItems != null && mNationList != null){
				for(Region item:mBookmarkItems){
					Nation nation = new Nation();
					nation.setNationcode(item.getPortcode());
					nation.setNationdesc(item.getPortdesc());
					mNationList.insertElementAt(nation, 0);
				}
				// Inserting at index 0 reverses the order: bookmarks [A, B, C] become list rows C,
				// B, A. Reversing mBookmarkItems to [C, B, A] makes mBookmarkItems.get(i) match
				// row i in onItemClick.
				Collections.reverse(mBookmarkItems);
				itemSize = mBookmarkItems.size();
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			tableController.close();
		}
		return itemSize;
	}
	/**
	 * Same as setNationBookmark, but prepends the Region bookmarks themselves to mRegionList.
	 */
	private int setPortBookmark(){
		BookmarkListTableController tableController = new BookmarkListTableController(mActivity);
		
		int itemSize = 0;
		try{
			mBookmarkItems = null;
			mBookmarkItems = tableController.selectAll();
			
			if(mBookmarkItems != null && mRegionList != null){
				for(Region item:mBookmarkItems){
					mRegionList.insertElementAt(item, 0);
				}
				Collections.reverse(mBookmarkItems);
				itemSize = mBookmarkItems.size();
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			tableController.close();
		}
		return itemSize;
	}
	
	private void setTargetParamValue(String portCode, String portDesc){
		ScheduleSailingFragment f = (ScheduleSailingFragment)getFragmentManager().findFragmentByTag("ScheduleSailing");
		// Only an exact "Origin" sets the origin; any other type sets the destination.
		if(mType.equals("Origin")){
			f.setOriginParamValue(portCode, portDesc);
		}else{
			f.setDestinationParamValue(portCode, portDesc);
		}
	}
	
	private void requestTargetScheduleData(){
		ScheduleSailingFragment f = (ScheduleSailingFragment)getFragmentManager().findFragmentByTag("ScheduleSailing");
		// The date info is reset before the schedule request is issued.
		f.initDateInfo();

		f.requestScheduleData();
	}
	
	private void setTargetButtonTitle(String title){
		ScheduleSailingFragment f = (ScheduleSailingFragment)getFragmentManager().findFragmentByTag("ScheduleSailing");
		// A type that is neither "Origin" nor "Destination" leaves both buttons unchanged.
		if(mType.equals("Origin")){
			f.mSelectOriginBtn.setText(title);
		}else if(mType.equals("Destination")){
			f.mSelectDestBtn.setText(title);
		}
	}
	
	/**
	 * Posts the request through RequestManager and branches on the result type. It returns an
	 * empty string when the list was posted for display, when the result is null or of another
	 * type; otherwise it returns a message. Return code "000" is logged as success.
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param,
			Class<?> dataClass) {

		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
		Object resultData = RequestManager.executeNetworkTask(mActivity, data);

		String msg = "";
		
		if(resultData != null){
			
			if(resultData instanceof SchedulePortNationData){
				if(((SchedulePortNationData) resultData).getReturncode().equals("000")){
					
					log.info("SUCCESS");
					mNationList = ((SchedulePortNationData) resultData).getNation();

					// An empty or missing list yields "No data" instead of replacing the adapter.
					if(mNationList != null && mNationList.size() > 0 ){
						mActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								setNationList(mNationList);
							}
						});
					}else{
						msg = "No data";
					}
				}else{
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
				
			}else if(resultData instanceof SchedulePortRegionData){
				if(((SchedulePortRegionData) resultData).getReturncode().equals("000")){
					log.info("SUCCESS");
					// The port list of the region response is read through getNation().
					mRegionList = ((SchedulePortRegionData) resultData).getNation();

					if(mRegionList != null && mRegionList.size() > 0 ){
						mActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								setRegionList(mRegionList);
							}
						});
					}else{
						msg = "No data";
					}
				}else{
					msg = "Server is not accessible.\nPlease wait for a while and try again";
				}
				
			}
		}
		return msg;
	}
	
	/**
	 * Rows below the bookmark count inflate the bookmark item layout with its ImageButton; other
	 * rows inflate the plain item layout. convertView is ignored, so every call inflates a new
	 * view.
	 */
	public class PortNationAdapter extends BaseAdapter {

		public class NationViewHolder{
			TextView nation;
			ImageButton mark;
		}
		
		private Vector<Nation> mRowItems;
		private LayoutInflater mInflater;
		private int mBookmarkSize;

		public PortNationAdapter(Activity context, Vector<Nation> rowItems, int bookmarkSize) {

	        mRowItems = rowItems;
	        mBookmarkSize = bookmarkSize;
	        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       
		}

		@Override
		public int getCount() {
			return mRowItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mRowItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			NationViewHolder holder = new NationViewHolder();
			View view;
			if(mBookmarkSize > 0 && position < mBookmarkSize){
				view = mInflater.inflate(R.layout.popup_schedule_port_item, parent, false);
				holder.mark = (ImageButton)view.findViewById(R.id.tv_bookmark);
				// A focusable child inside a ListView row keeps the row's item click from firing,
				// so the button's focus is turned off.
				holder.mark.setFocusable(false);
				holder.mark.setFocusableInTouchMode(false);

			}else{
				view = mInflater.inflate(R.layout.popup_schedule_vessel_item, parent, false);
			}
			holder.nation = (TextView)view.findViewById(R.id.txt_list_item);
			

			holder.nation.setText(mRowItems.get(position).getNationdesc());
			mNationTxtList.add(holder.nation);
			

			view.setTag(holder);

			return view;

		}

	}
	
	/**
	 * Holds either the CheckBox of a server row or the ImageButton of a bookmark row, never both.
	 */
	public static class RegionViewHolder{
		TextView title;
		CheckBox bookmark;
		ImageButton mark;
	}
	
	/**
	 * Keeps its own bookmark count, updated by addBookmark and removeBookmark. These edit
	 * mRegionList, the same Vector this adapter displays, and then call notifyDataSetChanged.
	 */
	public class PortRegionAdapter extends BaseAdapter {
		
		private Activity mContext;
		private Vector<Region> mRowItems;
		/**
		 * Keyed by port description; the latest CheckBox created for a description replaces
		 * earlier ones.
		 */
		private HashMap<String,CheckBox> mCheckBoxes;
		private int mBookmarkSize;
		
		private LayoutInflater mInflater;

		public PortRegionAdapter(Activity context, Vector<Region> rowItems, int bookmarkSize) {
	        mContext = context;
	        mRowItems = rowItems;
	        mBookmarkSize = bookmarkSize;
	        mInflater = LayoutInflater.from(context);
	        mCheckBoxes = new HashMap<String, CheckBox>();
		}

		@Override
		public int getCount() {
			return mRowItems.size();
		}

		@Override
		public Region getItem(int position) {
			return mRowItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final RegionViewHolder holder = new RegionViewHolder();
			
			View view;
			if(mBookmarkSize > 0 && position < mBookmarkSize){
				view = mInflater.inflate(R.layout.popup_schedule_port_item, parent, false);
				holder.mark = (ImageButton)view.findViewById(R.id.tv_bookmark);
            	holder.mark.setFocusable(false);
            	holder.mark.setFocusableInTouchMode(false);
            	// The button on a bookmark row deletes that bookmark by its row position.
            	holder.mark.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						removeBookmark(position);
					}
				});
			}else{
				view = mInflater.inflate(R.layout.popup_schedule_port_list_item, parent, false);
				holder.bookmark = (CheckBox)view.findViewById(R.id.cb_bookmark);
            	holder.bookmark.setFocusable(false);
            	holder.bookmark.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox)v;
                        
						// Checking adds a new bookmark built from the row's code and description;
						// unchecking removes by this row's position.
						if(cb.isChecked()){
							String portcode = mRegionList.get(position).getPortcode();
							String portdesc = mRegionList.get(position).getPortdesc();
							Region data = new Region();
							data.setPortcode(portcode);
							data.setPortdesc(portdesc);
							addBookmark(data);
						}else{
							removeBookmark(position);
						}
					}
            		
            	});
				
				mCheckBoxes.put(mRowItems.get(position).getPortdesc(), holder.bookmark);
			
				// Ticks the box when a bookmark row has the same description. For example, with
				// bookmarks [Busan] and row 5 being Busan, i = 0 matches and the box is checked.
				for(int i=0; i < mBookmarkSize; i++){
					String desc = mRowItems.get(position).getPortdesc();
					if(mRowItems.get(i).getPortdesc().equals(desc)){
						if(mCheckBoxes.get(desc) != null){
							mCheckBoxes.get(desc).setChecked(true);
						}
					}
				}
			}
			
			holder.title = (TextView)view.findViewById(R.id.txt_list_item);

			holder.title.setText(mRowItems.get(position).getPortdesc());
			mRegionTxtList.add(holder.title);
			
			
			view.setTag(holder);
	            
			return view;
		}
		
		/*Database part*/
		private void addBookmark(Region data){
			BookmarkListTableController tableController = new BookmarkListTableController(mContext);
			String[] args = {data.getPortdesc(),data.getPortcode()};
			boolean isSuccess = tableController.insert(args);
			if(isSuccess){
				mBookmarkSize = mBookmarkSize + 1;
				if(mNationList != null && mNationList.size() > 0){
					if(mNationPosition < mNationList.size()){
						mNationPosition = mNationPosition + 1;
					}
					Nation nation = new Nation();
					nation.setNationcode(data.getPortcode());
					nation.setNationdesc(data.getPortdesc());
					mNationList.insertElementAt(nation, 0);
				}

				if(mRegionList != null && mRegionList.size() > 0){
					if(mRegionPosition < mRegionList.size()){
						mRegionPosition = mRegionPosition + 1;
					}
				}
				mRegionList.insertElementAt(data, 0);

				mRegionAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(mContext, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
			}
			tableController.close();
		}
		
		/**
		 * Deletes by the description of the row at the given location. It then scans the bookmark
		 * prefix for that description, and for a match removes the same index from both lists,
		 * lowers both saved positions by one when above zero, decrements the count and refreshes
		 * the adapter.
		 */
		private void removeBookmark(int location){
			BookmarkListTableController tableController = new BookmarkListTableController(mContext);
			String desc = mRegionList.get(location).getPortdesc();
			String[] args = {desc};
			log.info("desc : "+desc);
			boolean isSuccess = tableController.delete(args);
			log.info("isSuccess : "+isSuccess);
			if(isSuccess){
				for(int i = 0; i < mBookmarkSize; i++){
				
					if(mRegionList.get(i).getPortdesc().equals(desc)){
						log.info("i : "+i);
						if(mNationList != null && mNationList.size() > 0){
							if(mNationList != null){
								mNationList.removeElementAt(i);
							}
							
							if(mNationPosition > 0){
								mNationPosition = mNationPosition - 1;
							}
						}
						
						if(mRegionList != null && mRegionList.size() > 0){
							if(mRegionList != null){
								mRegionList.removeElementAt(i);
							}
							
							if(mRegionPosition > 0){
								mRegionPosition = mRegionPosition - 1;
							}
						}
						mBookmarkSize = mBookmarkSize - 1;
						mRegionAdapter.notifyDataSetChanged();
					}
				}
			}else{
				Toast.makeText(mContext, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
			}
			
			tableController.close();
		}
		
	}

}
