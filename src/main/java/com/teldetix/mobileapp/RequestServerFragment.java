package com.teldetix.mobileapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.util.CustomDialog;

import java.util.HashMap;

/**
 * The Class RequestServerFragment.
 * 
 * @description Fragment에서 Webservice를 수행하기위한 Library.
 * @fileName RequestServerFragment.java
 */
public abstract class RequestServerFragment extends BaseFragment
{
	/** The m request task. */
	protected RequestServerTask	mRequestTask;
	
	/**
	 * The Class RequestServerTask.
	 */
	public class RequestServerTask extends AsyncTask<Void, Void, String>
	{
		
		/** The m url. */
		private String				mUrl;
		
		/** The m param. */
		private HashMap<String, String>	mParam;
		
		/** The m class. */
		private Class<?>			mClass;
		
		/** The m activity. */
		private Activity			mActivity;
		
		/**
		 * Instantiates a new request server task.
		 * 
		 * @param activity
		 *            the activity
		 * @param url
		 *            the url
		 * @param param
		 *            the param
		 * @param _class
		 *            the _class
		 */
		public RequestServerTask( Activity activity, String url, HashMap<String, String> param,
				Class<?> _class )
		{
			// activity may be null. onPreExecute then shows no loading indicator.
			this.mUrl = url;
			this.mParam = param;
			this.mClass = _class;
			this.mActivity = activity;
			
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
		 */
		@Override
		protected String doInBackground( Void... params )
		{
		
			// This runs on a worker thread, so requestServer must not touch views. A non-empty
			// return value is shown in a popup.
			return requestServer( this.mUrl, this.mParam, this.mClass );
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onCancelled()
		 */
		@Override
		protected void onCancelled( )
		{
			super.onCancelled( );
			// A cancelled task never reaches onPostExecute, so the loading indicator is hidden
			// here too.
			CustomDialog.hideLoading( );
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		protected void onPostExecute( String result )
		{
		
			super.onPostExecute( result );
			
			log.info( "onPostExecute" );
			CustomDialog.hideLoading( );
			// The popup appears only if no CustomDialog is still showing after hideLoading. A null
			// or empty result shows nothing.
			if ( !CustomDialog.isShowing( ) )
			{
				// Show the returned message in a popup
				if ( result != null && result.length( ) > 0 )
				{
					DialogManager.openDialog( this.mActivity, "Information", result,
							new android.content.DialogInterface.OnClickListener( )
							{
							
												// OK only dismisses the popup.
												public void onClick( DialogInterface dialog,
														int which )
												{
												}
											} );
				}
			}
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute( )
		{
		
			super.onPreExecute( );
			if ( this.mActivity != null )
			{
				CustomDialog.showLoading( this.mActivity );
			}
			
		}
	}
	
	/**
	 * Request server.
	 * 
	 * @param url
	 *            the url
	 * @param param
	 *            the param
	 * @param c
	 *            the c
	 * @return the string
	 */
	protected abstract String requestServer( String url, HashMap<String, String> param, Class<?> c );
	
}
