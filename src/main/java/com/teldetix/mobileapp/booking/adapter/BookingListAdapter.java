/*
 * Binds a list of booking records to ListView rows. Each row shows a one-based row number, the
 * search number, the input date, the vessel description, and the loading and discharging ports. A
 * type code fixed at construction picks the label that heads the number column. Each row is
 * inflated once and then recycled, with its text views cached in a holder stored in the row's tag.
 */
package com.teldetix.mobileapp.booking.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.BookingData;

import java.util.ArrayList;

public class BookingListAdapter extends BaseAdapter {

	/**
	 * Rows in display order. The constructor replaces this list with the caller's list by
	 * reference, so changes the caller makes show up after notifyDataSetChanged.
	 */
	private ArrayList<BookingData.Booking> mBookingList = new ArrayList<BookingData.Booking>();
	/**
	 * Compared with "BKG" and "BL" in getView to choose the number label.
	 */
	private String mType;

	/**
	 * Caches the six text views a row fills, so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		TextView mIndex;
		TextView mBookingNo;
		TextView mInputDate;
		TextView mVesselVoyage;
		TextView mLoadingPort;
		TextView mDischargingPort;
	}

	private LayoutInflater mInflater;

	public BookingListAdapter() {
		super();
	}

	/**
	 * The inflater comes from the activity and is needed by every getView call that has no row to
	 * recycle.
	 */
	public BookingListAdapter(Activity act, ArrayList<BookingData.Booking> data, String type) {
		this.mBookingList = data;
		this.mType = type;

		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mBookingList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBookingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View vi;

		// A null convertView means no row is free for reuse. A new row is inflated and its holder
		// is built once; otherwise the holder comes back from the recycled row's tag.
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.booking_item, parent, false);

			holder = new ViewHolder();
			holder.mIndex = (TextView) vi.findViewById(R.id.txt_list_index);
			holder.mBookingNo = (TextView) vi.findViewById(R.id.txt_booking_no);
			holder.mInputDate = (TextView) vi.findViewById(R.id.txt_input_date);
			holder.mVesselVoyage = (TextView) vi.findViewById(R.id.txt_vessel_voyage);
			holder.mLoadingPort = (TextView) vi.findViewById(R.id.txt_loading_port);
			holder.mDischargingPort = (TextView) vi.findViewById(R.id.txt_discharging_port);

			vi.setTag(holder);
		} else {
			vi = convertView;
			holder = (ViewHolder) vi.getTag();
		}

		
		// Set on every call because it depends on mType and is not in the holder. Any other type
		// leaves the label the layout or the recycled row already had.
		if(this.mType.equals("BKG")) {  //BKG
			((TextView)vi.findViewById(R.id.booking_type)).setText(R.string.txt_booking_no);
		}
		else if(this.mType.equals("BL")) {  //BL
			((TextView)vi.findViewById(R.id.booking_type)).setText(R.string.bl_no);
		}
		
		// Positions are zero-based, so position 0 shows "1".
		holder.mIndex.setText(String.valueOf(position + 1));
		holder.mBookingNo.setText(mBookingList.get(position).getSearchNo());
		holder.mInputDate.setText(mBookingList.get(position).getInputDate());
		holder.mVesselVoyage.setText(mBookingList.get(position).getVesselDesc());
		holder.mLoadingPort.setText(mBookingList.get(position).getPol());
		holder.mDischargingPort.setText(mBookingList.get(position).getPod());

		return vi;
	}

}
