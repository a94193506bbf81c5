/*
 * Binds a list of route-detail schedule rows to a list view using the same schedule_port_item
 * layout as the port-locate list. The view with id port_item_route shows the row's port
 * description here instead of a route. Rows are recycled the usual way: inflate and cache the four
 * text views in a ViewHolder tag once, then overwrite their text on each call.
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
import com.teldetix.mobileapp.data.ScheduleRouteDetailData;

import java.util.ArrayList;

public class RouteDetailAdapter extends BaseAdapter {

	// Attributes
	private ArrayList<ScheduleRouteDetailData.Schedule> mRowItems;
	private LayoutInflater mInflater;

	public RouteDetailAdapter () {}

	public RouteDetailAdapter (Activity activity, ArrayList<ScheduleRouteDetailData.Schedule> rowItems) {
		this.mRowItems = rowItems;
		// Taken from the activity's system service; getView uses it only when the list view has no
		// row to recycle.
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
		// Ids are just positions, so they shift if the backing list changes order.
		return id;
	}

	@Override
	public View getView(int position, View container, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (container == null) {
			container = mInflater.inflate(R.layout.schedule_port_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.desc = (TextView)container.findViewById(R.id.port_desc);
			// The field is named port but is bound to the layout's port_item_route view, which
			// this adapter fills with getPortdesc().
			viewHolder.port = (TextView)container.findViewById(R.id.port_item_route);
			viewHolder.arrival = (TextView)container.findViewById(R.id.port_item_arrival);
			viewHolder.departure = (TextView)container.findViewById(R.id.port_item_departure);
			container.setTag(viewHolder);
		} else {
			// A recycled view always carries the holder set when it was first inflated by this
			// adapter.
			viewHolder = (ViewHolder)container.getTag();
		}

		// Every field is rewritten on each call so reused rows drop the previous row's values.
		viewHolder.desc.setText(mRowItems.get(position).getVesseldesc());
		viewHolder.port.setText(mRowItems.get(position).getPortdesc());
		viewHolder.arrival.setText(mRowItems.get(position).getArrival());
		viewHolder.departure.setText(mRowItems.get(position).getDeparture());

		return container;
	}

	public class ViewHolder {

		// UI Resources.
		TextView desc;
		TextView port;
		TextView arrival;
		TextView departure;
	}
}
