package com.teldetix.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The voyage gallery of the vessel schedule, declared in its layout with a background that sizes
 * the items.
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
