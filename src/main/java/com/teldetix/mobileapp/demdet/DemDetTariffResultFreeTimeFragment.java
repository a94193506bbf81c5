/*
 * Displays a free-time result screen from data that is already prepared. newInstance packs the
 * chosen nation, port, bound, kind, container type, quantity and a list of free-time records into
 * the fragment's arguments. onCreate unpacks them into fields, and onCreateView inflates the
 * layout and wires the back and track header buttons. onResume then writes a breadcrumb title from
 * the selections and binds the records to a ListView through the inner FreeTimeAdapter, which
 * fills six text columns per row. No server call is made here.
 */
package com.teldetix.mobileapp.demdet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.DemDetBoundData;
import com.teldetix.mobileapp.data.DemDetCntrTypeData;
import com.teldetix.mobileapp.data.DemDetFreeTimeData;
import com.teldetix.mobileapp.data.DemDetKindData;
import com.teldetix.mobileapp.data.SchedulePortNationData;
import com.teldetix.mobileapp.data.SchedulePortRegionData;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;

import java.util.HashMap;
import java.util.Vector;

public class DemDetTariffResultFreeTimeFragment extends RequestServerFragment {

	/**
	 * Set in onAttach and used in onResume as the Context from which the adapter gets its
	 * LayoutInflater.
	 */
	private Activity mActivity = null;
	
	/**
	 * Selections read back from the arguments in onCreate. onResume calls a getter on each one
	 * without a null check, so the fragment must be built through newInstance.
	 */
	private SchedulePortNationData.Nation nation = null;
	private SchedulePortRegionData.Region location = null;
	private DemDetBoundData.Bound bound = null;
	private DemDetKindData.Kind kind = null;
	private DemDetCntrTypeData.CntrType cntrType = null;
	private int quantity = 0;
	/**
	 * Holds the Vector stored under "freeTime" and is handed to the adapter as is, so the adapter
	 * reads this same Vector.
	 */
	private Vector<DemDetFreeTimeData.FreeTime> mFreeTimeList = null;
	
	private TextView tv_title = null;
	private ListView lv_freetime = null;
	
	private FreeTimeAdapter adapterFreeTime = null;
	
	/**
	 * Shared by both header buttons and dispatched on view id: back pops the top back-stack entry,
	 * and track hands a new TrackSearchFragment to mAddFragmentCallback under the tag "Tracking".
	 * Other ids are ignored.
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
	
	public static DemDetTariffResultFreeTimeFragment newInstance(SchedulePortNationData.Nation nation, 
																 SchedulePortRegionData.Region location, 
																 DemDetBoundData.Bound bound, 
																 DemDetKindData.Kind kind, 
																 DemDetCntrTypeData.CntrType cntrType, 
																 int quantity, 
																 Vector<DemDetFreeTimeData.FreeTime> freeTime) {
		DemDetTariffResultFreeTimeFragment f = new DemDetTariffResultFreeTimeFragment();
		
		// Values go into the arguments Bundle rather than plain fields so the framework can hand
		// them back if it recreates the fragment. Every value must therefore be Serializable.
		Bundle args = new Bundle();
		args.putSerializable("nation", nation);
		args.putSerializable("location", location);
		args.putSerializable("bound", bound);
		args.putSerializable("kind", kind);
		args.putSerializable("cntrType", cntrType);
		args.putSerializable("freeTime", freeTime);
		args.putInt("quantity", quantity);
		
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
			nation = (SchedulePortNationData.Nation) getArguments().getSerializable("nation");
			location = (SchedulePortRegionData.Region) getArguments().getSerializable("location");
			bound = (DemDetBoundData.Bound) getArguments().getSerializable("bound");
			kind = (DemDetKindData.Kind) getArguments().getSerializable("kind");
			cntrType = (DemDetCntrTypeData.CntrType) getArguments().getSerializable("cntrType");
			quantity = getArguments().getInt("quantity");
			mFreeTimeList = new Vector<DemDetFreeTimeData.FreeTime>();
			mFreeTimeList = (Vector<DemDetFreeTimeData.FreeTime>) getArguments().getSerializable("freeTime");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dem_det_tariff_result_free_time, null);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_dem_det_tariff_result_free_time);
		// Consume touches so they do not reach the fragment underneath
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		lv_freetime = (ListView) v.findViewById(R.id.lv_freetime);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Builds a breadcrumb joined by " > ", trimming the container type description and placing
		// the quantity last, so a quantity of 3 makes the text end with "Quantity 3".
		tv_title.setText(nation.getNationdesc() + " > " + location.getPortdesc() + " > " + bound.getBounddesc() + " > " 
				+ kind.getKinddesc() + " > " + cntrType.getCntrtypedesc().trim() + " > " + "Quantity" + " " + quantity);
		
		// A new adapter is made on each resume, so the list shows mFreeTimeList as it stands when
		// the screen returns to the foreground.
		adapterFreeTime = new FreeTimeAdapter(mActivity, mFreeTimeList);
		lv_freetime.setAdapter(adapterFreeTime);
		
	}
	
	/**
	 * Adapter over a Vector of free-time records. Position serves as both the row index and the
	 * item id, and getCount reads the Vector directly, so a null list passed in fails on the first
	 * layout pass.
	 */
	public class FreeTimeAdapter extends BaseAdapter {
		private Vector<DemDetFreeTimeData.FreeTime> mFreeTimeItems;
		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return mFreeTimeItems.size();
		}

		@Override
		public DemDetFreeTimeData.FreeTime getItem(int position) {
			return mFreeTimeItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public FreeTimeAdapter(Context context, Vector<DemDetFreeTimeData.FreeTime> items) {
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mFreeTimeItems = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// On a fresh row the six TextViews are looked up once and cached in the row's tag. A
			// recycled convertView brings its cached holder back, which skips the findViewById
			// calls.
			ViewHolder holder = new ViewHolder();
			final DemDetFreeTimeData.FreeTime item = getItem(position);
			if(convertView == null) { 
				convertView = inflater.inflate(R.layout.dem_det_tariff_result_free_time_item, parent, false);
				holder.tv_day_day = (TextView) convertView.findViewById(R.id.tv_day_day);
				holder.tv_day_name = (TextView) convertView.findViewById(R.id.tv_day_name);
				holder.tv_day_mode = (TextView) convertView.findViewById(R.id.tv_day_mode);
				holder.tv_day_trade = (TextView) convertView.findViewById(R.id.tv_day_trade);
				holder.tv_day_line = (TextView) convertView.findViewById(R.id.tv_day_line);
				holder.tv_day_size = (TextView) convertView.findViewById(R.id.tv_day_size);
				
				convertView.setTag(holder); 
			}else {
				holder = (ViewHolder) convertView.getTag(); 
			}
			
			// Each record field goes into its own column, for example the free-time value into
			// tv_day_day and the free base into tv_day_name.
			holder.tv_day_day.setText(item.getFreetime_freetime());
			holder.tv_day_name.setText(item.getFreetime_freebase());
			holder.tv_day_mode.setText(item.getFreetime_mode());
			holder.tv_day_trade.setText(item.getFreetime_trade());
			holder.tv_day_line.setText(item.getFreetime_line());
			holder.tv_day_size.setText(item.getFreetime_size());
			
			return convertView;
		}
		public class ViewHolder {
			private TextView tv_day_day;
			private TextView tv_day_name;
			private TextView tv_day_mode;
			private TextView tv_day_trade;
			private TextView tv_day_line;
			private TextView tv_day_size;
		}
	}
	
	/**
	 * Returns null without making any request, because this screen shows only the data passed in
	 * its arguments.
	 */
	@Override
	protected String requestServer(String url, HashMap<String, String> param, Class<?> _class) {
		return null;
	}
}
