package com.teldetix.mobileapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.teldetix.mobileapp.R;

/**
 * Holds at most one loading dialog in a static field for the whole process.
 */
public class CustomDialog {
	private static final String TAG = "CustomDialog";
	private static Dialog dlgLoading;

	public static void showLoading(Activity context) {

		ProgressBar pb = new ProgressBar(context);// 코드에서 ProgressBar 객체를 생성
		Log.i(TAG, "showLoading");

		// Dismisses a dialog still showing from an earlier call before replacing the reference, so
		// hideLoading always reaches the one on screen.
		hideLoading();
		dlgLoading = new Dialog(context, R.style.TransDialog);
		dlgLoading.addContentView(pb, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dlgLoading.show();
	}

	/**
	 * Safe to call when nothing was shown. The reference is kept after dismissing, and isShowing
	 * then reports false.
	 */
	public static void hideLoading() {

		Log.i(TAG, "hideLoading1");
		if (dlgLoading != null) {
			dlgLoading.dismiss();
			Log.i(TAG, "hideLoading2");
		}
	}

	public static boolean isShowing(){
		boolean result = false;
		if (dlgLoading != null && dlgLoading.isShowing()){
			result = true;
		}
		return result;
	}

}
