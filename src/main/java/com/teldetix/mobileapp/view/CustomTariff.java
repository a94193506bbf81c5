/*
 * A compound LinearLayout that inflates a tariff result item layout into itself and shows one
 * tariff's title, day term, currency, mode and terminal values, plus a list of detail rows. Both
 * constructors inflate the layout and cache the child views, so the setters depend on that having
 * run first. setTariffList adds one DemDetTariffDetailItemView per entry to an inner container and
 * keeps any rows already there.
 */
package com.teldetix.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.DemDetTariffData;
import com.teldetix.mobileapp.demdet.DemDetTariffDetailItemView;

import java.util.Vector;

public class CustomTariff extends LinearLayout {
	/**
	 * Kept so that setTariffList can build new row views after construction.
	 */
	private Context context = null;
	
	private TextView tv_title_key = null;
	private TextView tv_title_value = null;
	private TextView tv_day_term_value = null;
	private TextView tv_currency_value = null;
	private TextView tv_mode_value = null;
	private TextView tv_terminal_depot_value = null;
	
	private LinearLayout layout_data = null;

	public CustomTariff(Context context) {
		super(context);
		
		this.context = context;
		init();
	}
	
	public CustomTariff(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		init();
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated children become children of this view and the
		// findViewById calls below can reach them.
		inflater.inflate(R.layout.dem_det_tariff_result_tariff_item, this, true);
		
		tv_title_key = (TextView) findViewById(R.id.tv_title_key);
		tv_title_value = (TextView) findViewById(R.id.tv_title_value);
		tv_day_term_value = (TextView) findViewById(R.id.tv_day_term_value);
		tv_currency_value = (TextView) findViewById(R.id.tv_currency_value);
		tv_mode_value = (TextView) findViewById(R.id.tv_mode_value);
		tv_terminal_depot_value = (TextView) findViewById(R.id.tv_terminal_depot_value);
		
		layout_data = (LinearLayout) findViewById(R.id.layout_data);
	}
	
	public void setTitleKey(String text) {
		tv_title_key.setText(text);
	}
	
	public void setTitleValue(String title) {
		tv_title_value.setText(title);
	}
	
	public void setDayTermValue(String text) {
		tv_day_term_value.setText(text);
	}
	
	public void setCurrencyValue(String text) {
		tv_currency_value.setText(text);
	}
	
	public void setModeValue(String text) {
		// A null or empty value clears the field to "" instead of leaving earlier text in place.
		if(text != null && text.length()>0) {
			tv_mode_value.setText(text);
		} else {
			tv_mode_value.setText("");
		}
	}
	
	public void setTerminalValue(String text) {
		if(text != null && text.length()>0) {
			tv_terminal_depot_value.setText(text);
		} else {
			tv_terminal_depot_value.setText("");
		}
	}
	
	/**
	 * A null or empty list adds nothing. Existing rows are never removed, so calling this twice
	 * appends a second set, for example 3 entries followed by 3 more gives 6 rows.
	 */
	public void setTariffList(Vector<DemDetTariffData.Detail> list) {
		if(list != null && list.size() > 0) {
			for(int i=0; i<list.size(); i++) {
				DemDetTariffDetailItemView itemView = new DemDetTariffDetailItemView(context);
				itemView.setItem(list.get(i).getDays(),list.get(i).getCntr20(),list.get(i).getCntr40(),list.get(i).getCntr4h(),list.get(i).getCntr45());
				layout_data.addView(itemView);
			}
		}
	}
}
