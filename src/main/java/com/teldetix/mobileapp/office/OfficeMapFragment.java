/*
 * Shows an office's map page in a web view with JavaScript on. newInstance stores the page address
 * in the fragment's arguments, and onCreateView reads it back and loads it. In the header, the
 * back button pops this screen off the back stack. The tracking button asks the host, through the
 * callback inherited from BaseFragment, to add a tracking search screen tagged "Tracking".
 */
package com.teldetix.mobileapp.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;

/**
 * The office's map page full screen, under the standard header.
 */
public class OfficeMapFragment extends BaseFragment {

	private static final String ARG_URL = "url";

	/**
	 * Keeping the URL in the arguments bundle rather than in a field lets it survive when the
	 * system recreates the fragment. onCreateView reads that argument, so the fragment has to be
	 * created here and not with its plain constructor.
	 */
	public static OfficeMapFragment newInstance(String url) {
		OfficeMapFragment frag = new OfficeMapFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.office_map_fragment, container, false);

		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title)).setText(R.string.office);
		// Consumes touches so they do not reach the office screen below.
		v.findViewById(R.id.office_map_header).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});

		WebView webview = (WebView) v.findViewById(R.id.office_map_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Keeps the map's links inside this web view, as the office screen does.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true tells the web view this client has
				// handled it.
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(getArguments().getString(ARG_URL));
		return v;
	}

	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both header buttons share this one listener, which tells them apart by view id.
			switch (v.getId()) {
			case R.id.btn_back:
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_track:
				mAddFragmentCallback.addFragment(TrackSearchFragment.newInstance(), "Tracking");
				break;
			}
		}
	};
}
