/*
 * Shows search results handed over through fragment arguments as a list, and opens each row's
 * detail page in a WebView. Loading a detail URL shows a loading dialog, and only when the page
 * finishes does the WebView replace the list on screen. The Back button first hides a visible
 * WebView and brings the list back; only when the WebView is hidden does it pop the fragment.
 * Opening a detail rechecks the saved login state, and a logged-out user gets SettingLoginFragment
 * instead.
 */
package com.teldetix.mobileapp.booking;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.booking.adapter.BookingListAdapter;
import com.teldetix.mobileapp.data.BookingData;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;

public class BookingListFragment extends BaseFragment {
	
	private ArrayList<BookingData.Booking> mBookingList;
	private String mType;
	private WebView mBookingDetail;
	private ListView mBookingListView;
	
	/**
	 * Stores the list as a Serializable under "bookingData" and the type under "type"; onCreate
	 * reads both keys back, so the names must match.
	 */
	public static BookingListFragment newInstance(ArrayList<BookingData.Booking> bookingList, String type) {
		BookingListFragment f = new BookingListFragment();
		
		Bundle args = new Bundle();
        args.putSerializable("bookingData", bookingList);
        args.putString("type", type);
        f.setArguments(args);
        
        return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
            // Unchecked cast; it holds because newInstance stores an ArrayList of Booking under
            // this key.
            mBookingList = (ArrayList<BookingData.Booking>) getArguments().getSerializable("bookingData");
            mType = getArguments().getString("type");
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.booking_list, null);
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
		// "BKG" and "BL" pick the title; any other type leaves the layout's own title text.
		if(mType.equals("BKG")) {
			((TextView)v.findViewById(R.id.txt_title)).setText(R.string.txt_booking);
		} else if (mType.equals("BL")) {
			((TextView)v.findViewById(R.id.txt_title)).setText(R.string.txt_bl);
		}
		mBookingListView = (ListView) v.findViewById(R.id.booking_list);
		mBookingListView.setAdapter(new BookingListAdapter(getActivity(), mBookingList, mType));
		mBookingListView.setOnItemClickListener(listItemClickListener);
		mBookingDetail = (WebView) v.findViewById(R.id.booking_web);
		mBookingDetail.setBackgroundColor(Color.TRANSPARENT);
		mBookingDetail.setWebViewClient(new BookingWebClient());		
		// Together with the wide viewport and FAR default zoom, this starts detail pages zoomed
		// out, while the zoom settings let the user zoom in.
		mBookingDetail.setInitialScale(1);
		WebSettings set = mBookingDetail.getSettings();
		set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		set.setJavaScriptCanOpenWindowsAutomatically(true);
		set.setJavaScriptEnabled(true);
		set.setSupportZoom(true);
		set.setBuiltInZoomControls(true);
		set.setUseWideViewPort(true);
		set.setPluginState(WebSettings.PluginState.ON);
		
		return v;
	}
	
	View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
		
		BaseFragment frag = null;
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.btn_back:
					// Back closes the detail page before leaving the screen, so one press returns
					// to the list and the next pops the fragment.
					if(isWebviewVisible()) {
						hideWebview();						
					} else {						
						getFragmentManager().popBackStack();						
					}
					break;

				case R.id.btn_track:
					frag = TrackSearchFragment.newInstance();
					mAddFragmentCallback.addFragment(frag, "Tracking");
					break;
			}
		}
	};
	
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			PreferencesManager pm = PreferencesManager.getInstance();
			LoginSettingValues sValue = pm.loadSettingLoginProperties(getActivity());
			boolean isLogin = sValue.isLogin();
			
			if (isLogin) {
				// The row's position indexes mBookingList directly, so the adapter must show the
				// list in the same order. The list is hidden only later, in onPageFinished.
				mBookingDetail.loadUrl(mBookingList.get(position).getDetailURL());
			} else {
				BaseFragment frag = new SettingLoginFragment();
				mAddFragmentCallback.addFragment(frag, "");
			}
		}
		
	};
	
	/**
	 * Used by the Back handler to decide between hiding the detail page and popping the fragment.
	 */
	public boolean isWebviewVisible() {
		return mBookingDetail.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * Restores the list and hides the WebView without unloading its page.
	 */
	public void hideWebview() {
		log.info("hideWebview");
		mBookingDetail.setVisibility(View.INVISIBLE);
		mBookingListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Ties the loading dialog to page loads and swaps the list for the WebView once a page is
	 * loaded.
	 */
	public class BookingWebClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The loading dialog is hidden again in onPageFinished or onReceivedError.
			CustomDialog.showLoading(getActivity());
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			log.info("url : " + url);
			
			log.info("onPageFinished");
			// The WebView only becomes visible here, after a page has loaded.
			mBookingListView.setVisibility(View.INVISIBLE);
			mBookingDetail.setVisibility(View.VISIBLE);
			CustomDialog.hideLoading();
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			log.info("description" + description);
			
			// Hides the loading dialog when a load fails; this handler does not switch views.
			CustomDialog.hideLoading();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Defers to the default WebViewClient handling of each navigation.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
