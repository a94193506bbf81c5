package com.teldetix.mobileapp;

/**
 * The Class Manifest.
 * Holds the application's own permission names.
 */
public final class Manifest
{
	
	/**
	 * The Class permission.
	 */
	public static final class permission
	{
		
		/** The Constant C2D_MESSAGE. */
		public static final java.lang.String C2D_MESSAGE =
				"com.teldetix.mobileapp.permission.C2D_MESSAGE";
	}
}
