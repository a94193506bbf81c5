/*
 * Shows a static About Us page that stacks five drawable images vertically, each stretched to the
 * full screen width. onCreateView reads the display width first, clears the target layout, and
 * then calls setaboutus_display once per image. setaboutus_display relies on
 * setLinearLayoutHeight, which uses the stored width to keep each image's aspect ratio. Header
 * buttons either pop this fragment off the back stack or open the tracking search.
 */
package com.teldetix.mobileapp.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;

public class AboutUsFragment extends BaseFragment {

	public Display display = null;
	public LinearLayout mainLinearLayout = null;
	public int dis_width = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.about_us, null);
		
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_about_us);
		
		
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
			
			// Returning true consumes every touch on the frame, so taps never reach views lying
			// behind this fragment.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		/********* aboutus image size **********/
		final WindowManager w = (WindowManager) v.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		display = w.getDefaultDisplay();
		// Every image is scaled to this pixel width, and setaboutus_display reads it, so it must
		// be set before the first image is added.
		dis_width = display.getWidth();

		mainLinearLayout = (LinearLayout) v
				.findViewById(R.id.information_aboutus_linearlayout);
		// Clears any children the layout file placed here, so only the five images below show, top
		// to bottom in call order.
		mainLinearLayout.removeAllViewsInLayout();
		/********* aboutus image display **********/ 

		setaboutus_display(v, R.drawable.aboutus_720_img01);
		setaboutus_display(v, R.drawable.aboutus_720_img02);

		setaboutus_display(v, R.drawable.aboutus_720_img03);
		setaboutus_display(v, R.drawable.aboutus_720_img04);
		setaboutus_display(v, R.drawable.aboutus_720_img05);

		return v;
	}
	
	/********* display setting **********/
	// height of the image scaled to the display width, keeping its aspect ratio
	public int setLinearLayoutHeight(View v, Bitmap orgImg) {

		// Scales the bitmap height by display width over bitmap width in double arithmetic,
		// truncating only at the end. For example, a 720x1500 image on a 1080-pixel display gives
		// 1080*1500/720 = 2250.
		double layoutheight = 0;
		layoutheight = ( (double)dis_width * orgImg.getHeight()  )/ orgImg.getWidth();

		return (int) layoutheight;

	}

	/**
	 * Back pops the fragment manager's back stack; Track opens a new TrackSearchFragment under the
	 * tag "Tracking" through the callback supplied by BaseFragment.
	 */
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		
		BaseFragment frag = null;
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_back :
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_track :
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
				
			}
				
		}
	};
	
	
	// about us image display
	public void setaboutus_display(View v, int id) {
		// Each image gets its own full-width wrapper whose fixed height is the scaled height, so
		// the wrapper, not the ImageView, sets the row size.
		LinearLayout for_image1_ll = new LinearLayout(v.getContext());
		Bitmap orgImg = BitmapFactory.decodeResource(getResources(), id);
		int layoutHeight = setLinearLayoutHeight(v, orgImg);
		LinearLayout.LayoutParams ll_Param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight);
		for_image1_ll.setLayoutParams(ll_Param);
		for_image1_ll.setGravity(Gravity.CENTER_VERTICAL);
		mainLinearLayout.addView(for_image1_ll);

		ImageView for_image1 = new ImageView(v.getContext());
		for_image1.setImageBitmap(orgImg);
		// FIT_START keeps the aspect ratio and pins the image to the top-left, and the max height
		// stops it from growing past the wrapper.
		for_image1.setScaleType(ImageView.ScaleType.FIT_START);
		for_image1.setMaxHeight(layoutHeight);
		for_image1_ll.addView(for_image1);
	}
	/********* display setting **********/
}
