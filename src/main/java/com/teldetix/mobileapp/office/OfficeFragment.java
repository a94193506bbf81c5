/*
 * Lets the user pick a company office by drilling down from continent to nation to city in three
 * stacked popups, then shows that office's address, phone, fax, web page and staff list. Each
 * popup step starts a RequestServerTask with a URL, optional parameters and a result class, and
 * the overridden requestServer posts with those same values and branches on the type of object
 * returned, pushing view updates through runOnUiThread. The chosen nation and city live in fields
 * that later drive the info request, the header texts and the bookmark stored in the local OFFICE
 * table. The screen can also open straight onto an office from the bookmark list through the
 * static CheckBookmarkStart state, which onDestroy clears.
 */
package com.teldetix.mobileapp.office;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.bookmark.BookmarkFragment;
import com.teldetix.mobileapp.data.OfficeCityData;
import com.teldetix.mobileapp.data.OfficeContinentData;
import com.teldetix.mobileapp.data.OfficeInfoData;
import com.teldetix.mobileapp.data.OfficeNationData;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.db.OfficeTableController;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CheckBookmarkStart;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.DateUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The request* methods differ only in the result class and parameters they pass, so requestServer
 * can tell the four kinds of response apart by the returned object's type alone.
 */
public class OfficeFragment extends RequestServerFragment{


	/**
	 * Whether the current city is bookmarked: set_officebookmark flips it on each tap, and
	 * check_officebookmark overwrites it from the database.
	 */
	public Boolean Bookmark_check =false;
    private Activity mActivity;
	 private Button mSelectBtn,mOfficeMapBtn;
	 /**
	  * Parallel to the rows of the matching list views: a click position is used directly as an
	  * index here, so each array must be the one built with the adapter currently on screen.
	  */
	 private String[] mOfficeNationListnames,mOfficeContinentListnames,mOfficeCityListnames;
	 private ListView mOfficeContinentlistListView,mOfficeNationlistListView,mOfficeCitylistListView;
	 private LinearLayout mofficecontinentPopupLayout,mofficenationPopupLayout,mofficecityPopupLayout;
	private View mOfficeBookmarkBtn; 
	/**
	 * Items from the last continent response; requestServer_Nation turns a clicked position into a
	 * continent code through this list.
	 */
	private ArrayList<OfficeContinentData.OfficeContinentDataItem> mOfficeContinentItems;
	 private ArrayList<OfficeNationData.OfficeNationDataItem> mOfficeNationItems;
	 private ArrayList<OfficeCityData.OfficeCityDataItem> mOfficeCityItems;
	 /**
	  * Null when no office info has loaded or the last info response was rejected; setOfficeMap
	  * returns early in that case.
	  */
	 private OfficeInfoData mOfficeInfoItems;
	 /**
	  * Continent code from the last continent click, sent again with the city request.
	  */
	 private String mContinent;
	 /**
	  * Set by the list clicks or by the bookmark start; used as request parameters, header texts
	  * and as the bookmark key (the city alone).
	  */
	 private String selected_nation=null,selected_city=null;
	WebView webview;
	
/*****************
   layout resource
 *****************/
	 public LinearLayout mainLinearLayout=null,office_info_linearlayout=null;
	 public TextView tvNote_formargin=null;
	 /**
	  * The inflated root view; later methods look their views up through it, so they only work
	  * after onCreateView has run.
	  */
	 View v =null;
	 /**
	  * Number of staff blocks makeOfficestaff_List builds; requestServer sets it from the info
	  * response, and 0 gives just a divider line.
	  */
	 public int office_member = 0;
	 TextView update_txt=null;
	 Button update_bttxt=null;
	 public Display display = null;
	  /**
	   * Screen width in pixels captured in onCreateView; the department column is sized from it.
	   */
	  public int dis_width = 0;
	
	  @Override
	  public void onAttach(Activity activity) {
	    // Kept for the database controllers, adapters and runOnUiThread calls made from the
	    // request callbacks.
	    mActivity = activity;
	    super.onAttach(activity);
       
	    log.info("onAttach()");
	  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     v = inflater.inflate(R.layout.office_fragment, null);
     LinearLayout l_entire = (LinearLayout)v.findViewById(R.id.office_linearlayout);
     // Returning true consumes every touch reaching the root layout, so taps on empty areas are
     // not passed on to views beneath this fragment.
     l_entire.setOnTouchListener(new OnTouchListener() 
     {
          public boolean onTouch(View v, MotionEvent event) 
          {
              return true;
          }           
     });
  	// Back and track share headerBtnClickListener, which switches on the clicked view's id.
  	v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
     v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
     
     ((TextView)v.findViewById(R.id.txt_title)).setText(R.string.office);
     display = ((WindowManager)v.getContext().getSystemService(
   		    Context.WINDOW_SERVICE )).getDefaultDisplay();
	  dis_width = display.getWidth();
     //Bottom
	  mSelectBtn = (Button) v.findViewById(R.id.office_btn_forpopup);
	  mSelectBtn.setOnClickListener(selectBtnClickLitener);
	  //Popup Layer:1Step consist of Continent Nation City
	  mofficecontinentPopupLayout = (LinearLayout) v.findViewById(R.id.continent_popup_container);
	  // As with the root, the popup containers swallow touches so taps on a popup's background do
	  // not reach the content behind it.
	  mofficecontinentPopupLayout.setOnTouchListener(new OnTouchListener() 
      {
           public boolean onTouch(View v, MotionEvent event) 
           {
               return true;
           }           
      });
	  // Each close button goes through popupBtnClickListener, which steps back one level rather
	  // than closing the whole picker.
	  v.findViewById(R.id.popup_office_continent_close).setOnClickListener(popupBtnClickListener);
	  mofficenationPopupLayout = (LinearLayout) v.findViewById(R.id.nation_popup_container);
	  mofficenationPopupLayout.setOnTouchListener(new OnTouchListener() 
      {
           public boolean onTouch(View v, MotionEvent event) 
           {
               return true;
           }          
      });
	  v.findViewById(R.id.popup_office_nation_close).setOnClickListener(popupBtnClickListener);
	  mofficecityPopupLayout = (LinearLayout) v.findViewById(R.id.city_popup_container);
	  mofficecityPopupLayout.setOnTouchListener(new OnTouchListener() 
      {
           public boolean onTouch(View v, MotionEvent event) 
           {
               return true;
           }            
      });
	  v.findViewById(R.id.popup_office_city_close).setOnClickListener(popupBtnClickListener);
	  
	  //function that view info of office 
	  webview = (WebView) v.findViewById(R.id.webview);
	  // The office page is shown with JavaScript and DOM storage on, and zoom allowed without
	  // on-screen zoom controls.
	  WebSettings webSettings = webview.getSettings();
	  webSettings.setJavaScriptEnabled(true);
	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	webSettings.setSupportZoom(true);
	webSettings.setBuiltInZoomControls(false);
	webSettings.setDomStorageEnabled(true);
	webSettings.setPluginState(WebSettings.PluginState.ON);		
	// Sends a fixed mobile browser user agent instead of the WebView's own.
	webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.1; en-us; google_sdk Build/ERD79) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
	webview.setVerticalScrollBarEnabled(false) ;
	webview.setHorizontalScrollBarEnabled(false);
  // On touch down the parent is asked not to intercept, so drags pan the page instead of scrolling
  // the outer layout; touch up hands control back.
  webview.setOnTouchListener(new OnTouchListener() {
  
      @Override
  public boolean onTouch(View v, MotionEvent event) {
           switch (event.getAction()){
               case MotionEvent.ACTION_DOWN:{
                   v.getParent().requestDisallowInterceptTouchEvent(true);
                   break;
               }
               case MotionEvent.ACTION_UP:{
                   v.getParent().requestDisallowInterceptTouchEvent(false);
                   break;
               }
           }
           return false; //to allow subview to handle the action too.(make click working for webview)
  }
  });  
      	// Reset for each new view; the real state is read from the database by
      	// check_officebookmark once office info arrives.
      	Bookmark_check=false;
      	mOfficeBookmarkBtn = v.findViewById(R.id.office_bookmark_btn);
      	mOfficeBookmarkBtn.setOnClickListener(selectBtnClickLitener);
       mOfficeMapBtn = (Button) v.findViewById(R.id.office_map_btn);
       mOfficeMapBtn.setOnClickListener(selectBtnClickLitener);
       mainLinearLayout=(LinearLayout)v.findViewById(R.id.office_memberinfo);
       office_info_linearlayout =(LinearLayout)v.findViewById(R.id.office_linearlayout2);
       // Called last because it may start the info request whose result fills the views bound
       // above.
       check_bookmark_start();
    	      
     return v;
  }
  
  
  @Override
  public void onDestroyView() {
  	super.onDestroyView();
  	 // On leaving, refreshes the bookmark list fragment if one is registered under the tag
  	 // "Bookmark", so a bookmark added or removed here shows up there.
  	 BookmarkFragment f =(BookmarkFragment)getActivity().getSupportFragmentManager().findFragmentByTag("Bookmark");
  	  if(f != null)
  	f.setListViewItems();
    }
  
/**
 * When the screen was opened from a bookmark, CheckBookmarkStart carries the nation and city, and
 * the office info is requested directly without the popups. The request is made only with a
 * non-null city, and the nation is also compared with the "Select Office" literal.
 */
public void check_bookmark_start(){
	Log.d("","check_bookmark_start  ||||||||||"+CheckBookmarkStart.isOffice_bm_start());
    if(CheckBookmarkStart.isOffice_bm_start()==true){
    	//case comming press Office list at Bookmark list
     selected_nation=CheckBookmarkStart.getNation();
       selected_city=CheckBookmarkStart.getCity();
     if(selected_nation!="Select Office" && selected_city!=null){
       requestServer_officeinfo(selected_nation,selected_city);
     	}

  }
  }

@Override
public void onResume(){
	 super.onResume();
	Log.d("","onResume CheckBookmarkStart ||||||||||||||||"+CheckBookmarkStart.isOffice_bm_start());

}
  
@Override
public void onDestroy() {
	// Clearing the static start state means the next time this screen opens it starts with the
	// popups instead of reloading the last bookmark.
	CheckBookmarkStart.setOffice_bm_start(false);
	CheckBookmarkStart.setCity(null);
	CheckBookmarkStart.setNation(null);
	super.onDestroy();
    Log.d("","onDestroy CheckBookmarkStart |||||||||||||||"+CheckBookmarkStart.isOffice_bm_start()); 
	
}
   
  /**
   * Back pops the fragment back stack; track adds a tracking search fragment via
   * mAddFragmentCallback. The staff e-mail views also use this listener, but they are given no id,
   * so no case matches for them.
   */
  View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
  	private BaseFragment frag = null;
  	
  	@Override
  	public void onClick(View view) {
  		Log.d("","headerBtnClickListener ||||||||||||||||||||||||");
  		switch(view.getId()) {
  			case R.id.btn_back:
  				getFragmentManager().popBackStack();
  				break;
  				
  			case R.id.btn_track:            
  				frag = TrackSearchFragment.newInstance();
  				mAddFragmentCallback.addFragment(frag, "Tracking");         
  	            break;

  		}
  	}
  };
 
 /**
  * Shared by the select, bookmark and map buttons.
  */
 View.OnClickListener selectBtnClickLitener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			
			case R.id.office_bookmark_btn:
				Log.d("","office_bookmark_btn ||||||||||||||||||||||||");
				set_officebookmark(v);
				break;
			
			case R.id.office_btn_forpopup:
				Log.d("","selectBtnClickLitener ||||||||||||||||||||||||");
				// The continent popup is shown at once and filled when the response arrives; until
				// then it shows whatever list was set last.
				mofficecontinentPopupLayout.setVisibility(View.VISIBLE);
				requestServer_ContinentData();
				break;
			case R.id.office_map_btn:
				setOfficeMap();
				break;
			}
		}
	};
	
	/**
	 * Closing the nation popup reopens the continent one and closing the city popup reopens the
	 * nation one, so the user walks back one step at a time.
	 */
	View.OnClickListener popupBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			
			case R.id.popup_office_continent_close:
				mofficecontinentPopupLayout.setVisibility(View.INVISIBLE);
				break;
				
			case R.id.popup_office_nation_close:
				mofficenationPopupLayout.setVisibility(View.INVISIBLE);
				// when the nation popup closes, go back to the continent popup
				mofficecontinentPopupLayout.setVisibility(View.VISIBLE);
				break;
				
			case R.id.popup_office_city_close:
				mofficecityPopupLayout.setVisibility(View.INVISIBLE);
				mofficenationPopupLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	/**
	 * The position indexes mOfficeContinentItems, whose order matches the names shown because both
	 * come from the same list in the same order.
	 */
	OnItemClickListener continentlistItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			mofficecontinentPopupLayout.setVisibility(View.INVISIBLE);
			mofficenationPopupLayout.setVisibility(View.VISIBLE);
			requestServer_Nation(position);
			Log.d("","onItemClick position ==========="+position);
		}
	};
	
	/**
	 * The nation's display name, not a code, is what gets stored and sent to the server.
	 */
	OnItemClickListener nationlistItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			mofficenationPopupLayout.setVisibility(View.INVISIBLE);
			mofficecityPopupLayout.setVisibility(View.VISIBLE);
			selected_nation=mOfficeNationListnames[position];

			requestServer_City(selected_nation);
			Log.d("","nationlistItemClickListener position ==========="+position);
		}
	};
	/**
	 * The info area is made visible before the response arrives; the response then fills it,
	 * resets it, or hides it if nothing came back.
	 */
	OnItemClickListener citylistItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			mofficecityPopupLayout.setVisibility(View.INVISIBLE);
			office_info_linearlayout.setVisibility(View.VISIBLE);
			selected_city=mOfficeCityListnames[position];
			requestServer_officeinfo(selected_nation,selected_city);
			Log.d("","citylistItemClickListener position ==========="+position);
		}
	};
	 
	public void setOfficeMap(){
			// An office whose details did not come has no map page to show.
			if(mOfficeInfoItems == null) return;
			// Opens the map screen for the office's URL, added under the tag "Office".
			BaseFragment frag = OfficeMapFragment.newInstance(mOfficeInfoItems.getOfficeInfo().getUrl());
			mAddFragmentCallback.addFragment(frag, "Office");	
	}
	
	/**
	 * Toggles the bookmark for selected_city. The button image and flag switch before the database
	 * write; when insert or remove reports failure, check_officebookmark re-reads the table and
	 * puts both back. A SQLiteException is only printed, with no toast and no reset. Example: with
	 * "Busan" bookmarked, a tap removes the row keyed {"Busan"}.
	 */
	public void set_officebookmark(View v) {
		if(Bookmark_check==false)
		{ 
			mOfficeBookmarkBtn.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bookmark_a_ico));
			Bookmark_check=true;
			//DB Sava Item
			TableController tableController = null;
			// Closed in the finally block, so the controller is released whether the insert
			// succeeds, fails or throws.
			tableController = (OfficeTableController)TableFactory.createTableController(mActivity, "OFFICE");
			try {
				String[] args = getInsertArgument();
				boolean isSuccess = tableController.insert(args);
				
				if(isSuccess) {
					Toast.makeText(v.getContext(), "Bookmark is added", Toast.LENGTH_SHORT ).show();
					}
				else {
					Toast.makeText(v.getContext(), "Failed to add due to network problem.", Toast.LENGTH_SHORT).show();
					check_officebookmark();
				}
			}
			catch(SQLiteException se) {
				se.printStackTrace();
			}
			finally {
				tableController.close();
			}
		} else if(Bookmark_check==true)
		{	
				mOfficeBookmarkBtn.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bookmark_d_ico));
				Bookmark_check=false;
				TableController tableController=null;
				tableController = (OfficeTableController)TableFactory.createTableController(mActivity, "OFFICE");
				try {
					// Removal is keyed on the city name alone, the same key checkData looks up.
					String[] args = {selected_city};
					boolean isSuccess = tableController.remove(args);
					if(isSuccess) {
						Toast.makeText(v.getContext(), "Bookmark is removed", Toast.LENGTH_SHORT).show();
					}
					else {						
						Toast.makeText(v.getContext(), "Failed to add due to network problem.", Toast.LENGTH_SHORT).show();
						check_officebookmark();
					}
				}
				catch(SQLiteException se) {
					se.printStackTrace();
				} 
				finally {				
						tableController.close();
					}
				}
			}
	
	
	/**
	 * Builds the positional insert row: title, current time, the continent field (filled with the
	 * nation name) and a remark (the city again). For nation "Korea" and city "Busan" this gives
	 * {"Busan", now, "Korea", "Busan"}.
	 */
	private String[] getInsertArgument() {
	  String title = selected_city;
	  String register_date = DateUtil.getCurrentTime();
	  String continent = selected_nation;
	  String remark =  selected_city;
	  Log.d("","getInsertArgument "+title+" "+register_date+" "+continent+" "+remark);
		String[] args = {	
			title,
			register_date,
			continent,
			remark
			};
		return args;

	}
	
	/**
	 * Copies each continent description into the names array, wraps each in a one-key map under
	 * "title", and binds them through a SimpleAdapter to R.id.menu_list_item rows. An empty list
	 * leaves an empty names array and the list view untouched. Runs from runOnUiThread in
	 * requestServer.
	 */
	public void setOfficeContinentList_Items(ArrayList<OfficeContinentData.OfficeContinentDataItem> items) {
		mOfficeContinentListnames = new String[items.size()]; 
		if(items != null && items.size() > 0) {
			for(int i = 0; i<items.size(); i++) {
				mOfficeContinentListnames[i] = items.get(i).getContinentdesc();
				Log.d("","getContinentdesc = "+mOfficeContinentListnames[i]);				
			}
			List<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
			for(int j=0; j<mOfficeContinentListnames.length; j++) {
				HashMap<String,Object> hm =new HashMap<String,Object>();
				hm.put("title",mOfficeContinentListnames[j]);				
				data.add(hm);
			}				
			SimpleAdapter adapter = new SimpleAdapter(mActivity, data,R.layout.officelist_view_item,new String[]{"title"},new int[]{R.id.menu_list_item});				
			// The list view is looked up and its adapter replaced on every response, so each new
			// list fully replaces the old rows.
			mOfficeContinentlistListView =(ListView)v.findViewById(R.id.officecontinentlist_listview);
			mOfficeContinentlistListView.setAdapter(adapter);
			mOfficeContinentlistListView.setOnItemClickListener(continentlistItemClickListener);
		}
	}	
	
	/**
	 * Fills the header from the loaded office info: the select button shows the nation, then city
	 * title, address, phone and fax, then the web page. Needs mOfficeInfoItems non-null;
	 * requestServer calls it only after storing an accepted response.
	 */
	public void makeOffice_Info(View v)
	{	  

	  update_bttxt = (Button)v.findViewById(R.id.office_btn_forpopup);
	  update_bttxt.setText(selected_nation);
	  update_txt = (TextView)v.findViewById(R.id.office_city_title);
	  update_txt.setText(selected_city);
	  update_txt = (TextView)v.findViewById(R.id.office_address_contents);
	  update_txt.setText(parse_city_addrss());
	  update_txt = (TextView)v.findViewById(R.id.office_telnum_txt);
	  update_txt.setText(mOfficeInfoItems.getOfficeInfo().getTel());
      log.info("tel : "+ mOfficeInfoItems.getOfficeInfo().getTel());
	  update_txt = (TextView)v.findViewById(R.id.office_faxnum_txt);
	  update_txt.setText(mOfficeInfoItems.getOfficeInfo().getFax());
      log.info("fax : "+ mOfficeInfoItems.getOfficeInfo().getFax());
      
	  webview.loadUrl(mOfficeInfoItems.getOfficeInfo().getUrl());	
	  // Keeps link navigation inside this web view; see OfficeWebViewClient.
	  webview.setWebViewClient(new OfficeWebViewClient());
	  // check if having bookmark in DB
	   check_officebookmark();
	}

	/**
	 * Used when an info response is rejected: keeps the nation and city labels but blanks address,
	 * phone and fax and loads the general office list page in the web view.
	 */
	private void initOffice_Info() {
		  update_bttxt = (Button)v.findViewById(R.id.office_btn_forpopup);
		  update_bttxt.setText(selected_nation);
		  update_txt = (TextView)v.findViewById(R.id.office_city_title);
		  update_txt.setText(selected_city);
		  update_txt = (TextView)v.findViewById(R.id.office_address_contents);
		  update_txt.setText("");
		  update_txt = (TextView)v.findViewById(R.id.office_telnum_txt);
		  update_txt.setText("");
		  update_txt = (TextView)v.findViewById(R.id.office_faxnum_txt);
		  update_txt.setText("");
		  webview.loadUrl("http://www.shipping-office.example/otherSites/mobile/mobileApp/M_OfficeList.jsp");
		}
	
		 /**
		  * Appends staff blocks to mainLinearLayout without clearing it, so callers clear first.
		  * With no staff it adds one table holding a 1 px grey line. Otherwise each member gets a
		  * table: 10 px gap, a row of 17 px spacer, 26×26 icon, 15 px spacer and department, then
		  * name, e-mail, an 8 px gap and a 1 px grey divider.
		  */
		 public void makeOfficestaff_List(View v)
			 {  

		   Log.d("","makeOfficestaff_List*****************"+dis_width);
		   if(office_member<=0)
		   {
			   TableLayout table_layout = new TableLayout(v.getContext());
			     TableLayout.LayoutParams table_Param = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			     table_layout.setLayoutParams(table_Param);
			     table_layout.setBackgroundColor(Color.WHITE);
			     table_layout.setGravity(Gravity.CENTER_VERTICAL);
					mainLinearLayout.addView(table_layout);
			        TextView tvNote_formargin = new TextView(v.getContext());
			        tvNote_formargin.setHeight(1);
			        tvNote_formargin.setBackgroundColor(Color.parseColor("#b5b6b9"));
			        table_layout.addView(tvNote_formargin);
		   }
		   else
		   {
			   for ( int i =0; i<office_member; i++)
			   {
			 TableLayout table_layout = new TableLayout(v.getContext());
		     TableLayout.LayoutParams table_Param = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		     table_layout.setLayoutParams(table_Param);
		     table_layout.setBackgroundColor(Color.WHITE);
		     table_layout.setGravity(Gravity.CENTER_VERTICAL);
				mainLinearLayout.addView(table_layout);
		        TextView tvNote_formargin = new TextView(v.getContext());
		        tvNote_formargin.setHeight(10);
		        tvNote_formargin.setBackgroundColor(Color.WHITE);
		        table_layout.addView(tvNote_formargin);
		        /* TableRow */
		        TableRow tr_layout = new TableRow(v.getContext());
			    TableRow.LayoutParams tr_Param = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			     tr_layout.setLayoutParams(tr_Param);
			     tr_layout.setGravity(Gravity.CENTER_VERTICAL);
			     table_layout.addView(tr_layout);
			     TextView tvNote_formargin1 = new TextView(v.getContext());
			     tvNote_formargin1.setWidth(17);
			     tvNote_formargin1.setHeight(27);
			     tr_layout.addView(tvNote_formargin1);
			     TextView for_icon = new TextView(v.getContext());
			     for_icon.setWidth(26);
			     for_icon.setHeight(26);
			     for_icon.setBackgroundResource(R.drawable.manager_ico);
			     tr_layout.addView(for_icon);
			     TextView tvNote_formargin2 = new TextView(v.getContext());
			     tvNote_formargin2.setWidth(15);
			     tvNote_formargin2.setHeight(27);
			     tr_layout.addView(tvNote_formargin2);

			     TextView tvNote = new TextView(v.getContext());
				 tvNote.setHeight(42);
				 // The department column takes the screen width minus 75 px, roughly the spacers
				 // and icon before it: on a 480 px screen it is 405 px wide, single-line and cut
				 // off with an ellipsis.
				 tvNote.setWidth(dis_width-75);
				 // The loop index reads getList() directly, so office_member must not exceed that
				 // list's size; requestServer sets it from the same list.
				 tvNote.setText(mOfficeInfoItems.getList().get(i).getDepartment());
				 tvNote.setTextSize(14);
				 tvNote.setSingleLine(true);
				 tvNote.setEllipsize(TextUtils.TruncateAt.END);
				 tvNote.setGravity(Gravity.CENTER_VERTICAL);
				 tvNote.setTypeface(Typeface.SANS_SERIF);
				 tvNote.setTextColor(Color.parseColor("#555555"));
				 tvNote.setPaintFlags(tvNote.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
				 tr_layout.addView(tvNote);

				 TextView tvNote2 = new TextView(v.getContext());
				 tvNote2.setText(mOfficeInfoItems.getList().get(i).getEmpname());
				 tvNote2.setTextSize(12);
				 tvNote2.setPadding(17,0,0,0);
				 tvNote2.setGravity(Gravity.CENTER_VERTICAL);
				 tvNote2.setTypeface(Typeface.SANS_SERIF);
				 tvNote2.setTextColor(Color.parseColor("#666666"));
				 table_layout.addView(tvNote2);

				 TextView tvNote3 = new TextView(v.getContext());
				 // The auto-link mask is set before setText because linking is applied when the
				 // text is set, turning the address into a tappable mail link.
				 tvNote3.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
				 tvNote3.setText(mOfficeInfoItems.getList().get(i).getEmail());
				 tvNote3.setTextSize(12);
				 tvNote3.setPadding(17,0,0,0);
				 tvNote3.setGravity(Gravity.TOP);
				 tvNote3.setTypeface(Typeface.SANS_SERIF);
				 tvNote3.setTextColor(Color.parseColor("#666666"));
				 tvNote3.setOnClickListener(headerBtnClickListener);
				tvNote3.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
				 table_layout.addView(tvNote3);

			   /********************************   LONE   ***************************************/
			    TextView tvNote_formargin3 = new TextView(v.getContext());
			        tvNote_formargin3.setHeight(8);
			        tvNote_formargin3.setBackgroundColor(Color.WHITE);
			        table_layout.addView(tvNote_formargin3);

			        TextView tvNote_formargin4 = new TextView(v.getContext());
			        tvNote_formargin4.setHeight(1);
			        tvNote_formargin4.setBackgroundColor(Color.parseColor("#b5b6b9"));
			        table_layout.addView(tvNote_formargin4);

			   
			}}}

	
	
	
	/**
	 * While CustomDialog reports it is showing, no new task starts, so a repeat tap during a
	 * request shows the popup without requesting again.
	 */
	private void requestServer_ContinentData() {
		Class<?> _class = OfficeContinentData.class;
		String url = "https://www.shipping-office.example/otherSites/mobile/mobileApp/ContactContinent.jsp";			
		if(!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, null, _class);
				mRequestTask.execute();
		}
	}
	private void requestServer_Nation(int item_position) {
		Class<?> _class = OfficeNationData.class;
		// Converts the clicked row into the continent code the nation request is filtered by.
		mContinent = mOfficeContinentItems.get(item_position).getContinentcode();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("continent", mContinent);
		String url = "https://www.shipping-office.example/otherSites/mobile/mobileApp/ContactNation.jsp";					
		if(!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, _class);
				mRequestTask.execute();
		}
	}
	/**
	 * Same construction as the continent list, with nation names; nationlistItemClickListener
	 * reads mOfficeNationListnames by position.
	 */
	public void setOfficeNationList_Items(ArrayList<OfficeNationData.OfficeNationDataItem> items) {
		mOfficeNationListnames = new String[items.size()]; 
		if(items != null && items.size() > 0) {
			for(int i = 0; i<items.size(); i++) {
				mOfficeNationListnames[i] = items.get(i).getNation();
				Log.d("","getContinentdesc = "+mOfficeNationListnames[i]);				
			}
			List<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
			for(int j=0; j<mOfficeNationListnames.length; j++) {
				HashMap<String,Object> hm =new HashMap<String,Object>();
				hm.put("title",mOfficeNationListnames[j]);				
				data.add(hm);
			}				
			SimpleAdapter adapter = new SimpleAdapter(mActivity, data,R.layout.officelist_view_item,new String[]{"title"},new int[]{R.id.menu_list_item});				
			mOfficeNationlistListView =(ListView)v.findViewById(R.id.officenationlist_listview);
			mOfficeNationlistListView.setAdapter(adapter);
			mOfficeNationlistListView.setOnItemClickListener(nationlistItemClickListener);
		}
	}
	
	/**
	 * Sends the chosen nation name together with the continent code kept from the previous step.
	 */
	private void requestServer_City(String nation) {
	if(selected_nation!="Select Office") {
		Class<?> _class = OfficeCityData.class;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Nation", nation);
		param.put("continent", mContinent);
		String url = "https://www.shipping-office.example/otherSites/mobile/mobileApp/ContactOffice.jsp";		
		if(!CustomDialog.isShowing()) {
			mRequestTask = new RequestServerTask(mActivity, url, param, _class);
				mRequestTask.execute();
		}
	}
}
	/**
	 * Same construction as the continent list, with city names bound to the city list view.
	 */
	public void setOfficeCityList_Items(ArrayList<OfficeCityData.OfficeCityDataItem> items) {
		mOfficeCityListnames = new String[items.size()]; 
		if(items != null && items.size() > 0) {
			for(int i = 0; i<items.size(); i++) {
				mOfficeCityListnames[i] = items.get(i).getCity();
				Log.d("","getContinentdesc = "+mOfficeCityListnames[i]);				
			}
			List<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
			for(int j=0; j<mOfficeCityListnames.length; j++) {
				HashMap<String,Object> hm =new HashMap<String,Object>();
				hm.put("title",mOfficeCityListnames[j]);				
				data.add(hm);
			}				
			SimpleAdapter adapter = new SimpleAdapter(mActivity, data,R.layout.officelist_view_item,new String[]{"title"},new int[]{R.id.menu_list_item});				
			mOfficeCitylistListView =(ListView)v.findViewById(R.id.officelist_listview);
			mOfficeCitylistListView.setAdapter(adapter);
			mOfficeCitylistListView.setOnItemClickListener(citylistItemClickListener);
		}
	}
	/**
	 * Shared by the city click and the bookmark start; both supply a nation name and city name.
	 */
	private void requestServer_officeinfo(String nation,String city) {
		Class<?> _class = OfficeInfoData.class;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Nation", nation);
		param.put("City", city);
		Log.d("","requestServer_officeinfo*****************"+nation+"*********"+city);				
		String url = "https://www.shipping-office.example/otherSites/mobile/mobileApp/OfficeInfo.jsp";			
	if(!CustomDialog.isShowing()) {
		mRequestTask = new RequestServerTask(mActivity, url, param, _class);
			mRequestTask.execute();
	}
}
	/**
	 * Looks up selected_city in the OFFICE table; a SQLException is printed and the result stays
	 * false, and the controller is closed either way.
	 */
	private boolean checkData() {
		boolean isExistData = false;
			
		TableController tableController = TableFactory.createTableController(mActivity, "OFFICE");
		try {
			String[] args = {selected_city};
			isExistData = tableController.isExistData(args);
			
		} catch (SQLException e) {			
			e.printStackTrace();
		}
		finally {
			tableController.close();
		}
		return isExistData;		
	}
	/**
	 * Sets the bookmark image and Bookmark_check to match whether the table holds the current
	 * city.
	 */
	public void check_officebookmark(){
		 boolean isExistData=checkData();
		if(isExistData==true){
			mOfficeBookmarkBtn.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bookmark_a_ico));
		Bookmark_check=true;	
		} else {
			mOfficeBookmarkBtn.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bookmark_d_ico));
			Bookmark_check=false;	
		}
	}
	/**
	 * Clearing the staff rows first keeps a second load from stacking new blocks under the old
	 * ones.
	 */
	public View setOfficeInfo()
	{
		mainLinearLayout.removeAllViewsInLayout();
	 makeOffice_Info(v);
	 makeOfficestaff_List(v);
	 return v;	 
	}
	
	/**
	 * Each '^' in the address becomes a line break, so "12 Harbor Rd^Busan" shows on two lines.
	 */
	public String parse_city_addrss(){
		log.info("address : "+mOfficeInfoItems.getOfficeInfo());

		
		String city_address=mOfficeInfoItems.getOfficeInfo().getAddress();
		boolean result = city_address.matches(".*^.*");
		Log.d("","parse_city_addrss  ||||||||||"+result);
		if(result==true)
		{city_address=city_address.replace("^", "\n");

		}
		return city_address;
	}

	@Override
	protected String requestServer(String url, HashMap<String, String> param,
			Class<?> _class) {
		// A POST carrying the request parameters; the result comes back as an instance of the
		// requested class, or null.
		RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, _class);
		Object resultData = RequestManager.executeNetworkTask(mActivity, data);
		String msg = "";
		Log.d("","requestServer*****************");				
		 if(resultData != null) {
		    	if(resultData instanceof OfficeContinentData){
			      // The list is stored in a field before posting, since the Runnable reads the
			      // field when it runs.
			      mOfficeContinentItems = ((OfficeContinentData)resultData).getList();
			      if(mOfficeContinentItems !=null && mOfficeContinentItems.size() > 0) {
			    	  Log.d("","requestServer_ContinentData2*****************");				
					    	  mActivity.runOnUiThread(new Runnable() {
				    		  public void run() {
				    		    //Display the data on screen 
					    		  setOfficeContinentList_Items(mOfficeContinentItems);
					    		}
				    		});
				    	  
			      } else {
			    	  // Returned as the method's result when the response carried no rows.
			    	  msg = "No data";
			      }
		    	}
		    	else if(resultData instanceof OfficeInfoData){
		 		      // Only a return code equal to "000" is taken as a loaded office; any other
		 		      // code clears the info and resets the view.
		 		      if(((OfficeInfoData)resultData).getReturncode().equals("000"))
				     {
		 	  
		 		      mOfficeInfoItems = (OfficeInfoData)resultData;
		 		     if(mOfficeInfoItems != null) {
		 		       ArrayList<OfficeInfoData.OfficeEmpInfoDataItem> list = mOfficeInfoItems.getList();
		 		      if(list != null && list.size() > 0) {
		 		      // Set before the UI update is posted, so makeOfficestaff_List sees the new
		 		      // count.
		 		      office_member = list.size();
		 		     } else {
		 		      office_member = 0;
		 		     }
		 		   Log.d("","requestServer_officeinfo size*******"+mOfficeInfoItems.getOfficeInfo().getUrl());				
		 		     mActivity.runOnUiThread(new Runnable() {
		 	    		  public void run() {
		 	              // Shown again here because the no-data path hides this area.
		 	              office_info_linearlayout.setVisibility(View.VISIBLE);
		 	              setOfficeInfo();
		 	    		
		 		    		}
		 	    		});
		 		      
		 		     }}
		 	     else{
		 	    	// Cleared so the map button does nothing until another office loads.
		 	    	mOfficeInfoItems = null;
		 	    	mActivity.runOnUiThread(new Runnable() {
		 	    		public void run() {
		 	    			// Removes old staff rows before initOffice_Info blanks the text
		 	    			// fields.
		 	    			mainLinearLayout.removeAllViewsInLayout();
		 	    			initOffice_Info();
		 	    		}
		 	    	});
		 	     }
		    	}	
		    	else if(resultData instanceof OfficeCityData){
		    		// Like the continent branch: store, then rebind the city list on the UI
		    		// thread, or report "No data".
		    		mOfficeCityItems = ((OfficeCityData)resultData).getList();
				      if(mOfficeCityItems !=null && mOfficeCityItems.size() > 0) {
				    	  Log.d("","requestServer_City requestServer_City.size *****************"+mOfficeCityItems.size());			
					    	  mActivity.runOnUiThread(new Runnable() {
				    		  public void run() {	    			  
				    		    //Display the data on screen 
					    		  setOfficeCityList_Items(mOfficeCityItems);
					    		}
				    		});
				      } else {
				    	  msg = "No data";
				      }
		    	}
		    	else if(resultData instanceof OfficeNationData){
			    		// Like the continent branch, for the nation list.
			    		mOfficeNationItems = ((OfficeNationData)resultData).getList();
					      if(mOfficeNationItems !=null && mOfficeNationItems.size() > 0) {
					    	  Log.d("","requestServer_Nation mOfficeNationItems.size *****************"+mOfficeNationItems.size());			
						    	  mActivity.runOnUiThread(new Runnable() {
					    		  public void run() {	    			  
					    		    //Display the data on screen 
						    		  setOfficeNationList_Items(mOfficeNationItems);
						    		}
					    		});
					      } else {
					    	  msg = "No data";
					      }
			    	}
		    	
			 } else{
		   	   // A null result resets the screen: the select button shows its default prompt, the
		   	   // info area is hidden, the staff list is rebuilt with zero members (just a
		   	   // divider), and both selections are cleared.
		   	   office_member=0;
				 msg = "No data";
				 Log.d("","requestServer NO_DATA*******");
				 mActivity.runOnUiThread(new Runnable() {
	  	    		  public void run() {	    			  
	  	    	    	mSelectBtn.setText(R.string.office_selectoffice_txt);
	   	    	    	office_info_linearlayout.setVisibility(View.INVISIBLE);
	   	    	    	makeOfficestaff_List(v);
	   	    	        selected_nation=null;
	   	    			selected_city=null;
	  	    		 }
	  	    		});
		   }
			// Empty when data was shown, "No data" otherwise.
			return msg;
		}
/**
 * Loads every link in this same web view and returns true, so navigation does not leave the app
 * for an external browser.
 */
private class OfficeWebViewClient extends WebViewClient {
@Override
public boolean shouldOverrideUrlLoading(WebView view, String url) {
view.loadUrl(url);
return true;
}
}
}
