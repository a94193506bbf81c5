/*
 * Shows the containers of one shipment status, fetched from the server when the view is created. A
 * row tap either opens tracking for that row or, in alarm mode, checks the row for an alarm
 * setting. Every server call goes through RequestServerTask with a result class. requestServer
 * posts the request and branches on the result's runtime type: detail data fills the list, track
 * data opens a detail screen, and alarm-setting data flips alarm mode. Shared state ties the parts
 * together: isAlarmActived decides how row taps, getView and the footer behave, and mPositionMap
 * records which positions are checked. onAttach must run before onCreateView, because mActivity is
 * needed for titles, preferences and the first request.
 */
package com.teldetix.mobileapp.shipment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.AlarmSettingData;
import com.teldetix.mobileapp.data.LoadDetailData;
import com.teldetix.mobileapp.data.LoadDetailData.Container;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.TrackData;
import com.teldetix.mobileapp.data.TrackData.TSInfo;
import com.teldetix.mobileapp.dialog.AlarmSettingDialog;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * requestServer below overrides the parent's hook; mRequestTask, log and mAddFragmentCallback are
 * not declared here and come from RequestServerFragment.
 */
public class ShipmentDetailFragment extends RequestServerFragment {
    private PreferencesManager mPrefManager;
    /**
     * Reloaded from PreferencesManager on every alarm or Next tap, so a login finished in
     * SettingLoginFragment is seen on the next tap.
     */
    private LoginSettingValues mSettings;
    /**
     * Set in onAttach. onCreateView relies on it for subtitle resources, preferences and the first
     * request, and worker-thread code uses it to post back with runOnUiThread.
     */
    private Activity mActivity;

    // 서버 전송 데이터
    private String mSessionId;
    /**
     * Status code from the arguments; it keys the subtitle in initSubTitle and is sent as the
     * "status" parameter of the detail request.
     */
    private String mStatus;

    // 로드 디테일 정보
    private ArrayList<Container> mDetailList;

    // 리스트뷰 및 어댑터
    private ListView mListView;
    /**
     * Replaced each time setLoadDetailItems runs, and null until the first detail response has
     * been shown.
     */
    private ListAdapter mAdapter;
    /**
     * Checked state per list position while alarm mode is on. setLoadDetailItems fills keys 0 to
     * n-1 with false, so getView and the Next loop can unbox get(i) for every position; before the
     * first load the map is empty.
     */
    private HashMap<Integer, Boolean> mPositionMap = new HashMap<Integer, Boolean>();

    // 알람 토글 버튼
    private ImageButton mAlarmBtn;
    // 알람 활성화 여부
    private boolean isAlarmActived;

    // 푸터
    private LinearLayout mFooter;

    /**
     * Both values go into the arguments bundle, so they survive fragment recreation and are read
     * back in onCreate.
     */
    public static ShipmentDetailFragment newInstance(String sessionId, String status) {
        ShipmentDetailFragment fragment = new ShipmentDetailFragment();
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why
     * inputs travel in the arguments instead of constructor parameters.
     */
    public ShipmentDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the detail request is then built with null
        // values.
        if (getArguments() != null) {
            mSessionId = getArguments().getString("sessionId");
            mStatus = getArguments().getString("status");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shipment_detail, null);

        // Header 레이아웃 정의
        v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
        v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
        ((TextView)v.findViewById(R.id.txt_title)).setText(R.string.my_shipment);

        // 레이아웃 Intercept
        ((RelativeLayout)v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Starts empty, so the cancel button can rebuild the list even before any detail data has
        // arrived.
        mDetailList = new ArrayList<Container>();

        // 리스트뷰 정의
        mListView = (ListView) v.findViewById(R.id.shipment_detail_list);
        mListView.setOnItemClickListener(listItemClickListener);

        // 푸터 정의
        mFooter = (LinearLayout) v.findViewById(R.id.shipment_footer);

        // 그룹 타이틀 정의
        HashMap<String, String> subTitleMap = initSubTitle();
        // initSubTitle reads resources through mActivity, so this depends on onAttach having run.
        // A status missing from the map gives null, which TextView shows as empty text.
        String subTitle = subTitleMap.get(mStatus);
        ((TextView)v.findViewById(R.id.shipment_group_title)).setText(subTitle);

        // alarm 버튼 정의
        mAlarmBtn = (ImageButton) v.findViewById(R.id.btn_shipment_alarm);
        mAlarmBtn.setOnClickListener(alarmBtnClickListener);

        // 푸터의 버튼 정의
        v.findViewById(R.id.btn_next).setOnClickListener(footerBtnClickListener);
        v.findViewById(R.id.btn_cancel).setOnClickListener(footerBtnClickListener);

        // 선호도 매니저 선언
        mPrefManager = PreferencesManager.getInstance();

        // 리스트에 보여줄 데이터 가져오기
        requestShipmentInfo();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    // 헤더의 버튼 이벤트 리스너
    View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
        BaseFragment frag = null;

        @Override
        public void onClick(View v) {
            // Back pops the fragment back stack; Track opens the search screen through the
            // parent's add-fragment callback.
            switch (v.getId()) {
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

    // 알람 버튼 이벤트 리스너
    View.OnClickListener alarmBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Settings are read at tap time. A logged-in user gets the alarm-setting request,
            // whose successful reply toggles alarm mode in requestServer; otherwise the login
            // screen opens.
            mSettings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);

            final boolean isLogin = mSettings.isLogin();
            if (isLogin) {
                requestLoadAlarmSetting();
            } else {
                mAddFragmentCallback.addFragment(new SettingLoginFragment(), "");
            }
        }
    };

    // 푸터의 버튼 이벤트 리스너
    View.OnClickListener footerBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    // Cancel leaves alarm mode locally, with no server call. The footer slides
                    // out, a fresh adapter and map reset every position to unchecked, and the
                    // button returns to its default icon.
                    isAlarmActived = false;
                    setFooterAnimation(isAlarmActived);
                    setLoadDetailItems(mDetailList);
                    mAlarmBtn.setImageResource(R.drawable.alarm_default_ico);
                    break;
                case R.id.btn_next:
                    mSettings = mPrefManager.loadSettingLoginProperties(mActivity);
                    final boolean isLogin = mSettings.isLogin();
                    if (isLogin) {
                        ArrayList<String> blNoList = new ArrayList<String>();

                        // Index i is a list position: the map's keys are 0..n-1 from
                        // setLoadDetailItems, and mDetailList is the same list the adapter shows.
                        // For three rows with rows 0 and 2 checked, the map
                        // {0:true,1:false,2:true} yields the BL numbers of items 0 and 2.
                        for (int i = 0; i < mPositionMap.size(); i++) {
                            if (mPositionMap.get(i)) {
                                Container item = mDetailList.get(i);
                                blNoList.add(item.getBl_no());
                            }
                        }

                        // An empty selection only shows a toast; this includes tapping Next before
                        // any rows are loaded.
                        if (blNoList.size() > 0) {
                            BaseFragment frag = AlarmSettingDialog.newInstance("", blNoList);
                            mAddFragmentCallback.addFragment(frag, "NO_ANIMATION");
                        } else {
                            Toast.makeText(mActivity, "Check Please", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        mAddFragmentCallback.addFragment(new SettingLoginFragment(), "");
                    }
                    break;
            }
        }
    };

    // 리스트 아이템 이벤트 리스너
    OnItemClickListener listItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            log.debug("onItemClick position : " + position);

            // getView attached the holder as the row's tag, so the tapped row's cached child views
            // are reused here.
            ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) v.getTag();
            // In alarm mode a tap toggles that row's check, and the current state is read from the
            // check icon's visibility. The row is restyled directly for immediate feedback, and
            // the new state is stored under its position.
            if (isAlarmActived) {
                /*
                * 알람 활성화 상태인 경우
                * */
                if (holder.check.getVisibility() == View.INVISIBLE) {
                    // 클릭하기 전에 활성화가 아닌 경우 (클릭하면 활성화 상태 as TRUE)
                    holder.number.setVisibility(View.INVISIBLE);
                    holder.check.setVisibility(View.VISIBLE);
                    holder.alarm.setBackgroundResource(R.drawable.alarm_a_ico);
                    holder.blNo.setTextColor(Color.WHITE);
                    holder.origin.setTextColor(Color.WHITE);
                    holder.dest.setTextColor(Color.WHITE);
                    ((TextView)v.findViewById(R.id.txt_bl_no_title)).setTextColor(Color.parseColor("#c4d6f5"));
                    ((TextView)v.findViewById(R.id.txt_origin_title)).setTextColor(Color.parseColor("#c4d6f5"));
                    ((TextView)v.findViewById(R.id.txt_destination_title)).setTextColor(Color.parseColor("#c4d6f5"));
                    v.setBackgroundResource(R.drawable.b_list_on_btn);
                    // The stored state is what Next and getView read; the visual change alone
                    // would be lost once this view is recycled for another position.
                    mPositionMap.put(position, true);
                } else {
                    // 클릭하기 전에 활성화인 경우 (클릭하면 비활성 as FALSE)
                    holder.number.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.INVISIBLE);
                    holder.alarm.setBackgroundResource(R.drawable.alarm_d_ico);
                    holder.blNo.setTextColor(Color.parseColor("#333333"));
                    holder.origin.setTextColor(Color.parseColor("#333333"));
                    holder.dest.setTextColor(Color.parseColor("#333333"));
                    ((TextView)v.findViewById(R.id.txt_bl_no_title)).setTextColor(Color.parseColor("#555555"));
                    ((TextView)v.findViewById(R.id.txt_origin_title)).setTextColor(Color.parseColor("#555555"));
                    ((TextView)v.findViewById(R.id.txt_destination_title)).setTextColor(Color.parseColor("#555555"));
                    v.setBackgroundResource(R.drawable.b_list_off_btn);
                    mPositionMap.put(position, false);
                }
                // Redrawing makes getView reapply every row's style from mPositionMap, so recycled
                // views that still show another position's check are corrected.
                mAdapter.notifyDataSetChanged();
            } else {
                // 알람 활성화 아닌 경우
                String blNo = holder.blNo.getText().toString();
                // Outside alarm mode a tap requests tracking for the row's BL number, taken from
                // the displayed text. TrackData as the result class routes the reply to the
                // TrackData branch of requestServer.
                Class<?> dataClass = TrackData.class;
                LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
                String userId = values.getUserId();

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("userId", userId);
                param.put("bno", blNo);

                String url = "https://www.carrier.example/otherSites/mobile/mobileApp/ShowTrack.jsp";

                // No request starts while CustomDialog reports a dialog showing, so taps during
                // that time send nothing.
                if (!CustomDialog.isShowing()) {
                    mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
                    mRequestTask.execute();
                }
            }
        }
    };

    /*
    * 위치 : setFooterAnimation 함수
    * 내용 : 푸터 애니메이션 종료 시 알람 활성화 여부에 따라 푸터 표시 설정
    * */
    Animation.AnimationListener aniListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            // Visibility is decided from the field when the slide ends, not at its start. The
            // footer therefore stays visible through the whole slide-out and only then becomes
            // invisible.
            if (isAlarmActived) mFooter.setVisibility(View.VISIBLE);
            else mFooter.setVisibility(View.INVISIBLE);
        }
    };

    /*
    *  위치 : setFooterAnimation 함수
    *  조건 : 알람 설정 수신 성공, cancel 버튼 클릭 이벤트
    *  내용 : 푸터의 애니메이션을 활성화 여부에 따라 설정함
    *  비고 : 메인 스레드에서 동작
    * */
    private void setFooterAnimation(boolean isOpen) {
        Animation ani;
        // Slide-in when opening, slide-out when closing; the animation runs on mFooter, and the
        // listener attached right after it sets the final visibility.
        if (isOpen) {
            ani = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom);
        } else {
            ani = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_bottom);
        }
        mFooter.startAnimation(ani);
        ani.setAnimationListener(aniListener);
    }

    /*
    * 조건 : 알람 버튼 이벤트 리스너, 로그인이 되었을 경우
    * 내용 : LoadAlarmSetting 데이터 수신
    * */
    private void requestLoadAlarmSetting() {
        LoginSettingValues settings = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = settings.getUserId();

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("alarmType", "GRP");

        // requestServer uses only the reply's return code: "000" toggles alarm mode and "111"
        // produces the already-activated message.
        Class<?> dataClass = AlarmSettingData.class;
        String url = "https://www.carrier.example/otherSites/mobile/mobileApp/LoadAlarmSetting.jsp";

        // Same dialog check as the tracking request, so repeated taps while a dialog shows are
        // dropped.
        if (!CustomDialog.isShowing()) {
            mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
            mRequestTask.execute();
        }
    }

    /*
    * 위치 : onCreateView 함수
    * 내용 : 상태별 컨테이너 상세 정보를 가져옴
    * */
    private void requestShipmentInfo() {
        Class<?> dataClass = LoadDetailData.class;
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = values.getUserId();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("status", mStatus);
        param.put("sessionID", mSessionId);
        String url = "https://www.carrier.example/otherSites/mobile/mobileApp/LoadDetail.jsp";
        // Unlike the tap-driven requests, this one is sent without the dialog check, once per
        // onCreateView; its LoadDetailData reply fills the list.
        mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
        mRequestTask.execute();
    }

    private void setLoadDetailItems(ArrayList<Container> list){
        // A new map sized to the list, with every entry false, keeps get(position) non-null for
        // each row. The adapter is replaced rather than notified, so every row starts unchecked.
        mPositionMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            mPositionMap.put(i, false);
        }

        mAdapter = new ListAdapter(mActivity, list);
        mListView.setAdapter(mAdapter);
    }

    private HashMap<String, String> initSubTitle() {
        // Keys are the status codes passed in the arguments; "020" and "090" map to the same
        // string resource.
        HashMap<String, String> subTitleMap = new HashMap<String, String>();

        subTitleMap.put("000", mActivity.getResources().getString(R.string.myshipment_booked));
        subTitleMap.put("010", mActivity.getResources().getString(R.string.myshipment_ecr));
        subTitleMap.put("020", mActivity.getResources().getString(R.string.myshipment_at_inland_cfe));
        subTitleMap.put("030", mActivity.getResources().getString(R.string.myshipment_ln_inland_tfe));
        subTitleMap.put("040", mActivity.getResources().getString(R.string.myshipment_at_port_pol));
        subTitleMap.put("050", mActivity.getResources().getString(R.string.myshipment_onsail));
        subTitleMap.put("060", mActivity.getResources().getString(R.string.myshipment_at_tsport));
        subTitleMap.put("070", mActivity.getResources().getString(R.string.myshipment_at_disport));
        subTitleMap.put("080", mActivity.getResources().getString(R.string.myshipment_on_inlandtran));
        subTitleMap.put("090", mActivity.getResources().getString(R.string.myshipment_at_inland_cfe));
        subTitleMap.put("100", mActivity.getResources().getString(R.string.myshipment_pickup_empty));
        subTitleMap.put("101", mActivity.getResources().getString(R.string.myshipment_idling_demurrage));
        subTitleMap.put("102", mActivity.getResources().getString(R.string.myshipment_idling_detention));

        return subTitleMap;
    }

    /*
    * 내용 : 리스트 아이템 adapter
    * */
    public class ListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<Container> mRowItems;

        /**
         * Keeps the caller's list reference, so the adapter and mDetailList index the same items.
         */
        public ListAdapter(Context context, ArrayList<Container> rowItems) {
            this.mRowItems = rowItems;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mRowItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mRowItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            log.debug("getView position : " + position);

            ViewHolder holder;
            // A new row is inflated once and its child views are cached in a ViewHolder set as the
            // tag; recycled rows reuse that holder instead of repeating findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shipment_detail_item, parent, false);
                holder = new ViewHolder();

                holder.number = (TextView) convertView.findViewById(R.id.shipment_detail_num);
                holder.check = (ImageView) convertView.findViewById(R.id.shipment_detail_check);
                holder.blNo = (TextView) convertView.findViewById(R.id.txt_bl_no);
                holder.origin = (TextView) convertView.findViewById(R.id.txt_origin);
                holder.dest = (TextView) convertView.findViewById(R.id.txt_destination);
                holder.alarm = (ImageView) convertView.findViewById(R.id.shipment_detail_alarm);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The alarm icon shows only when the item's alarm flag, after trimming surrounding
            // spaces, equals "Y".
            if ("Y".equals(mRowItems.get(position).getAlarmCheck().trim())) holder.alarm.setVisibility(View.VISIBLE);
            else holder.alarm.setVisibility(View.INVISIBLE);

            // The displayed number is 1-based: position 0 shows 1.
            holder.number.setText(String.valueOf(position + 1));
            holder.blNo.setText(mRowItems.get(position).getBl_no());
            holder.origin.setText(mRowItems.get(position).getOrigin());
            holder.dest.setText(mRowItems.get(position).getDestination());

            // Styling is applied only in alarm mode. It mirrors the tap listener, so a recycled
            // view shows the check state of its new position.
            if (isAlarmActived) {
                if (mPositionMap.get(position)) {
                    holder.number.setVisibility(View.INVISIBLE);
                    holder.check.setVisibility(View.VISIBLE);
                    holder.alarm.setBackgroundResource(R.drawable.alarm_a_ico);
                    holder.blNo.setTextColor(Color.WHITE);
                    holder.origin.setTextColor(Color.WHITE);
                    holder.dest.setTextColor(Color.WHITE);
                    ((TextView)convertView.findViewById(R.id.txt_bl_no_title)).setTextColor(Color.parseColor("#c4d6f5"));
                    ((TextView)convertView.findViewById(R.id.txt_origin_title)).setTextColor(Color.parseColor("#c4d6f5"));
                    ((TextView)convertView.findViewById(R.id.txt_destination_title)).setTextColor(Color.parseColor("#c4d6f5"));
                    convertView.setBackgroundResource(R.drawable.b_list_on_btn);
                } else {
                    holder.number.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.INVISIBLE);
                    holder.alarm.setBackgroundResource(R.drawable.alarm_d_ico);
                    holder.blNo.setTextColor(Color.parseColor("#333333"));
                    holder.origin.setTextColor(Color.parseColor("#333333"));
                    holder.dest.setTextColor(Color.parseColor("#333333"));
                    ((TextView)convertView.findViewById(R.id.txt_bl_no_title)).setTextColor(Color.parseColor("#555555"));
                    ((TextView)convertView.findViewById(R.id.txt_origin_title)).setTextColor(Color.parseColor("#555555"));
                    ((TextView)convertView.findViewById(R.id.txt_destination_title)).setTextColor(Color.parseColor("#555555"));
                    convertView.setBackgroundResource(R.drawable.b_list_off_btn);
                }
            }

            return convertView;
        }

        /**
         * Cached child views of one row; the three title TextViews are not cached and are looked
         * up on every restyle.
         */
        public class ViewHolder {
            TextView number;
            ImageView check;
            TextView blNo;
            TextView origin;
            TextView dest;
            ImageView alarm;
        }
    }

    /**
     * Receives the URL, parameters and result class given to RequestServerTask, posts the request
     * and picks a branch by the result's runtime type. UI work is posted with runOnUiThread. The
     * returned string stays empty when there is nothing to report, including a null result or an
     * unhandled type.
     */
    @Override
    protected String requestServer(String url, HashMap<String, String> param,Class<?> dataClass) {
        log.error("requestServer");
        // Every request is a POST of the parameter map; dataClass is passed on, and the branches
        // below test which of the three types came back.
        RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null, param, dataClass);

        Object resultData = RequestManager.executeNetworkTask(mActivity, data);

        String msg = "";
        if (resultData != null) {
            String returnCode;
            if (resultData instanceof LoadDetailData) {
                returnCode = ((LoadDetailData) resultData).getReturncode();
                log.info("returnCode 1: " + returnCode);

                // "000" is the success code in all three branches. Any other code gives the
                // generic server message, except "111" for alarm settings.
                if (returnCode.equals("000")) {
                    // mDetailList is replaced here, before the UI post, so the cancel button and
                    // the Next loop later work on the newly loaded list.
                    mDetailList = ((LoadDetailData) resultData).getContainerInfo();

                    if (mDetailList != null && mDetailList.size() > 0) {
                        // The adapter must be set on the UI thread, hence the post; an empty or
                        // missing list yields "No data" instead.
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                setLoadDetailItems(mDetailList);
                                log.info("run");
                            }
                        });
                    } else
                        msg = "No data";
                } else
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
            } else if (resultData instanceof TrackData){
                returnCode = ((TrackData) resultData).getReturncode();
                log.info("returnCode 2: " + returnCode);

                if (returnCode.equals("000")) {
                    TrackData.Track track = ((TrackData) resultData).getTrackinfo();
                    if (track != null) {
                        ArrayList<TSInfo> tsInfo = ((TrackData) resultData).getTsInfo();
                        // The BL number is taken from the parameters sent with this request and
                        // passed along with the track and transshipment info.
                        final BaseFragment frag = TrackDetailFragment.newInstance(track, tsInfo, param.get("bno"));
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAddFragmentCallback.addFragment(frag, "Track");
                            }
                        });
                    } else
                        msg = "No data";
                } else
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
            } else if (resultData instanceof AlarmSettingData) {
                returnCode = ((AlarmSettingData) resultData).getReturncode();

                if (returnCode.equals("000")) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toggle runs on the UI thread. The first success turns alarm mode
                            // on, shows the active icon and slides the footer in. The next success
                            // turns it off, rebuilds the list so all checks clear, and slides the
                            // footer out.
                            isAlarmActived = !isAlarmActived;
                            if (isAlarmActived) mAlarmBtn.setImageResource(R.drawable.alarm_active_ico);
                            else {
                                mAlarmBtn.setImageResource(R.drawable.alarm_default_ico);
                                // Detail 리스트에 데이터 입력
                                setLoadDetailItems(mDetailList);
                            }
                            setFooterAnimation(isAlarmActived);
                        }
                    });
                } else if (returnCode.equals("111")) {
                    msg = "Alarm Setting Error\nAlarm is already activated for all events";
                } else {
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
                }
            }
        }

        // An empty string means there is no message; any other value is returned to the caller.
        return msg;
    }

}
