/*
 * Compound row view for one tariff line: it inflates its own item layout into itself and keeps
 * references to five text cells. setItem then fills a day range and one value per container
 * column.
 */
package com.teldetix.mobileapp.demdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.R;

public class DemDetTariffDetailItemView extends LinearLayout {
	
	private TextView tv_days = null;
	private TextView tv_20 = null;
	private TextView tv_40 = null;
	private TextView tv_4h = null;
	private TextView tv_45 = null;
	
	public DemDetTariffDetailItemView(Context context) {
		super(context);
		// Both constructors call init, so the row has its children whether built in code or from
		// XML.
		init();
	}

	public DemDetTariffDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.dem_det_tariff_result_tariff_list_item,
				this,
				true);
		
		tv_days = (TextView)findViewById(R.id.tv_days);
		tv_20 = (TextView)findViewById(R.id.tv_20);
		tv_40 = (TextView)findViewById(R.id.tv_40);
		tv_4h = (TextView)findViewById(R.id.tv_4h);
		tv_45 = (TextView)findViewById(R.id.tv_45);
	}
	
	/**
	 * Arguments map one to one, in order, onto the day cell and the 20, 40, 4h and 45 columns.
	 */
	public void setItem(String days, String item20, String item40, String item4h, String item45) {
		tv_days.setText(days);
		tv_20.setText(item20);
		tv_40.setText(item40);
		tv_4h.setText(item4h);
		tv_45.setText(item45);
	}
}
