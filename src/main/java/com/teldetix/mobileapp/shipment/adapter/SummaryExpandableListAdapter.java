/*
 * Feeds an ExpandableListView with group titles from a string array and, for each group, a list of
 * child rows that are maps read by the keys "title" and "number". A group position indexes both
 * the title array and the outer list, so the two must have the same length. A child row is looked
 * up as mChildRowList.get(group).get(child). Group views are recycled through a GroupViewHolder
 * kept in the view's tag, while child views are inflated anew on each call.
 */
package com.teldetix.mobileapp.shipment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teldetix.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SummaryExpandableListAdapter extends BaseExpandableListAdapter {
	
	private Activity mContext;
	private String[] mGroupTitle;
	/**
	 * The outer index is the group position and the inner index is the child position; each row
	 * map must carry both a "title" and a "number" entry.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> mChildRowList;
	private LayoutInflater mInflater;
	
	/**
	 * Leaves every field null; only the three-argument constructor supplies the data the other
	 * methods read.
	 */
	public SummaryExpandableListAdapter() {
		
	}
	
	public SummaryExpandableListAdapter(Activity context, String[] groupTitle, ArrayList<ArrayList<HashMap<String, String>>> childRowList) {
		mContext = context;
		mGroupTitle = groupTitle;
		mChildRowList = childRowList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildRowList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are plain positions within their group, so they stay stable only while rows
		// are not inserted or reordered, which hasStableIds relies on.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildRowList.get(groupPosition).size();
	}
	
	public class ChildViewHolder {
		TextView childTitle;
		TextView childNum;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A row is inflated on every call rather than reusing convertView, so the holder is built
		// fresh each time and the tag only records it on the new view.
		View v = null;
		// from the third group on, rows after the fourth use the sub item layout
		if(groupPosition >= 2 && childPosition >= 4){
			mInflater = LayoutInflater.from(mContext);
			v = mInflater.inflate(R.layout.shipment_child_sub_item , parent, false);
		} else {
			mInflater = LayoutInflater.from(mContext);
			v = mInflater.inflate(R.layout.shipment_child_item , parent, false);
		}
		
		ChildViewHolder holder = new ChildViewHolder();
		holder.childTitle = (TextView) v.findViewById(R.id.menu_list_item);
		holder.childNum = (TextView) v.findViewById(R.id.menu_list_num);
		v.setTag(holder);
		
		holder.childTitle.setText(mChildRowList.get(groupPosition).get(childPosition).get("title"));
		
		String number = mChildRowList.get(groupPosition).get(childPosition).get("number");
		// A count of "0" hides the number with INVISIBLE rather than GONE, so the view keeps its
		// space and titles stay aligned; for example "3" is shown, while "0" leaves a blank slot.
		if(number.equals("0")){
			holder.childNum.setVisibility(View.INVISIBLE);
		} else {
			holder.childNum.setText(number);
			holder.childNum.setVisibility(View.VISIBLE);
		}
		
		return v;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupTitle[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return mGroupTitle.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public class GroupViewHolder {
		TextView groupTitle;
		ImageButton groupAlarm;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		GroupViewHolder holder;
		// Only a freshly inflated group view gets a holder here, and this is the only place group
		// views are created, so a recycled view always carries one in its tag.
		if(convertView == null) {
			mInflater = LayoutInflater.from(mContext);
			v = mInflater.inflate(R.layout.shipment_group_item, parent, false);
			holder = new GroupViewHolder();
			holder.groupTitle = (TextView) v.findViewById(R.id.shipment_group_title);
			holder.groupAlarm = (ImageButton) v.findViewById(R.id.btn_shipment_alarm);
			v.setTag(holder);
		}
		else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		holder.groupTitle.setText(mGroupTitle[groupPosition]);
		
		holder.groupAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child IDs are their positions, so this holds only while the title array and
		// row lists keep their order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
