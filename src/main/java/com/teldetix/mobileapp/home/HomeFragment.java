/*
 * Builds the home screen: a search box for booking or B/L numbers, a QR scan button, a row of four
 * user-chosen quick menu buttons, a slide-up drawer holding every menu entry, and a main area that
 * shows either the latest alarm history or a downloaded banner image. The quick menu and the
 * drawer both route taps through one listener, which maps each button's tag to a feature fragment
 * and sends users who are not logged in to the login screen for the Shipment, BKG and Alarm
 * features. Server calls go through the inherited request task, and their results come back in
 * requestServer, which opens the track detail, fills the alarm list or shows an error dialog. The
 * drawer must be set up before the quick menu, because setDrawer loads the title array that
 * setQuickMenuButton indexes into.
 */
package com.teldetix.mobileapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.alarm.AlarmFragment;
import com.teldetix.mobileapp.booking.BookingFragment;
import com.teldetix.mobileapp.bookmark.BookmarkFragment;
import com.teldetix.mobileapp.data.AlarmHistoryData;
import com.teldetix.mobileapp.data.AlarmHistoryData.AlarmHistory;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.QuickMenuData;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.SettingValues;
import com.teldetix.mobileapp.data.TrackData;
import com.teldetix.mobileapp.data.TrackData.TSInfo;
import com.teldetix.mobileapp.data.TrackData.Track;
import com.teldetix.mobileapp.demdet.DemDetFragment;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.information.InformationFragment;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.office.OfficeFragment;
import com.teldetix.mobileapp.schedule.ScheduleFragment;
import com.teldetix.mobileapp.setting.SettingFragment;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.shipment.ShipmentFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CheckBookmarkStart;
import com.teldetix.mobileapp.util.PreferencesManager;
import com.teldetix.mobileapp.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends RequestServerFragment {
    /**
     * Drawer layout found in the activity's view tree, not in this fragment's own view; it is
     * looked up again on each setDrawer call.
     */
    private LinearLayout mDrawer;
    private LinearLayout mQuickMenuContainer;
    /**
     * Open state of the drawer as of the last animation request; aniListener reads it when the
     * animation ends to choose the final visibility.
     */
    private boolean isDrawerOpen;
    private ArrayList<Button> mDrawerMenuItems;
    /**
     * Menu titles from R.array.all_menu_item. An index into this array selects a drawer button's
     * tag, a quick menu title and an icon in imgResources, so all of these must share one order.
     */
    private String[] btnTitles;

    private EditText mSearchEdt;
    private ImageView mMainImg;
    private ListView mAlarmHistoryListView;

    /**
     * Full alarm history from the last response; the list view shows at most three entries, and
     * their positions line up with the first three entries here.
     */
    private ArrayList<AlarmHistoryData.AlarmHistory> mHistoryList;

    private PreferencesManager mPrefManager;
    private SettingValues mSettingValues;

    private Activity mActivity;

    /**
     * Number of quick menu slots, matching the four getQuickMenuNN values read in
     * setQuickMenuButton.
     */
    private final int QUICK_MENU_COUNT = 4;

    @Override
    public void onAttach(Activity activity) {
        // The activity is stored before super.onAttach runs, so the rest of the class can use it
        // for preferences, views and toasts.
        mActivity = activity;
        super.onAttach(activity);
        log.info("onAttach()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_main, null);
        log.info("onCreateView()");

        mSearchEdt = (EditText) v.findViewById(R.id.edt_search);
        // The input is limited by TextUtil's filter, and editTextWatcher upper-cases whatever it
        // accepts.
        mSearchEdt.setFilters(TextUtil.getAlphaNumFilter());
        mSearchEdt.setPrivateImeOptions("defaultInputmode=english");
        mSearchEdt.addTextChangedListener(editTextWatcher);
        mSearchEdt.setOnEditorActionListener(editActionListener);

        v.findViewById(R.id.home_btn_track).setOnClickListener(searchTrackClickListener);
        v.findViewById(R.id.home_btn_qrcode).setOnClickListener(qrClickListener);

        v.findViewById(R.id.btn_open_drawer).setOnClickListener(openCloseDrawerClickListener);
        v.findViewById(R.id.layout_open_drawer).setOnClickListener(openCloseDrawerClickListener);

        mQuickMenuContainer = (LinearLayout)v.findViewById(R.id.quick_menu);
        mPrefManager = PreferencesManager.getInstance();

        // When the back stack empties and home is on top again, the drawer is rebound and its
        // visibility restored from settings. This listener is registered on every onCreateView
        // call.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getFragmentManager().getBackStackEntryCount() <= 0) {
                    setDrawer();
                }
            }
        });
        mMainImg = (ImageView) v.findViewById(R.id.main_img);
        mAlarmHistoryListView = (ListView) v.findViewById(R.id.alarm_history_list);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        log.info("onResume()");
        // Setup runs only when no fragment is stacked above home, so resuming under another screen
        // does not reload the menus or start network requests.
        if (getFragmentManager().getBackStackEntryCount() <= 0) {
            setDrawer();
            setQuickMenuButton();
            initMainLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getFragmentManager().getBackStackEntryCount() <= 0) {
            log.info("onPause()");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The open actions are debounced against the inherited mPrevClickTime and DELAY_TIME, but
     * closing is not. The timestamp is updated on every tap, even an ignored one. If DELAY_TIME
     * were 500 ms, taps at 0, 300 and 700 ms would open only on the first, because each tap is
     * measured from the one just before it.
     */
    OnClickListener openCloseDrawerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.btn_close_drawer :
                    setDrawerAnimation(false);
                    break;
                case R.id.btn_open_drawer :
                    if ((currentClickTime - mPrevClickTime) > DELAY_TIME)
                    setDrawerAnimation(true);
                    break;
                case R.id.layout_open_drawer :
                    if ((currentClickTime - mPrevClickTime) > DELAY_TIME)
                    setDrawerAnimation(true);
                    break;
            }
            mPrevClickTime = currentClickTime;
        }
    };

    /**
     * The tag on each button is a title from btnTitles, so the literal strings below must match
     * the entries of R.array.all_menu_item exactly. The login state is read fresh from preferences
     * on each tap.
     */
    OnClickListener changeFragmentListener = new OnClickListener() {
        BaseFragment frag = null;
        @Override
        public void onClick(View v) {
            String tag = v.getTag().toString();
            LoginSettingValues settings = mPrefManager.loadSettingLoginProperties(mActivity);
            boolean isLogin = settings.isLogin();
            log.info("isLogin : " + isLogin);
            if (tag.equals("Tracking")) {
                frag = new TrackSearchFragment();
            } else if (tag.equals("Schedule")) {
                frag = new ScheduleFragment();
            } else if (tag.equals("Shipment")) {
                if (isLogin) {
                    frag = new ShipmentFragment();
                } else {
                    frag = new SettingLoginFragment();
                }
            } else if (tag.equals("BKG, B/L")) {
                if (isLogin) {
                    frag = new BookingFragment();
                } else {
                    frag = new SettingLoginFragment();
                }
            } else if (tag.equals("Alarm")) {
                if (isLogin) {
                    frag = new AlarmFragment();
                } else {
                    frag = new SettingLoginFragment();
                }
            } else if (tag.equals("Office")) {
                // Clears the shared bookmark start flag so the office screen opens normally and
                // not from a bookmark.
                CheckBookmarkStart.setOffice_bm_start(false);
                frag = new OfficeFragment();
            } else if (tag.equals("Information")) {
                frag = new InformationFragment();
            } else if (tag.equals("Setting")) {
                frag = new SettingFragment();
            } else if (tag.equals("Bookmark")) {
                frag = new BookmarkFragment();
            } else if (tag.equals("DEM/DET")) {
                frag = new DemDetFragment();
            }

            mAddFragmentCallback.addFragment(frag, tag);
            // The drawer is hidden one second after the new fragment is added. isDrawerOpen is not
            // changed, so a later setDrawer call still uses the stored state unless the dashboard
            // setting forces the drawer open.
            mDrawer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawer.setVisibility(View.GONE);
                }
            }, 1000);
        }
    };

    AnimationListener aniListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        // Visibility is set only once the slide ends, so the drawer stays visible while it slides
        // out and ends up GONE.
        @Override
        public void onAnimationEnd(Animation animation) {
            if (isDrawerOpen) {
                mDrawer.setVisibility(View.VISIBLE);
            } else {
                mDrawer.setVisibility(View.GONE);
            }
        }
    };

    OnClickListener searchTrackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentClickTime = System.currentTimeMillis();
            if ((currentClickTime - mPrevClickTime) > DELAY_TIME) {
                // Because of the trim, input made only of spaces counts as empty and produces the
                // toast, not a request.
                String searchWord = mSearchEdt.getText().toString().trim();
                // searching track
                if (searchWord != null && searchWord.length() > 0) {
                    requestTrack(searchWord);
                } else {
                    String msg = "Please input booking or B/L no";
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }
            mPrevClickTime = currentClickTime;
        }
    };

    OnClickListener qrClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentClickTime = System.currentTimeMillis();
            if ((currentClickTime - mPrevClickTime) > DELAY_TIME) {
                new IntentIntegrator(mActivity).initiateScan();
            }
            mPrevClickTime = currentClickTime;
        }
    };

    TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        // Calling setText inside afterTextChanged runs this method again. The second pass finds
        // the text already upper case and stops, so the loop ends after one extra call. The cursor
        // is then moved to the end, since setText would otherwise reset it.
        @Override
        public void afterTextChanged(Editable s) {
            String txt = s.toString();
            if (!txt.equals(txt.toUpperCase())) {
                txt = txt.toUpperCase();
                mSearchEdt.setText(txt);
            }
            mSearchEdt.setSelection(mSearchEdt.getText().length());
        }
    };

    OnEditorActionListener editActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Handles both the IME Done action and a hardware Enter key. When the event is null
            // and the action is not Done, nothing happens and false is returned.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String searchWord = mSearchEdt.getText().toString().trim();
                int length = searchWord.length();
                // A search returns false, so the default editor handling still runs. Only empty
                // input returns true, which consumes the action and keeps focus on the field.
                if (length > 0) {
                    // request track
                    requestTrack(searchWord);
                } else {
                    mSearchEdt.requestFocus();
                    String msg = "Please input booking or B/L no";
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    handled = true;

                }
            }
            return handled;
        }
    };

    AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                View v, int position, long id) {
            // The position indexes into mHistoryList directly. This works because setAlarmHistory
            // fills rows 0 to 2 from the same list in the same order.
            String blNo = mHistoryList.get(position).getBlNo().trim();
            BaseFragment frag = TrackDetailFragment.newInstance(blNo);
            mAddFragmentCallback.addFragment(frag,"Track");
        }
    };

    /**
     * Posts the stored user id to the alarm history endpoint. The reply arrives in requestServer
     * as AlarmHistoryData.
     */
    private void requestAlarmHistory() {
        Class<?> dataClass = AlarmHistoryData.class;
        String url = "https://www.carrier-app.example/otherSites/mobile/mobileApp/AlarmHistory.jsp";
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = values.getUserId();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        mRequestTask = new RequestServerTask(null, url, param, dataClass);
        mRequestTask.execute();
    }

    /**
     * Sends the user id and the upper-cased search text as trackNo. requestServer later reads
     * trackNo back from the same param map to pass it to the detail screen.
     */
    private void requestTrack(String searchWord) {
        Class<?> dataClass = TrackData.class;
        String url = "https://www.carrier-app.example/otherSites/mobile/mobileApp/ShowTrack.jsp";
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = values.getUserId();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("trackNo", searchWord);
        mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
        mRequestTask.execute();
    }

    /**
     * Shows at most three of the newest entries given. For example, with a list of five, size is 3
     * and rows 0 to 2 are built. With an empty list no rows are built, but the list still replaces
     * the image.
     */
    private void setAlarmHistory(ArrayList<AlarmHistory> list) {
        AlarmHistoryData.AlarmHistory[] history = new AlarmHistoryData.AlarmHistory[3];
        log.info("list.size() : " + list.size());
        int size = (list.size() > 3) ? 3 : list.size();
        for (int i = 0; i < size; i++) {
            log.info("list.get(i) : " + list.get(i));
            history[i] = list.get(i);
        }

        // SimpleAdapter binds each key to the view id at the same index, so date goes to
        // alarm_history_date, blno to alarm_history_bl and desc to alarm_history_desc.
        String[] keys            = {"date", "blno", "desc"};
        int[] ids                = {R.id.alarm_history_date, R.id.alarm_history_bl, R.id.alarm_history_desc};

        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put(keys[0], history[i].getMoveDate());
            hm.put(keys[1], history[i].getBlNo());
            hm.put(keys[2], history[i].getSendMsg());
            data.add(hm);
        }

        SimpleAdapter adapter = new SimpleAdapter(mActivity, data, R.layout.home_alarm_history_item,
                keys, ids);
        mAlarmHistoryListView.setAdapter(adapter);
        mAlarmHistoryListView.setOnItemClickListener(listItemClickListener);
        mMainImg.setVisibility(View.GONE);
        mAlarmHistoryListView.setVisibility(View.VISIBLE);
    }

    private void setDrawerAnimation(boolean isOpen) {
        Animation ani;

        if (isOpen) {
            ani = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom);
            // The flag is set before the animation starts so that aniListener sees the new state
            // when the animation ends.
            isDrawerOpen = true;
        } else {
            ani = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_bottom);
            isDrawerOpen = false;
        }
        mDrawer.startAnimation(ani);
        ani.setAnimationListener(aniListener);
    }

    /**
     * Rebuilds the quick menu from scratch on each call, so removeAllViews stops the buttons from
     * piling up across resumes. btnTitles must already be loaded by setDrawer.
     */
    private void setQuickMenuButton() {
        mQuickMenuContainer.removeAllViews();
        QuickMenuData data = mPrefManager.loadAllMenuProperties(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The icon order must match R.array.all_menu_item and the drawer button order, because one
        // saved index selects the title, the tag and the icon together.
        int[] imgResources = {
                R.drawable.btn_tracking_icon, R.drawable.btn_schedule_icon,
                R.drawable.btn_shipment_icon, R.drawable.btn_booking_icon,
                R.drawable.btn_alarm_icon, R.drawable.btn_office_icon,
                R.drawable.btn_dem_det_icon, R.drawable.btn_information_icon,
                R.drawable.btn_setting_icon, R.drawable.btn_bookmark_icon
        };

        // Quick menu icon position
        int[] position = {data.getQuickMenu01(), data.getQuickMenu02(), data.getQuickMenu03(), data.getQuickMenu04()};
        // Every slot shares this weight 1 parameter, so the four slots split the row evenly, and
        // each button sits centered in its slot.
        LayoutParams containerParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParam.weight = 1.0f;
        containerParam.gravity = Gravity.CENTER;

        RelativeLayout.LayoutParams childParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        childParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        for (int i = 0; i < QUICK_MENU_COUNT; i++) {
            RelativeLayout container = new RelativeLayout(mActivity);
            container.setLayoutParams(containerParam);

            // The button view is inflated without a parent, so its layout params are set by hand
            // to center it in the RelativeLayout.
            View v = inflater.inflate(R.layout.home_btn, null, false);
            v.setLayoutParams(childParam);

            Button btn = (Button) v.findViewById(R.id.quick_menu_btn);
            btn.setOnClickListener(changeFragmentListener);
            btn.setTag(btnTitles[position[i]]);

            TextView txt = (TextView) v.findViewById(R.id.quick_menu_txt);

            btn.setBackgroundResource(imgResources[position[i]]);
            txt.setText(btnTitles[position[i]]);
            container.addView(v);
            mQuickMenuContainer.addView(container);
        }
    }

    /**
     * Rebinds the drawer views found in the activity, reloads the titles and restores the drawer's
     * visibility. This runs on resume and whenever the back stack empties.
     */
    private void setDrawer() {
        mDrawer = (LinearLayout) mActivity.findViewById(R.id.home_drawer);
        // Consuming every touch stops taps on empty drawer space from reaching the home views
        // underneath.
        mDrawer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mActivity.findViewById(R.id.btn_close_drawer).setOnClickListener(openCloseDrawerClickListener);
        btnTitles = mActivity.getResources().getStringArray(R.array.all_menu_item);

        mDrawerMenuItems = new ArrayList<Button>();
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_tracking));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_schedule));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_shipment));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_booking));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_alarm));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_office));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_demdet));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_info));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_setting));
        mDrawerMenuItems.add((Button)mActivity.findViewById(R.id.drawer_btn_bookmark));

        // Drawer button i gets title i, so the order of the add calls above must match the string
        // array.
        for (int i = 0; i < mDrawerMenuItems.size(); i++) {
            Button btn = mDrawerMenuItems.get(i);
            btn.setOnClickListener(changeFragmentListener);
            mDrawerMenuItems.get(i).setTag(btnTitles[i]);
        }

        mSettingValues = mPrefManager.loadSettingProperties(mActivity);
        // When the dashboard setting is on, the drawer is forced open. When it is off, the drawer
        // keeps its current state and is not closed.
        if (mSettingValues.isDashBoard()) isDrawerOpen = true;
        if (isDrawerOpen) {
            mDrawer.setVisibility(View.VISIBLE);
        } else {
            mDrawer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs in BitmapTask's background thread. Any failure is printed and swallowed, which leaves
     * bitmap null so the caller shows the bundled image.
     */
    private Bitmap getBitmapFromUrl() {
        Bitmap bitmap = null;
        try {
            URL url = new java.net.URL("https://www.carrier-app.example/otherSites/mobile/image/mobile_app_main.png");

            DisplayMetrics display = getResources().getDisplayMetrics();
            int maxWidth = display.widthPixels;
            int maxHeight = TextUtil.dipToPixel(mActivity, 360);

            BitmapFactory.Options factoryOption = new BitmapFactory.Options();
            // The first pass reads only the image size. The stream is then opened a second time
            // for the real decode, because the first stream has been used up.
            factoryOption.inJustDecodeBounds = true;
            InputStream in = url.openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in, null, factoryOption);
            } finally {
                in.close();
            }

            // Picks a power-of-detail reduction from height alone. With an image 1440 px tall and
            // a maxHeight of 720 px, ceil(2.0) is 2 and the image is decoded at half size. With
            // 1000 px the result is ceil(1.39), which is also 2. Any height at or below maxHeight
            // gives 1.
            int heightRatio = (int)Math.ceil(factoryOption.outHeight/(double)maxHeight);
            if ( heightRatio > 1) {
                factoryOption.inSampleSize = heightRatio;
            } else {
                factoryOption.inSampleSize = 1;
            }

            factoryOption.inJustDecodeBounds = false;
            in = url.openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in, null, factoryOption);
            } finally {
                in.close();
            }

            // Scales to the full screen width and the fixed height without keeping the aspect
            // ratio. If the second decode returned null, this call throws and the catch leaves
            // bitmap null.
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Logged-in users see their alarm history, and others see the banner. Even a logged-in user
     * falls back to the banner when the history comes back empty.
     */
    private void initMainLayout() {
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        boolean isLogin = values.isLogin();

        if (isLogin) {
            requestAlarmHistory();
        } else {
            BitmapTask task = new BitmapTask();
            task.execute();
        }
    }

    class BitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        @Override
        protected Bitmap doInBackground(Void... params) {
            return getBitmapFromUrl();
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                mMainImg.setImageBitmap(result);
            } else {
                mMainImg.setBackgroundResource(R.drawable.promotion_01);
            }
            mMainImg.setVisibility(View.VISIBLE);
            mAlarmHistoryListView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the request and then branches on the type of the returned object. A null result shows
     * nothing. UI changes are posted with runOnUiThread, and the method always returns null.
     */
    @Override
    protected String requestServer(String url, HashMap<String, String> param,
            Class<?> dataClass) {
        RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);
        Object resultData = RequestManager.executeNetworkTask(mActivity, data);
        String msg = "";
        if (resultData != null) {
            if (resultData instanceof TrackData) {
                String returnCode = ((TrackData) resultData).getReturncode();
                log.debug("returnCode :  " + returnCode);
                // Only return code "000" with non-null track info opens the detail screen, after
                // the soft keyboard is hidden. Code "000" without track info shows "No data", code
                // "200" shows the no track data message, and any other code shows the server
                // message.
                if (returnCode.equals("000")) {
                    Track track = ((TrackData) resultData).getTrackinfo();
                    if (track != null) {
                        ArrayList<TSInfo> tsInfo = ((TrackData) resultData).getTsInfo();
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);

                        BaseFragment frag = TrackDetailFragment.newInstance(track, tsInfo, param.get("trackNo"));
                        mAddFragmentCallback.addFragment(frag,"Track");
                    } else {
                        msg = "No data";
                    }
                } else if (returnCode.equals("200")) {
                    msg = "No Track Data.\nPlease Try Again.";
                } else {
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
                }
            } else if (resultData instanceof AlarmHistoryData) {
                mHistoryList = ((AlarmHistoryData) resultData).getAlarmHistory();
                // A null or empty history falls back to the banner task, so logged-in users with
                // no alarms still see the main image.
                if (mHistoryList == null || mHistoryList.size() <= 0) {
                    BitmapTask task = new BitmapTask();
                    task.execute();
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAlarmHistory(mHistoryList);
                        }
                    });
                }
            }
        }
        // An empty msg means that either success or an alarm history result was handled above, so
        // no dialog is shown.
        if (msg.length() > 0) {
            final String message = msg;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.openDialog(mActivity, message, null);
                }
            });
        }
        return null;
    }
}
