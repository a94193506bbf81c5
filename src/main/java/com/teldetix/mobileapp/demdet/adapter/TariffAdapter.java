/*
 * Feeds a list view with tariff detail rows, one row per element of the vector passed in, each
 * showing a days value and four container figures. getView inflates a row layout only when no
 * recycled view is offered and caches its five text views in a ViewHolder stored as the view's
 * tag, so recycled rows skip the findViewById lookups.
 */
package com.teldetix.mobileapp.demdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.DemDetTariffData;

import java.util.Vector;

/**
 * Tariff List Adapter.
 *
 */
public class TariffAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, which the adapter keeps by reference rather than
     * copying.
     */
    private Vector<DemDetTariffData.Detail> mDetailItems =  new Vector<DemDetTariffData.Detail>();
    private LayoutInflater inflater;
    /**
     * constructor.
     * @param context context
     * @param detailItems tariff detail rows to show
     */
    public TariffAdapter(final Context context, final Vector<DemDetTariffData.Detail> detailItems) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDetailItems = detailItems;
    }
    @Override
    public int getCount() {
        return mDetailItems.size();
    }

    @Override
    public DemDetTariffData.Detail getItem(final int position) {
        return mDetailItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Position doubles as the id, so an id matches the same row only while the vector's order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder viewholder;
        DemDetTariffData.Detail item = getItem(position);

        View v = convertView;
        // A null convertView means there is no row to recycle; otherwise the tag set below on
        // first inflation supplies the cached text views.
        if (v == null) {
            // Passing false keeps the inflater from attaching the row to parent, which the list
            // does itself, while parent's layout params are still applied.
            v = inflater.inflate(R.layout.dem_det_tariff_result_tariff_list_item, parent, false);
            viewholder = new ViewHolder();
            viewholder.tv_days = (TextView) v.findViewById(R.id.tv_days);
            viewholder.tv_20 = (TextView) v.findViewById(R.id.tv_20);
            viewholder.tv_40 = (TextView) v.findViewById(R.id.tv_40);
            viewholder.tv_4h = (TextView) v.findViewById(R.id.tv_4h);
            viewholder.tv_45 = (TextView) v.findViewById(R.id.tv_45);
            v.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) v.getTag();
        }

        viewholder.tv_days.setText(item.getDays());
        viewholder.tv_20.setText(item.getCntr20());
        viewholder.tv_40.setText(item.getCntr40());
        viewholder.tv_4h.setText(item.getCntr4h());
        viewholder.tv_45.setText(item.getCntr45());

        return v;
    }

    /**
     * view holder.
     */

    public class ViewHolder {
        private TextView tv_days;
        private TextView tv_20;
        private TextView tv_40;
        private TextView tv_4h;
        private TextView tv_45;
    }
}
