/*
 * Binds a list of port-locate rows to a list view, filling the schedule_port_item layout with each
 * row's vessel description, route, arrival and departure. getView inflates a row only when no
 * recycled view is passed in. It caches the four text views in a PortViewHolder kept as the view's
 * tag, and on reuse only overwrites their text.
 */
package com.teldetix.mobileapp.schedule.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.SchedulePortLocateData;

import java.util.ArrayList;

public class PortLocateAdapter extends BaseAdapter {

	// Attributes
	private ArrayList<SchedulePortLocateData.Locate> mRowItems;
	private LayoutInflater mInflater;

	public PortLocateAdapter () {}

	public PortLocateAdapter (Activity activity, ArrayList<SchedulePortLocateData.Locate> rowItems) {
		this.mRowItems = rowItems;
		// The inflater comes from the activity's system service and is used only by getView to
		// build new rows.
		this.mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.mRowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mRowItems.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the item id, so ids follow list order rather than row identity.
		return id;
	}

	@Override
	public View getView(int position, View container, ViewGroup parent) {
		PortViewHolder viewHolder = null;
		if (container == null) {
			container = mInflater.inflate(R.layout.schedule_port_item, parent, false);
			viewHolder = new PortViewHolder();
			viewHolder.desc = (TextView)container.findViewById(R.id.port_desc);
			viewHolder.route = (TextView)container.findViewById(R.id.port_item_route);
			viewHolder.arrival = (TextView)container.findViewById(R.id.port_item_arrival);
			viewHolder.departure = (TextView)container.findViewById(R.id.port_item_departure);
			// Keeping the holder in the tag is what lets the else branch skip the findViewById
			// lookups for recycled rows.
			container.setTag(viewHolder);
		} else {
			viewHolder = (PortViewHolder)container.getTag();
		}

		// All four fields are set on every call, so a recycled row never shows text left from its
		// earlier position.
		viewHolder.desc.setText(mRowItems.get(position).getVesseldesc());
		viewHolder.route.setText(mRowItems.get(position).getRoute());
		viewHolder.arrival.setText(mRowItems.get(position).getArrival());
		viewHolder.departure.setText(mRowItems.get(position).getDeparture());

		return container;
	}

	public class PortViewHolder {

		// UI Resources.
		TextView desc;
		TextView route;
		TextView arrival;
		TextView departure;
	}
}
