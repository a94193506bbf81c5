package com.teldetix.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The voyage gallery of the vessel schedule, declared in its layout with a background that sizes
 * the items. Its items are buttons, which would take each touch: the gallery takes the touches
 * over them itself, so that a drag scrolls it, a tap selects a voyage and its touch listener sees
 * the finger lift.
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
