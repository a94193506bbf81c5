package com.teldetix.mobileapp.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

/**
 * Text and size helpers shared by the screens: the letters-and-digits input filter, dp to pixel
 * conversion by the screen density, and partly coloured text.
 */
public class TextUtil {

	private static final Pattern ALPHA_NUM = Pattern.compile("^[a-zA-Z0-9]+$");

	private TextUtil() {}

	/** Drops any typed or pasted text that holds a character other than a letter or a digit. */
	public static InputFilter[] getAlphaNumFilter() {
		return new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if (!ALPHA_NUM.matcher(source.subSequence(start, end)).matches()) {
					return "";
				}
				return null;
			}
		} };
	}

	/** The screen's density: 1.0 at 160 dpi, 1.5 at 240, 2.0 at 320, 3.0 at 480. */
	public static float getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** The number of pixels that the given size in dp covers on this screen, rounded. */
	public static int dipToPixel(Context context, double dp) {
		return (int) (dp * getDisplayMetrics(context) + 0.5);
	}

	/** The text with the characters from start to end drawn in the given colour. */
	public static SpannableStringBuilder setPartialTextColor(String text, int start, int end, int color) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
}
