/*
 * Loads one fixed page, ServiceProfile.jsp under UrlInfo.DEFAULT_URL, into a web view with
 * JavaScript on, each time the view is created. It wires the header so that back pops this
 * fragment and the tracking button adds a tracking search screen tagged "Tracking". It takes no
 * arguments, so the plain constructor is enough, unlike the office map screen.
 */
package com.teldetix.mobileapp.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.common.UrlInfo;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;

/**
 * Service profile: the line's service profile page from its mobile site, in a web view under the
 * standard header.
 */
public class ScheduleServiceProfileFragment extends BaseFragment {

	/**
	 * Public and static, so other code can use the same page address without creating the
	 * fragment. It is joined to DEFAULT_URL with no separator in between.
	 */
	public static final String SERVICE_PROFILE_URL = UrlInfo.DEFAULT_URL + "ServiceProfile.jsp";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.schedule_service_profile, container, false);

		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_schedule_service_profile);
		// Consumes touches so they do not reach the screen below this fragment.
		v.findViewById(R.id.frame).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, android.view.MotionEvent event) {
				return true;
			}
		});

		WebView webview = (WebView) v.findViewById(R.id.wv_service_profile);
		webview.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient makes links on the page load in this web view instead of
		// being passed to a browser app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(SERVICE_PROFILE_URL);
		return v;
	}

	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Pops the back stack, which returns to the screen that was under this one.
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_track:
				mAddFragmentCallback.addFragment(TrackSearchFragment.newInstance(), "Tracking");
				break;
			}
		}
	};
}
