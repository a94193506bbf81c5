/*
 * Shows a vessel's port-by-port schedule for one voyage and lets the user bookmark that vessel and
 * voyage pair in the local VESSEL_SCHEDULE table. The select button posts a request for the vessel
 * list, and requestServer hands the parsed rows to setListItems on the UI thread, which fills a
 * popup list. Picking a popup row, or starting from newInstance arguments, calls
 * requestVesselSchedule; the detail response reaches setResultListItems, which binds the schedule
 * rows, builds the voyage-number gallery once per selection and syncs the bookmark checkbox.
 * Scrolling the gallery and lifting the finger re-requests the schedule for the voyage shown.
 * Every helper picks its title and code either from mInstanceValue or from mPrevPosition in the
 * popup arrays, and the bookmark helpers need a detail response first, because mGalleryItems and
 * mGalleryPosition are only set there.
 */
package com.teldetix.mobileapp.schedule;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.bookmark.BookmarkFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.ScheduleVesselData;
import com.teldetix.mobileapp.data.ScheduleVesselDetailData;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.DateUtil;
import com.teldetix.mobileapp.util.PreferencesManager;
import com.teldetix.mobileapp.util.TextUtil;
import com.teldetix.mobileapp.view.CustomGallery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two selection modes share the fields below: when mInstanceValue is non-null the title, code and
 * voy come from the creation arguments; when it is null, mPrevPosition indexes the arrays filled
 * from the latest vessel-list response.
 */
public class ScheduleVesselFragment extends RequestServerFragment {

    private Activity mActivity;
    private ListView mVesselListView;
    private ListView mVesselResultListView;
    private Button mSelectBtn;
    private LinearLayout mPopupLayout;
    /**
     * Rows of the latest non-empty vessel-list response; the vessel code and voyage of row
     * mPrevPosition are joined to form the request code.
     */
    private ArrayList<ScheduleVesselData.Vessel> mVesselListItems;
    /**
     * Schedule rows of the latest detail response; an empty list makes the bookmark click and the
     * onResume check do nothing.
     */
    private ArrayList<ScheduleVesselDetailData.Schedule> mVesselResultListItems;
    /**
     * Shared request parameters, cleared and refilled before each request, so each new request
     * replaces the previous request's keys.
     */
    private HashMap<String, String> param;
    private RequestServerTask mRequestTask;
    private VesselDetailAdapter mVesselDetailAdapter;
    private VesselGalleryAdapter mGalleryAdapter;
    /**
     * Zero-padded voyage labels where index i holds voyage i + 1, for example index 4 holds "005".
     */
    private String[] mGalleryItems;
    /**
     * Filled in parallel with mVsldes by setListItems, so index i of both arrays and popup row i
     * all describe the same vessel.
     */
    private String[] mVslvoy;
    private String[] mVsldes;
    /**
     * Collects every button the gallery adapter creates, so the selection listener can reset them
     * all to the unselected style.
     */
    private ArrayList<TextView> mGalletyTxtItems;
    private CheckBox mBookmark;
    /**
     * Set from the arguments in onCreate and set to null when the user picks a vessel from the
     * popup, which switches every helper to index mode.
     */
    private HashMap<String, String> mInstanceValue;
    /**
     * Popup row of the chosen vessel; it stays -1 until a row is picked.
     */
    private int mPrevPosition;
    /**
     * Index into mGalleryItems of the voyage that is shown; checkData, getInsertArgument and
     * bookmark removal read the voyage label from here.
     */
    private int mGalleryPosition;
    /**
     * While true, the next schedule response rebuilds the gallery; it is set when the view is
     * created and on every popup pick, and cleared after the build.
     */
    private boolean isInitGallery;
    /**
     * Raised by a touch-up on the gallery and consumed by the delayed runnable, so only a user
     * gesture, not a programmatic setSelection, triggers a new request.
     */
    private boolean isSelectedItem;
    private CustomGallery mVoyGallery;

    /**
     * Back pops this fragment off the back stack; the track button pushes a new tracking search
     * fragment under the tag "Tracking".
     */
    OnClickListener headerBtnClickListener = new OnClickListener() {
        BaseFragment frag = null;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    getFragmentManager().popBackStack();
                    break;
                case R.id.btn_track:
                    frag = TrackSearchFragment.newInstance();
                    mAddFragmentCallback.addFragment(frag, "Tracking");
                    break;
                default:
                    break;
            }
        }
    };

    OnClickListener btnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Debounce: a click runs requestVesselList only when more than 500 ms have passed
            // since the previous click. The time is stored even for ignored clicks, so taps at 0,
            // 300 and 700 ms run only the first, because 700 - 300 = 400 is still under 500.
            long currentClickTime = System.currentTimeMillis();
            if ((currentClickTime - mPrevClickTime) > 500)
                requestVesselList();
            mPrevClickTime = currentClickTime;
        }
    };

    OnClickListener popupBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_close:
                    // INVISIBLE hides the popup without removing its layout space.
                    mPopupLayout.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * show schedule detail list
     */
    OnItemClickListener vesselItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Picking a vessel switches to index mode and forces a gallery rebuild for the new
            // vessel, then requests its schedule for the vessel's own voyage.
            isInitGallery = true;
            mInstanceValue = null;
            mPrevPosition = position;
            String title = mVsldes[position];
            String voy = mVesselListItems.get(position).getVslvoy();
            // The request code is the vessel code and voyage strings joined with no separator.
            String code = mVesselListItems.get(position).getVslcod() + mVesselListItems.get(position).getVslvoy();
            requestVesselSchedule(title, code, voy);
            mPopupLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * start Port Fragment
     */
    OnItemClickListener vesselResultClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Opens the port schedule for the tapped row's port, for the current week and year
            // reported by DateUtil.
            String portCode = mVesselResultListItems.get(position).getPortcode();
            String portDesc = mVesselResultListItems.get(position).getPortdesc();

            String week = DateUtil.getDateInfo(mActivity).get("week");
            String year = DateUtil.getDateInfo(mActivity).get("year");

            BaseFragment frag = SchedulePortFragment.newInstance(portCode, portDesc, week, year);
            mAddFragmentCallback.addFragment(frag, "SchedulePort");
        }
    };

    /**
     * change schedule by gallery scroll
     */
    OnItemSelectedListener galleryItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // Every button collected so far is reset to grey at the smaller size, then the
            // selected one is drawn white and larger; the sizes depend on whether TextUtil's
            // density value is under 3.0.
            for (int i = 0; i < mGalletyTxtItems.size(); i++) {
                mGalletyTxtItems.get(i).setTextColor(Color.parseColor("#999999"));
                if (TextUtil.getDisplayMetrics(mActivity) < 3.0)
                    mGalletyTxtItems.get(i).setTextSize(TextUtil.dipToPixel(mActivity, 18));
                else
                    mGalletyTxtItems.get(i).setTextSize(TextUtil.dipToPixel(mActivity, 10));
            }
            ((Button) v).setPadding(0, 0, 0, 0);
            ((Button) v).setTextColor(Color.WHITE);
            if (TextUtil.getDisplayMetrics(mActivity) < 3.0)
                ((Button) v).setTextSize(TextUtil.dipToPixel(mActivity, 22));
            else
                ((Button) v).setTextSize(TextUtil.dipToPixel(mActivity, 12));

            ((Button) v).invalidate();

            // After setResultListItems calls setSelection(mGalleryPosition), the callback sees an
            // equal position and posts nothing, so building the gallery does not trigger a second
            // request.
            if (mGalleryPosition != position)
                mVoyGallery.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable checks the flag 500 ms later and passes mGalleryPosition as
                        // it is then, so the request uses the latest settled selection; clearing
                        // the flag lets one touch cause at most one request.
                        if (isSelectedItem) {
                            requestChangeVoy(mGalleryPosition);
                            isSelectedItem = false;
                        }

                    }
                }, 500);
            // Updated after the comparison above so the next selection compares against this one
            // and the pending runnable reads the newest index.
            mGalleryPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    OnTouchListener galleryTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event to the gallery, so scrolling and flinging still
            // work after the flag is raised.
            if (event.getAction() == MotionEvent.ACTION_UP)
                isSelectedItem = true;
            return false;
        }
    };

    /**
     * add or remove favorite bookmark
     */
    OnClickListener checkboxClickListener = new OnClickListener() {

        // Checking adds a bookmark unless checkData finds one already; unchecking removes the row
        // keyed by description and voyage label. Any failure puts the checkbox back to its
        // previous state.
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            // With no schedule rows there is nothing to bookmark, and the checkbox keeps whatever
            // state the click gave it.
            if (mVesselResultListItems == null || mVesselResultListItems.size() <= 0) {
                return;
            }
            if (cb.isChecked()) {
                try {
                    // checkData opens and closes its own controller, so a separate controller is
                    // created for the insert.
                    boolean isExistData = checkData();
                    if (isExistData) {
                        String msg = "Data is already exists";
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        // Insert columns are title, current time, code and voyage label, in that
                        // order.
                        String[] args = getInsertArgument();
                        TableController tableController = TableFactory.createTableController(mActivity, "VESSEL_SCHEDULE");
                        boolean isSuccess = tableController.insert(args);
                        if (isSuccess) {
                            Toast.makeText(mActivity, "Bookmark is added", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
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
                // The removal key is the same title and voyage-label pair that checkData looks up.
                String des, voy;
                if (mInstanceValue == null) {
                    des = mVsldes[mPrevPosition];
                    voy = mGalleryItems[mGalleryPosition];
                } else {
                    des = mInstanceValue.get("title");
                    voy = mGalleryItems[mGalleryPosition];
                }
                String[] args = new String[]{des, voy};
                TableController tableController = TableFactory.createTableController(mActivity, "VESSEL_SCHEDULE");
                boolean isSuccess = tableController.remove(args);
                if (isSuccess) {
                    Toast.makeText(mActivity, "Bookmark is removed", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mActivity, "Failed to add due to network problem.", Toast.LENGTH_LONG).show();
                    cb.setChecked(true);
                }
                tableController.close();
            }

        }
    };

    /**
     * Copies title, code and voy from the map into the fragment arguments; onCreate turns them
     * back into mInstanceValue.
     */
    public static ScheduleVesselFragment newInstance(HashMap<String, String> values) {
        ScheduleVesselFragment f = new ScheduleVesselFragment();
        Bundle args = new Bundle();
        args.putString("title", values.get("title"));
        args.putString("code", values.get("code"));
        args.putString("voy", values.get("voy"));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was made through newInstance, which puts it
        // in argument mode from the start.
        if (getArguments() != null) {
            mInstanceValue = new HashMap<String, String>();
            mInstanceValue.put("title", getArguments().getString("title"));
            mInstanceValue.put("code", getArguments().getString("code"));
            mInstanceValue.put("voy", getArguments().getString("voy"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView");
        View v = inflater.inflate(R.layout.schedule_vessel, null);
        v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
        v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);

        ((TextView) v.findViewById(R.id.txt_title)).setText(R.string.title_schedule_vessel);

        ((RelativeLayout) v.findViewById(R.id.frame)).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mVoyGallery = (CustomGallery) v.findViewById(R.id.vessel_gallery);
        mVoyGallery.setOnItemSelectedListener(galleryItemSelectedListener);
        mVoyGallery.setOnTouchListener(galleryTouchListener);
        // With fling callbacks off, the selection listener fires only once a fling settles, not
        // for each item passed.
        mVoyGallery.setCallbackDuringFling(false);
        isInitGallery = true;

        // This field is reassigned below to the popup list; R.id.vessel_list ends up as the
        // schedule result list.
        mVesselListView = (ListView) v.findViewById(R.id.vessel_list);

        mSelectBtn = (Button) v.findViewById(R.id.btn_select_vessel);
        mSelectBtn.setOnClickListener(btnClickListener);
        mPopupLayout = (LinearLayout) v.findViewById(R.id.vessel_list_container);
        // The popup consumes its touches so taps on it do not fall through to the result list
        // behind it.
        mPopupLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mGalletyTxtItems = new ArrayList<TextView>();
        mVesselListView = (ListView) v.findViewById(R.id.popup_vessel_list);
        mVesselListView.setOnItemClickListener(vesselItemClickListener);

        mVesselResultListView = (ListView) v.findViewById(R.id.vessel_list);
        mVesselResultListView.setOnItemClickListener(vesselResultClickListener);

        mVesselListItems = new ArrayList<ScheduleVesselData.Vessel>();
        mVesselResultListItems = new ArrayList<ScheduleVesselDetailData.Schedule>();

        v.findViewById(R.id.popup_close).setOnClickListener(popupBtnClickListener);

        param = new HashMap<String, String>();
        // -1 marks "no popup row picked yet" for the index-mode helpers.
        mPrevPosition = -1;

        mBookmark = (CheckBox) v.findViewById(R.id.chk_bookmark);
        mBookmark.setOnClickListener(checkboxClickListener);

        return v;
    }

    /**
     * Nothing is written to outState, so a recreated fragment can only restore from the arguments
     * read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In argument mode the schedule loads at once; otherwise nothing is requested until the
        // user chooses a vessel.
        if (mInstanceValue != null && mInstanceValue.size() > 0) {
            requestVesselSchedule(mInstanceValue.get("title"), mInstanceValue.get("code"), mInstanceValue.get("voy"));
        }
        log.info("onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        log.info("onResume");

        // The bookmark table is read again on every resume so the checkbox matches the stored
        // rows; this only happens once schedule rows exist, which guarantees mGalleryItems has
        // been built.
        if (mVesselResultListItems.size() > 0) {
            boolean isExistData = checkData();
            if (isExistData)
                mBookmark.setChecked(true);
            else
                mBookmark.setChecked(false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When this view goes away, a bookmark list fragment registered under "Bookmark" is told
        // to reload its items, so additions or removals made here show up there.
        BookmarkFragment f = (BookmarkFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("Bookmark");
        if (f != null) {
            f.setListViewItems();
        }
    }

    /**
     * set departure vessel list in popup window
     */
    public void setListItems(List<ScheduleVesselData.Vessel> list) {
        // Both arrays are sized from the list and filled by the same index, keeping them aligned
        // with the popup rows built below.
        mVsldes = new String[list.size()];
        mVslvoy = new String[list.size()];

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                mVsldes[i] = list.get(i).getVsldes();
                mVslvoy[i] = list.get(i).getVslvoy();
            }

            // Each popup row is a one-key map whose "title" value SimpleAdapter binds to
            // txt_list_item.
            List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();


            for (int i = 0; i < mVsldes.length; i++) {
                HashMap<String, Object> hm = new HashMap<String, Object>();
                hm.put("title", mVsldes[i]);
                data.add(hm);
            }
            SimpleAdapter adapter = new SimpleAdapter(mActivity, data, R.layout.popup_schedule_vessel_item,
                    new String[]{"title"}, new int[]{R.id.txt_list_item});
            mVesselListView.setAdapter(adapter);

            // The popup appears only when the response had at least one vessel.
            mPopupLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setResultListItems(List<ScheduleVesselDetailData.Schedule> list) {
        // A new adapter is built for every response and wraps the list it is given, so later
        // changes to that list show up through this adapter.
        mVesselDetailAdapter = new VesselDetailAdapter(mActivity, list);
        mVesselResultListView.setAdapter(mVesselDetailAdapter);

        if (isInitGallery) {
            String voy;
            if (mInstanceValue == null) {
                // In index mode the starting voyage comes from the picked vessel, trimmed; in
                // argument mode it comes from the "voy" argument.
                voy = mVslvoy[mPrevPosition].trim();
            } else {
                voy = mInstanceValue.get("voy");
            }

            // The voyage is clamped to 0..999 and the gallery gets 50 extra labels. For voy "012":
            // standardValue 12, 62 labels "001" to "062", and mGalleryPosition becomes 11. For voy
            // "0" no label matches, so mGalleryPosition keeps its earlier value. A non-numeric voy
            // makes Integer.valueOf throw NumberFormatException.
            int standardValue = Math.max(0, Math.min(Integer.valueOf(voy), 999));
            mGalleryItems = new String[standardValue + 50];
            for (int i = 0; i < mGalleryItems.length; i++) {
                if (i + 1 == standardValue) {
                    mGalleryPosition = i;
                }

                // Pads to three digits: 7 becomes "007", 42 becomes "042" and 123 stays "123".
                // Labels above 999, which occur with up to 1049 entries, have four digits.
                String zero = "";
                if ((i + 1) < 10)
                    zero = "00";
                else if ((i + 1) >= 10 && (i + 1) < 100)
                    zero = "0";
                mGalleryItems[i] = zero + String.valueOf((i + 1));
            }

            // In argument mode the position is recomputed as voy - 1, clamped to the array bounds;
            // for example voy "5" gives index 4.
            if (mInstanceValue != null)
                mGalleryPosition = Math.max(0, Math.min(Integer.valueOf(mInstanceValue.get("voy")) - 1, mGalleryItems.length - 1));
            mGalleryAdapter = new VesselGalleryAdapter(mActivity, mGalleryItems);
            mVoyGallery.setAdapter(mGalleryAdapter);
            // This selection fires onItemSelected with the same index already stored, so no extra
            // request is posted.
            mVoyGallery.setSelection(mGalleryPosition);
            isInitGallery = false;
        }

        // check exist data
        boolean isExistData = checkData();
        if (isExistData)
            mBookmark.setChecked(true);
        else
            mBookmark.setChecked(false);
    }

    /**
     * Looks up the current title and voyage label in the bookmark table. An SQLException leaves
     * the result false, and the controller is closed in the finally block on every path.
     */
    private boolean checkData() {
        TableController tableController = TableFactory.createTableController(mActivity, "VESSEL_SCHEDULE");
        boolean isExistData = false;
        try {
            String title;
            if (mInstanceValue == null) {
                title = mVsldes[mPrevPosition];
            } else {
                title = mInstanceValue.get("title");
            }

            // Depends on a schedule response having built mGalleryItems and set mGalleryPosition.
            String voy = mGalleryItems[mGalleryPosition];
            isExistData = tableController.isExistData(new String[]{title, voy});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            tableController.close();
        }
        return isExistData;
    }

    /**
     * Keeps the current vessel's title and code and only swaps in the gallery label at position as
     * the voyage, so the request differs from the previous one only in currentVoy.
     */
    private void requestChangeVoy(int position) {
        String title, code;
        if (mInstanceValue == null) {
            title = mVsldes[mPrevPosition];
            code = mVesselListItems.get(mPrevPosition).getVslcod() + mVesselListItems.get(mPrevPosition).getVslvoy();
        } else {
            title = mInstanceValue.get("title");
            code = mInstanceValue.get("code");
        }

        String voy = mGalleryItems[position];
        requestVesselSchedule(title, code, voy);
    }

    private void requestVesselList() {
        Class<?> clazz = ScheduleVesselData.class;
        // The user id from the saved login settings is the only parameter for the vessel list.
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = values.getUserId();
        param.clear();
        param.put("userId", userId);

        String url = "https://www.vessel-schedule.example/otherSites/mobile/mobileApp/VesselSchedule.jsp";
        // In argument mode the task receives null instead of the activity; otherwise it receives
        // the activity.
        if (mInstanceValue != null) {
            mRequestTask = new RequestServerTask(null, url, param, clazz);
        } else {
            mRequestTask = new RequestServerTask(mActivity, url, param, clazz);
        }
        mRequestTask.execute();
    }

    private void requestVesselSchedule(String title, String code, String voy) {
        // The button text is updated before the dialog check, so it changes even when the request
        // below is skipped.
        mSelectBtn.setText(title);
        mSelectBtn.setTextColor(mActivity.getResources().getColor(R.color.font_grey_555555));
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = values.getUserId();
        param.clear();
        param.put("userId", userId);
        param.put("code", code);
        param.put("currentVoy", voy);

        Class<?> clazz = ScheduleVesselDetailData.class;
        String url = "https://www.vessel-schedule.example/otherSites/mobile/mobileApp/VesselScheduleDetail.jsp";

        // No new request starts while CustomDialog reports that it is showing, so a selection made
        // during a running request is dropped.
        if (!CustomDialog.isShowing()) {
            mRequestTask = new RequestServerTask(mActivity, url, param, clazz);
            mRequestTask.execute();
        }
    }

    /**
     * Builds the insert row as title, current time, code and voyage label; the code comes from the
     * vessel list in index mode and from the arguments otherwise.
     */
    private String[] getInsertArgument() {
        String title, code, time, voy;
        if (mInstanceValue == null) {
            title = mVsldes[mPrevPosition];
            code = mVesselListItems.get(mPrevPosition).getVslcod() + mVesselListItems.get(mPrevPosition).getVslvoy();
            voy = mGalleryItems[mGalleryPosition];
        } else {
            title = mInstanceValue.get("title");
            code = mInstanceValue.get("code");
            voy = mGalleryItems[mGalleryPosition];
        }
        time = DateUtil.getCurrentTime();
        return new String[]{title, time, code, voy};
    }

    @Override
    protected String requestServer(String url, HashMap<String, String> param, Class<?> clazz) {
        // Every request is sent as a POST, and the class passed in tells RequestManager which
        // response type to build.
        RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, clazz);

        Object resultData = RequestManager.executeNetworkTask(mActivity, data);

        // Returns "" on success or when no result comes back, "No data" for an empty list, or the
        // server-unavailable text when the return code is not "000".
        String msg = "";
        if (resultData != null) {

            // Responses are told apart by type: anything that is not a ScheduleVesselData is
            // treated as ScheduleVesselDetailData.
            if (resultData instanceof ScheduleVesselData) {
                String returnCode = ((ScheduleVesselData)resultData).getReturncode();
                Log.i("vessel", "returnCode :  "+returnCode);
                log.debug("returnCode :  "+returnCode);

                if (returnCode.equals("000")) {
                    ArrayList<ScheduleVesselData.Vessel> list = ((ScheduleVesselData) resultData).getList();
                    // An empty list keeps the previous mVesselListItems, and setListItems still
                    // runs with them.
                    if (list != null && list.size() != 0)
                        mVesselListItems = list;
                    else
                        msg = "No data";

                    // View updates are handed to the UI thread with runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setListItems(mVesselListItems);
                        }
                    });

                } else {
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
                }
            } else {
                if (((ScheduleVesselDetailData) resultData).getReturncode().equals("000")) {
                    ArrayList<ScheduleVesselDetailData.Schedule> list = ((ScheduleVesselDetailData) resultData).getSchedule();
                    if (list != null && list.size() != 0)
                        mVesselResultListItems = list;
                    else {
                        msg = "No data";
                    }

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty list enables the checkbox and rebuilds the rows, and the
                            // gallery as well when isInitGallery is set.
                            if (list != null && list.size() != 0) {
                                mBookmark.setEnabled(true);
                                setResultListItems(mVesselResultListItems);
                            } else {
                                // The current adapter was built on this same list object, so
                                // clearing it and notifying empties the rows shown, while the
                                // checkbox is disabled.
                                mVesselResultListItems.clear();
                                mBookmark.setEnabled(false);
                                if (mVesselDetailAdapter != null)
                                    mVesselDetailAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
                }
            }
        }

        return msg;
    }

    /**
     * Binds schedule rows using the view-holder pattern: port name, arrival, berth and departure
     * text, each with a status icon. The no-argument constructor leaves mActivity and mInflater
     * null, so only the two-argument one can render rows.
     */
    public class VesselDetailAdapter extends BaseAdapter {

        private List<ScheduleVesselDetailData.Schedule> mVesselList;
        private Activity mActivity;
        private LayoutInflater mInflater;

        public VesselDetailAdapter() {
            super();
            mVesselList = new ArrayList<ScheduleVesselDetailData.Schedule>();
        }

        public VesselDetailAdapter(Activity activity, List<ScheduleVesselDetailData.Schedule> vesselList) {
            super();
            mActivity = activity;
            mVesselList = vesselList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return mVesselList.size();
        }

        @Override
        public Object getItem(int position) {
            return mVesselList.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The row id is simply the position.
            return id;
        }

        @Override
        public View getView(int position, View container, ViewGroup parent) {
            DetailViewHolder holder;
            // Only a new row view is inflated and given a holder; a recycled view reuses the
            // holder stored in its tag.
            if (container == null) {
                container = mInflater.inflate(R.layout.schedule_vessel_item, parent, false);
                holder = new DetailViewHolder();
                holder.title = (TextView) container.findViewById(R.id.vessel_item_title);
                holder.arrival = (TextView) container.findViewById(R.id.vessel_item_arrival);
                holder.berth = (TextView) container.findViewById(R.id.vessel_item_berth);
                holder.departure = (TextView) container.findViewById(R.id.vessel_item_departure);
                holder.arrivalStatus = (ImageView) container.findViewById(R.id.vessel_arrival_icon);
                holder.berthStatus = (ImageView) container.findViewById(R.id.vessel_berth_icon);
                holder.departureStatus = (ImageView) container.findViewById(R.id.vessel_departure_icon);
                container.setTag(holder);
            } else {
                holder = (DetailViewHolder) container.getTag();
            }

            holder.title.setText(mVesselList.get(position).getPortdesc());
            holder.arrival.setText(mVesselList.get(position).getArrival());
            holder.berth.setText(mVesselList.get(position).getBerth());
            holder.departure.setText(mVesselList.get(position).getDeparture());

            // Status "actual", "coastal" or "long" selects the actual, coastal or estimated icon;
            // any other value leaves the drawable null.
            Drawable actualIcon = null;
            if (mVesselList.get(position).getArrivalstatus().equals("actual")) {
                actualIcon = mActivity.getResources().getDrawable(R.drawable.actual_ico);
            } else if (mVesselList.get(position).getArrivalstatus().equals("coastal")) {
                actualIcon = mActivity.getResources().getDrawable(R.drawable.coastal_ico);
            } else if (mVesselList.get(position).getArrivalstatus().equals("long")) {
                actualIcon = mActivity.getResources().getDrawable(R.drawable.estimated_ico);
            }
            // Setting a null background clears an icon left on a recycled row when the status
            // matches none of the three values.
            holder.arrivalStatus.setBackgroundDrawable(actualIcon);

            Drawable berthingIcon = null;
            if (mVesselList.get(position).getBerthstatus().equals("actual")) {
                berthingIcon = mActivity.getResources().getDrawable(R.drawable.actual_ico);
            } else if (mVesselList.get(position).getBerthstatus().equals("coastal")) {
                berthingIcon = mActivity.getResources().getDrawable(R.drawable.coastal_ico);
            } else if (mVesselList.get(position).getBerthstatus().equals("long")) {
                berthingIcon = mActivity.getResources().getDrawable(R.drawable.estimated_ico);
            }
            holder.berthStatus.setBackgroundDrawable(berthingIcon);

            Drawable departureIcon = null;
            if (mVesselList.get(position).getDeparturestatus().equals("actual")) {
                departureIcon = mActivity.getResources().getDrawable(R.drawable.actual_ico);
            } else if (mVesselList.get(position).getDeparturestatus().equals("coastal")) {
                departureIcon = mActivity.getResources().getDrawable(R.drawable.coastal_ico);
            } else if (mVesselList.get(position).getDeparturestatus().equals("long")) {
                departureIcon = mActivity.getResources().getDrawable(R.drawable.estimated_ico);
            }
            holder.departureStatus.setBackgroundDrawable(departureIcon);
            return container;
        }

        public class DetailViewHolder {
            TextView title;
            TextView arrival;
            TextView berth;
            TextView departure;
            ImageView arrivalStatus;
            ImageView berthStatus;
            ImageView departureStatus;
        }
    }

    /**
     * Each voyage label becomes a new, transparent, bold, centred Button sized to about a fifth of
     * the available width; convertView is ignored, so every call creates a fresh button.
     */
    public class VesselGalleryAdapter extends BaseAdapter {

        private Context mContext;
        private String[] mRowItems;

        public VesselGalleryAdapter(Context context, String[] rowItems) {
            this.mContext = context;
            mRowItems = rowItems;

        }

        @Override
        public int getCount() {
            return mRowItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mRowItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The height is the intrinsic height of the gallery background, which therefore has to
            // be set.
            Drawable d = mVoyGallery.getBackground();
            DisplayMetrics dis = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dis);
            int height = d.getIntrinsicHeight();
            int width;
            Gallery.LayoutParams params = null;
            // Unless TextUtil's density value is exactly 1.5, the width is screen width / 5 minus
            // 20 dip (for example 1080 / 5 = 216 minus the converted 20 dip); at 1.5 it is the
            // background's intrinsic width / 5.
            if (TextUtil.getDisplayMetrics(mActivity) != 1.5) {
                width = dis.widthPixels / 5;
                params = new Gallery.LayoutParams(width - TextUtil.dipToPixel(mContext, 20.0), height);
            } else {
                width = d.getIntrinsicWidth() / 5;
                params = new Gallery.LayoutParams(width, height);
            }
            Button tv = new Button(mContext);
            tv.setPadding(0, 0, 0, 0);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setText(mRowItems[position]);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            tv.setBackgroundColor(Color.TRANSPARENT);

            if (TextUtil.getDisplayMetrics(mActivity) < 3.0)
                tv.setTextSize(TextUtil.dipToPixel(mContext, 18));
            else
                tv.setTextSize(TextUtil.dipToPixel(mContext, 10));

            // Collected here so the selection listener can restyle every button.
            mGalletyTxtItems.add(tv);
            return tv;
        }
    }
}
