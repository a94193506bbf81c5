/*
 * Shows one container specification image at full display width, chosen by the integer "StNum"
 * read from the "ToConSpec" shared preferences. onCreateView wires the header buttons, makes the
 * frame swallow touches, records the display width and passes the stored code to setContainerSpec.
 * setContainerSpec clears the image layout and maps the code to a drawable through one of the
 * set...Spec helpers, and each helper calls setconspec. setconspec decodes the bitmap, sizes a
 * wrapper row with setLinearLayoutHeight and adds the image, so dis_width and mainLinearLayout
 * must be set before it runs.
 */
package com.teldetix.mobileapp.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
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

public class ContainerSpecFragment extends BaseFragment {

	/**
	 * Holds the "ToConSpec" preferences; only the "StNum" key is read from them here.
	 */
	public SharedPreferences pref = null;
	public Display display = null;

	public LinearLayout mainLinearLayout = null;
	/**
	 * Display width in pixels, set in onCreateView and used by setLinearLayoutHeight as the target
	 * width; it stays 0 until then.
	 */
	public int dis_width = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.container_spec, null);

		v.findViewById(R.id.btn_back).setOnClickListener(
				headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(
				headerBtnClickListener);

		TextView title = (TextView) v.findViewById(R.id.txt_title);
		title.setText(R.string.title_container_spec);

		((LinearLayout) v.findViewById(R.id.frame))
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {						
						// Returning true consumes every touch on the frame, so the events do not
						// reach views lying beneath this fragment's layout.
						return true;
					}
				});

		display = ((WindowManager) v.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		dis_width = display.getWidth();

		pref = v.getContext().getSharedPreferences("ToConSpec",
				Context.MODE_PRIVATE);
		int StNum = pref.getInt("StNum", 1); // 지정한 default값 1을 주어 첫실행
												// 할때 StNum이 1, 리턴된다.
		Log.d("", "ContainerSpecFragment****" + StNum);

		// Only the codes 10, 20, ..., 130 add an image; any other value, including the default 1,
		// matches no case and leaves the image area empty.
		setContainerSpec(v, StNum);

		return v;
	}

	// Shows the spec image for the given container type code
	public void setContainerSpec(View v, int conspec_num) {
		mainLinearLayout = (LinearLayout) v
				.findViewById(R.id.information_conspec_linearlayout);
		// Clearing first keeps a repeated call from stacking a second image below the first; the
		// layout is kept in the field because setconspec adds to it.
		mainLinearLayout.removeAllViewsInLayout();

		switch (conspec_num) {
		case 10:
			set20DryContainerSpec(v);
			break;
		case 20:
			set40DryContainerSpec(v);
			break;
		case 30:
			set40HighCubicDryContainerSpec(v);
			break;
		case 40:
			set45DryContainerSpec(v);
			break;
		case 50:
			set20RefrigeratedContainerSpec(v);
			break;
		case 60:
			set40RefrigeratedContainerSpec(v);
			break;
		case 70:
			set20OpenTopContainerSpec(v);
			break;
		case 80:
			set40OpenTopContainerSpec(v);
			break;
		case 90:
			set20FlatRackContainerSpec(v);
			break;
		case 100:
			set40FlatRackContainerSpec(v);
			break;
		case 110:
			set40SuperRackContainerSpec(v);
			break;
		case 120:
			set40SuperRackContainerNBSpec(v);
			break;
		case 130:
			set40GarmentContainerSpec(v);
			break;

		default:
			break;
		}
	}

	public void set40SuperRackContainerNBSpec(View v) {
		setconspec(v, R.drawable.info13_40super);
	}

	public void set40SuperRackContainerSpec(View v) {
		setconspec(v, R.drawable.info12_40super);
	}

	public void set40FlatRackContainerSpec(View v) {
		setconspec(v, R.drawable.info11_40flat);
	}

	public void set20FlatRackContainerSpec(View v) {
		setconspec(v, R.drawable.info10_20flat);
	}

	public void set40GarmentContainerSpec(View v) {
		setconspec(v, R.drawable.info09_40garment);
	}

	public void set40OpenTopContainerSpec(View v) {
		setconspec(v, R.drawable.info08_40open);
	}

	public void set20OpenTopContainerSpec(View v) {
		setconspec(v, R.drawable.info07_20open);
	}

	public void set40RefrigeratedContainerSpec(View v) {
		setconspec(v, R.drawable.info06_40high);
	}

	public void set20RefrigeratedContainerSpec(View v) {
		setconspec(v, R.drawable.info05_20ref);
	}

	public void set45DryContainerSpec(View v) {
		setconspec(v, R.drawable.info04_45dry);
	}

	public void set40HighCubicDryContainerSpec(View v) {
		setconspec(v, R.drawable.info03_40high);
	}

	public void set40DryContainerSpec(View v) {
		setconspec(v, R.drawable.info02_40dry);
	}

	public void set20DryContainerSpec(View v) {
		setconspec(v, R.drawable.info01_20dry);
	}

	/**
	 * Keeps the aspect ratio by computing dis_width * height / width in doubles and truncating
	 * with the int cast; for example, a 1000x500 bitmap on a 720-pixel-wide display gives 720 *
	 * 500 / 1000 = 360.
	 */
	public int setLinearLayoutHeight(View v, Bitmap orgImg) {
		double layoutheight;
		layoutheight = (double) (dis_width) * (double) orgImg.getHeight()
				/ (double) orgImg.getWidth();
		return (int) layoutheight;
	}

	public void setconspec(View v, int id) {
		LinearLayout for_image1_ll;
		for_image1_ll = new LinearLayout(v.getContext());

		Bitmap orgImg = BitmapFactory.decodeResource(getResources(), id);

		int Mainorglayout_height = setLinearLayoutHeight(v, orgImg);
		// orgImage 레이아웃에 적용
		LinearLayout.LayoutParams ll_Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Mainorglayout_height);
		// The row fills the parent width and takes the scaled height, so the image area follows
		// the picture's proportions.
		for_image1_ll.setLayoutParams(ll_Param);
		for_image1_ll.setGravity(Gravity.CENTER_VERTICAL);

		mainLinearLayout.addView(for_image1_ll);

		ImageView for_image1 = new ImageView(v.getContext());
		for_image1.setImageBitmap(orgImg);
		// FIT_START scales the bitmap to fit inside the row, aligned to the top-left, and the
		// image view is given the computed height as its maximum.
		for_image1.setScaleType(ImageView.ScaleType.FIT_START);
		for_image1.setMaxHeight(Mainorglayout_height);

		for_image1_ll.addView(for_image1);

	}

	/**
	 * The back button pops the fragment manager's back stack; the track button hands a new
	 * TrackSearchFragment to mAddFragmentCallback under the tag "Tracking".
	 */
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		BaseFragment frag = null;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				ContainerSpecFragment.this.getFragmentManager().popBackStack();
				break;
			case R.id.btn_track:
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};

}
