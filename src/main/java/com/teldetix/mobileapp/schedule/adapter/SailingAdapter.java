/*
 * Binds sailing schedule rows to a list view through schedule_sailing_item, filling vessel, ts,
 * tsVessel and transit time as plain text. The pol and pod cells get two-line styled text: each
 * string is split at its last space, and the part before it is shown bold. The part after it is
 * appended on a second line after TextUtil styling with gray. Views are looked up only when a row
 * is first inflated and are then cached in a ViewHolder kept as the view's tag.
 */
package com.teldetix.mobileapp.schedule.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.ScheduleSailingData;
import com.teldetix.mobileapp.util.TextUtil;

import java.util.ArrayList;

public class SailingAdapter extends BaseAdapter {

	// Attributes
	private ArrayList<ScheduleSailingData.Schedule> mRowItems;
	private LayoutInflater mInflater;

	public SailingAdapter () {}

	public SailingAdapter(Activity activity, ArrayList<ScheduleSailingData.Schedule> rowItems) {
		this.mRowItems = rowItems;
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
		return id;
	}

	@Override
	public View getView(final int position, View container, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (container == null) {
			container = mInflater.inflate(R.layout.schedule_sailing_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.pol = (TextView)container.findViewById(R.id.sailing_pol);
			viewHolder.vessel = (TextView)container.findViewById(R.id.sailing_vessel);
			viewHolder.ts = (TextView)container.findViewById(R.id.sailing_ts);
			viewHolder.tsVessel = (TextView)container.findViewById(R.id.sailing_ts_vessel);
			viewHolder.pod = (TextView)container.findViewById(R.id.sailing_pod);
			viewHolder.transittime = (TextView)container.findViewById(R.id.sailing_tt);
			
			viewHolder.container = (LinearLayout)container.findViewById(R.id.sailing_item_container);

			container.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)container.getTag();
		}
		
		String pol = mRowItems.get(position).getPol();
		// Precondition: the value must contain a space, since with none lastIndexOf returns -1 and
		// substring(0, -1) throws. Example: "abc def ghi" splits only at the last space, giving
		// title "abc def" and date "ghi".
		String polTitle = pol.substring(0, pol.lastIndexOf(" "));
		String polDate = pol.substring(pol.lastIndexOf(" ") + 1, pol.length());
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(polTitle);
		// The bold span covers the whole title, from 0 to its length.
		ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, polTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// setText runs before the appends below, so a recycled row starts fresh instead of
		// accumulating lines from earlier positions.
		viewHolder.pol.setText(ssb);
		
		// The full date range, 0 to its length, is handed to TextUtil.setPartialTextColor with
		// #555555, and its result replaces ssb before being appended.
		ssb = TextUtil.setPartialTextColor(polDate, 0, polDate.length(), Color.parseColor("#555555"));
		
		viewHolder.pol.append("\n");
		viewHolder.pol.append(ssb);
		viewHolder.vessel.setText(mRowItems.get(position).getVessel());
		viewHolder.ts.setText(mRowItems.get(position).getTs());
		viewHolder.tsVessel.setText(mRowItems.get(position).getTsVessel());
		
		String pod = mRowItems.get(position).getPod(); 
		// Same rule as pol: split at the last space, which must exist, into a bold title and a
		// second-line date.
		String podTitle = pod.substring(0, pod.lastIndexOf(" "));
		String podDate = pod.substring(pod.lastIndexOf(" ") + 1, pod.length());
		
		SpannableStringBuilder ssb1 = new SpannableStringBuilder(podTitle);
		ssb1.setSpan(new StyleSpan(Typeface.BOLD), 0, podTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		viewHolder.pod.setText(ssb1);
		
		ssb1 = TextUtil.setPartialTextColor(podDate, 0, podDate.length(), Color.parseColor("#555555"));
		
		viewHolder.pod.append("\n");
		viewHolder.pod.append(ssb1);
		viewHolder.transittime.setText(mRowItems.get(position).getTransittime());

		return container;
	}

	/**
	 * UI elements containing data of each sailing schedule item.
	 *
	 */
	public class ViewHolder {

		// UI Resources.
		LinearLayout container;
		/**
		 * pol and pod receive multi-line spanned text built in getView; the other fields get plain
		 * strings.
		 */
		TextView pol;
		TextView vessel;
		TextView ts;
		TextView tsVessel;
		TextView pod;
		TextView transittime;
	}
}
