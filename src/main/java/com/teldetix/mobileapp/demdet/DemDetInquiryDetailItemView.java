/*
 * A compound list row that inflates the inquiry-detail item layout into itself and fills its six
 * value labels from the strings passed to setItem.
 */
package com.teldetix.mobileapp.demdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DemDetInquiryDetailItemView extends LinearLayout{
	
	private TextView tv_kind_value = null;
	private TextView tv_from_value = null;
	private TextView tv_to_value = null;
	private TextView tv_day_value = null;
	private TextView tv_rate_value = null;
	private TextView tv_amount_value = null;
	
	public DemDetInquiryDetailItemView(Context context) {
		super(context);
		init();
	}
	
	public DemDetInquiryDetailItemView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	/**
	 * Inflating with attachToRoot true makes this LinearLayout the parent of the layout's views,
	 * so the findViewById lookups below search them. Both constructors run this before setItem can
	 * be called, otherwise the label fields would still be null.
	 */
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.dem_det_inquiry_detail_list_item, this, true);
	
		tv_kind_value = (TextView)findViewById(R.id.tv_kind_value);
		tv_from_value = (TextView)findViewById(R.id.tv_from_value);
		tv_to_value = (TextView)findViewById(R.id.tv_to_value);
		tv_day_value = (TextView)findViewById(R.id.tv_day_value);
		tv_rate_value = (TextView)findViewById(R.id.tv_rate_value);
		tv_amount_value = (TextView)findViewById(R.id.tv_amount_value);
	}
	
	public void setItem(final String kind, final String from, final String to, final String day, final String rate, final String amount, final String currency){
		tv_kind_value.setText(kind);
		tv_from_value.setText(from);
		tv_to_value.setText(to);
		tv_day_value.setText(day);
		tv_rate_value.setText(rate);
		// Amount and currency share one label on two lines: amount "120" and currency "USD" show
		// as 120 with (USD) on the next line.
		tv_amount_value.setText(amount + "\n(" + currency + ")");
	}
	
	/**
	 * Parses a yyyyMMdd string and reformats it as abbreviated month, day and year joined by
	 * hyphens. On a ParseException it prints the stack trace and returns null.
	 */
	private String dateFormatChange(String date_){
    	SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd");
    	SimpleDateFormat newFormat = new SimpleDateFormat("MMM-dd-yyyy");
    	Date date;
    	String str = null;

    	try {

    		date = originalFormat.parse(date_);
    		str = newFormat.format(date);

    	} catch (ParseException e) {
    		e.printStackTrace();
    	}

    	return str;
    }
}
