/*
 * Shows the weekly schedule of one route, fetched from the server, with arrows to step between
 * weeks and a checkbox that bookmarks the route and week in the local "ROUTE_SCHEDULE" table.
 * newInstance stores the route and an optional week as arguments, and onCreate merges them into
 * the date info from DateUtil. onCreateView wires the views and calls requestRouteData, which
 * posts the user id, route, week and year through RequestServerTask. requestServer keeps the
 * returned list in mScheduleList and posts setScheduleList to the UI thread, which fills the list
 * and syncs the checkbox. Arrow clicks change mDateInfo first and then request again, and every
 * request reads week and year from it.
 */
package com.teldetix.mobileapp.schedule;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.bookmark.BookmarkFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.ScheduleRouteDetailData;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.schedule.adapter.RouteDetailAdapter;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.DateUtil;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleRouteDetailFragment extends RequestServerFragment {

    /**
     * Set in onAttach, which Android runs before onCreate, so the DateUtil call in onCreate gets a
     * non-null activity.
     */
    private Activity mActivity;
    /**
     * Route name from the "item" argument: shown on the route button, sent as "route", and the
     * first half of every bookmark key.
     */
    private String mRouteItem;
    private Button mRouteBtn;
    private ListView mRouteListView;
    private TextView mWeekTitle;
    private CheckBox mBookmark;

    /**
     * Created once per view and reused by every request; each request overwrites the same four
     * keys.
     */
    private HashMap<String, String> mParam;
    /**
     * String values under "year", "month" and "week"; the arrows change it in place, and requests,
     * titles and bookmark keys all read it.
     */
    private HashMap<String, String> mDateInfo;
    /**
     * Only the first and last entries are used, as the month label when the week wraps into the
     * next or previous year.
     */
    private String[] mMonthArray;
    private RouteDetailAdapter mAdapter;
    
    /**
     * Replaced by the server list on success and cleared on an empty reply; row clicks index into
     * it and bookmarking needs it non-empty.
     */
    private ArrayList<ScheduleRouteDetailData.Schedule> mScheduleList;

    /**
     * Without a week argument, the week stays the one DateUtil reports.
     */
    public static ScheduleRouteDetailFragment newInstance(String item) {
        ScheduleRouteDetailFragment f = new ScheduleRouteDetailFragment();

        Bundle args = new Bundle();
        args.putString("item", item);
        f.setArguments(args);
        
        return f;
    }
    
    /**
     * Only the week is overridden; year and month still come from DateUtil.
     */
    public static ScheduleRouteDetailFragment newInstance(String item, String currentWeek) {
        ScheduleRouteDetailFragment f = new ScheduleRouteDetailFragment();

        Bundle args = new Bundle();
        args.putString("item", item);
        args.putString("week", currentWeek);
        f.setArguments(args);
        
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mDateInfo = DateUtil.getDateInfo(mActivity);
        
        if (getArguments() != null) {
            mRouteItem = getArguments().getString("item");
            
            // Without this check the DateUtil week would be replaced by null, and the arrows'
            // Integer.valueOf would then fail.
            if(getArguments().getString("week") != null) {
                mDateInfo.put("week", getArguments().getString("week"));
            }
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.schedule_route_detail, container, false);

        v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
        v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
        ((TextView)v.findViewById(R.id.txt_title)).setText(R.string.title_schedule_route);
        
        // Consume all touches so they don't reach the views underneath
        ((LinearLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        mRouteBtn = (Button) v.findViewById(R.id.btn_select_route);
        mRouteBtn.setOnClickListener(btnClickListener);
        mRouteBtn.setText(mRouteItem);
        
        
        mRouteListView = (ListView) v.findViewById(R.id.route_list);
        mRouteListView.setOnItemClickListener(itemClickListener);

        mWeekTitle = (TextView) v.findViewById(R.id.route_week_title);
        v.findViewById(R.id.img_week_left_arrow).setOnClickListener(weekArrowClickListener);
        v.findViewById(R.id.img_week_right_arrow).setOnClickListener(weekArrowClickListener);
        
        // Must exist before requestRouteData below fills it.
        mParam = new HashMap<String, String>();
        
        mBookmark = (CheckBox) v.findViewById(R.id.chk_bookmark);
        mBookmark.setOnClickListener(checkboxClickListener);
        
        // Created before the first request so an empty reply can clear it, and so the bookmark
        // check sees an empty list.
        mScheduleList = new ArrayList<ScheduleRouteDetailData.Schedule>();
        mMonthArray = mActivity.getResources().getStringArray(R.array.schedule_month);
        
        // Each new view fetches again, so the list is rebuilt after the view is recreated from the
        // back stack.
        requestRouteData();
        
        return v;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Re-reads the table on every resume, so the checkbox matches bookmarks that other screens
    	// added or removed.
    	boolean isExistData = checkData();
    	if(isExistData) {
    		mBookmark.setChecked(true);
    	} else {
    		mBookmark.setChecked(false);
    	}
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Refreshes the list of the fragment tagged "Bookmark", if any, so it shows changes made
        // here.
        BookmarkFragment f = (BookmarkFragment) (getActivity().getSupportFragmentManager().findFragmentByTag("Bookmark"));
        if(f != null) {
            f.setListViewItems();
        }
    }

    /**
     * The body is empty, so this fragment saves no state of its own.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    
    /**
     * Looks up the key (route, week) and always closes the controller; a SQLException is printed
     * and reads as "not bookmarked". The key holds no year, so week 5 of two different years
     * shares one bookmark.
     */
    private boolean checkData() {
    	TableController tableController = TableFactory.createTableController(mActivity, "ROUTE_SCHEDULE");
    	
    	boolean isExistData = false;
		try {
			isExistData = tableController.isExistData(new String[]{mRouteItem, mDateInfo.get("week")});
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			tableController.close();
		}
		return isExistData;
    }

    /**
     * Builds a new adapter for each reply, then sets the title and the checkbox. For example, year
     * "2024", month M and week "5" give "2024 M 5 Week".
     */
    private void setScheduleList(ArrayList<ScheduleRouteDetailData.Schedule> scheduleList) {
        mAdapter = new RouteDetailAdapter(mActivity, scheduleList);
        mRouteListView.setAdapter(mAdapter);
        
        String date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " + mDateInfo.get("week") + " Week";
        mWeekTitle.setText(date);
        
    	boolean isExistData = checkData();
    	if(isExistData) {
    		mBookmark.setChecked(true);
    	} else {
    		mBookmark.setChecked(false);
    	}
    }

    /**
     * Reads week and year at call time, so arrow clicks must update mDateInfo before calling this.
     * While CustomDialog is showing the request is skipped completely, not queued.
     */
    private void requestRouteData() {
        Class<?> dataClass = ScheduleRouteDetailData.class;
        
        LoginSettingValues loginSettingValues = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = loginSettingValues.getUserId();
        mParam.put("userId", userId);
        mParam.put("route", mRouteItem);
        mParam.put("week", mDateInfo.get("week"));
        mParam.put("year", mDateInfo.get("year"));
        
        String url = "https://www.shipping-line.example/otherSites/mobile/mobileApp/RouteSchedule.jsp";
        if(!CustomDialog.isShowing()) {
            mRequestTask = new RequestServerTask(mActivity, url, mParam, dataClass);
            mRequestTask.execute();
        }
    }
    
    /**
     * Row values in the order title, current time, route name, week; title and route name are both
     * mRouteItem.
     */
    private String[] getInsertArgument() {
        String title = mRouteItem;
        String time = DateUtil.getCurrentTime();
        String routeName = mRouteItem;
        String week = mDateInfo.get("week");
        return new String[] {title, time, routeName, week};
    }
    
    /**
     * Back pops this fragment; track opens the tracking search under the tag "Tracking".
     */
    View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
        private BaseFragment frag = null;
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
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
     * Opens the route chooser, from which another route can be picked.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        private BaseFragment frag = null;
        @Override
        public void onClick(View v) {
            frag = new ScheduleRouteFragment();
            mAddFragmentCallback.addFragment(frag, "");
        }
    };
    
    View.OnClickListener weekArrowClickListener = new View.OnClickListener() {
        // Scratch values, reassigned on every click.
        int currentWeek;
        String date = "";
        
        @Override
        public void onClick(View v) {
            
            // Ignores taps while a request dialog is up, so mDateInfo never moves ahead of the
            // request in flight.
            if(!CustomDialog.isShowing()) {
                switch(v.getId()) {
                    case R.id.img_week_left_arrow:
                        // The week must hold a plain integer string, or Integer.valueOf throws.
                        currentWeek = Integer.valueOf(mDateInfo.get("week"));
                        
                        // Wrap to the last week of the previous year
                        if(currentWeek - 1 < 1) {
                            currentWeek = 53;
                            
                            int year = Integer.valueOf(mDateInfo.get("year"));
                            year -= 1;
                            mDateInfo.put("year", String.valueOf(year));
                            
                            String month = mMonthArray[mMonthArray.length-1];
                            mDateInfo.put("month", String.valueOf(month));
                        }
                        
                        mDateInfo.put("week", String.valueOf(currentWeek-1));
                        
                        // The title changes at once, before the reply; setScheduleList sets it
                        // again if data arrives.
                        date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " + mDateInfo.get("week") + " Week";
                        mWeekTitle.setText(date);
                        requestRouteData();
                    
                        break;
                        
                    case R.id.img_week_right_arrow:
                        currentWeek = Integer.valueOf(mDateInfo.get("week"));
                        
                        // Wrap to the first week of the next year
                        if(currentWeek + 1 > 52) {
                            currentWeek = 0;
                            
                            int year = Integer.valueOf(mDateInfo.get("year"));                            
                            year += 1;
                            mDateInfo.put("year", String.valueOf(year));
                            
                            String month = mMonthArray[0];
                            mDateInfo.put("month", String.valueOf(month));
                        }
                        
                        mDateInfo.put("week", String.valueOf(currentWeek + 1));
                        
                        date = mDateInfo.get("year") + " " + mDateInfo.get("month") + " " + mDateInfo.get("week") + " Week";
                        mWeekTitle.setText(date);
                        requestRouteData();
                    
                        break;
                }
            }
        }
    };
    
    /**
     * Clicks count only while schedule rows are loaded; an empty reply also disables the box in
     * requestServer.
     */
    View.OnClickListener checkboxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox)v;
			
			if(mScheduleList != null && mScheduleList.size() > 0) {
				// A CheckBox toggles before its click listeners run, so this is the new state the
				// user asked for.
				if(cb.isChecked()) {
					try {
						boolean isExistData = checkData();
						// Already stored: the box stays ticked and nothing is inserted.
						if(isExistData) {
							String msg = "Data is already exists";
							Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
						} else {
							String[] args = getInsertArgument();
					    	TableController tableController = TableFactory.createTableController(mActivity, "ROUTE_SCHEDULE");
					    	boolean isSuccess = tableController.insert(args);
					        if(isSuccess) {
					            Toast.makeText(mActivity, "Bookmark is added", Toast.LENGTH_LONG).show();
					        } else {
					            Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
					            // Untick again, so the box matches the table after a failed
					            // insert.
					            cb.setChecked(false);
					        }
					        tableController.close();
						}
					} catch (SQLiteException e) {
					    e.printStackTrace();
					    Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
					    cb.setChecked(false);
					}
				} else {
				    // Removes by the same (route, week) key that checkData reads; a failure ticks
				    // the box again.
				    String[] args = {mRouteItem, mDateInfo.get("week")};
				    TableController tableController = TableFactory.createTableController(mActivity, "ROUTE_SCHEDULE");
				    boolean isSuccess = tableController.remove(args);
				    if(isSuccess) {
				        Toast.makeText(mActivity, "Bookmark is removed", Toast.LENGTH_LONG).show();
				    } else {
	                    Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
	                    cb.setChecked(true);
	                }
	                tableController.close();
				}
			}
		}
    	
    };
    
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The description is cut at its last space, so "AB CD 12" gives "AB CD". With no
            // space, lastIndexOf returns -1 and substring throws.
            String title = mScheduleList.get(position).getVesseldesc();
            title = title.substring(0, title.lastIndexOf(" "));
            String code = mScheduleList.get(position).getVesselcode();
            // Drops the last character, and the voyage is the rest from index 4. For example,
            // "ABCD123E" gives code "ABCD123" and voy "123"; the trimmed code needs at least 4
            // characters.
            code = code.substring(0, code.length()-1);
            String voy = code.substring(4, code.length());
            
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("title", title);
            values.put("code", code);
            values.put("voy", voy);
            
            BaseFragment frag = ScheduleVesselFragment.newInstance(values);
            mAddFragmentCallback.addFragment(frag, "ScheduleVessel");
        }
        
    };
    
    /**
     * Posts the params, then checks the reply: a null reply returns "", return code "000" with
     * rows returns "", "000" with no rows returns "No data", and any other code returns the server
     * message. UI changes go through runOnUiThread.
     */
    @Override
    protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
        RequestData requestData = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, 
        		                                                url, 
        		                                                false, 
        		                                                null, 
        		                                                param, 
        		                                                dataClass);
        
        Object resultData = RequestManager.executeNetworkTask(mActivity, requestData);
        
        String msg = "";
        
        if(resultData != null) {
            if(((ScheduleRouteDetailData) resultData).getReturncode().equals("000")) {
                log.info("SUCCESS");
                ArrayList<ScheduleRouteDetailData.Schedule> list = ((ScheduleRouteDetailData) resultData).getSchedule();
                
                if(list == null || list.size() == 0) {
                    msg = "No data";
                    mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // Clears the list in place, so the adapter, if one exists, is told to
                            // show the empty list.
                            mScheduleList.clear();
                            mBookmark.setEnabled(false);
                            if(mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    
                } else {
                    // Assigned before the Runnable runs, so setScheduleList and the row clicks
                    // read the new list.
                    mScheduleList = list;
                    
                    mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            mBookmark.setEnabled(true);
                            setScheduleList(mScheduleList);
                        }
                    });
                }
            } else {
                msg = "Server is not accessible.\nPlease wait for a while and try again";
            }
        }
        return msg;
    }
    
}
