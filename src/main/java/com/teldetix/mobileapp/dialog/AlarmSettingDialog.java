/*
 * Presents five alarm switches as a popup fragment, loads their state from the server or from a
 * caller-supplied setting, and saves it back. newInstance packs the setting type and blno list
 * into arguments that onCreate unpacks; onCreateView then either requests the stored setting when
 * the type is empty or applies mAlarmSetting, which the caller must assign before the view is
 * created. The OK button builds a Y/N string from the switches and posts it, while requestServer
 * handles both load and save responses, choosing its branch by whether a result class was given,
 * and shows a message dialog whose OK also closes the popup.
 */
package com.teldetix.mobileapp.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.AlarmSettingData;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.setting.SettingLoginFragment;
import com.teldetix.mobileapp.shipment.ShipmentSummaryFragment;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * alarm setting dialog.
 *
 */
public class AlarmSettingDialog extends RequestServerFragment {


    /** owner activity. */
    private Activity mActivity;
    /** alarm setting. */
    private ArrayList<SlidingDrawer> mSwitchs;
    /** setting type. */
    private String mSettingType;
    /** blno list. */
    private ArrayList<String> mBLNoList;
    /** group setting loaded by the caller. */
    public AlarmSettingData.AlarmSetting mAlarmSetting;

    /**
     * create instance.
     * @param type setting type
     * @param blno blno list
     * @return object
     */
    public static AlarmSettingDialog newInstance(final String type,
            final ArrayList<String> blno) {
        AlarmSettingDialog custom = new AlarmSettingDialog();

        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putString("settingType", type);
        args.putStringArrayList("blNo", blno);
        custom.setArguments(args);

        return custom;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Kept for the preference lookups, network calls and UI-thread posts made by the methods
        // below.
        mActivity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mSettingType and mBLNoList stay null.
        if (getArguments() != null) {
            mSettingType = getArguments().getString("settingType");
            mBLNoList =  new ArrayList<String>();
            mBLNoList = getArguments().getStringArrayList("blNo");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_alarm_setting, container, false);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.frame);
        // Returning true consumes every touch on the frame, so touches inside the popup do not
        // fall through to the views beneath it.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                //no action
                return true;
            }
        });

        // Initialize Switch
        mSwitchs = new ArrayList<SlidingDrawer>();
        mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch01));
        mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch02));
        mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch03));
        mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch04));
        mSwitchs.add((SlidingDrawer) v.findViewById(R.id.switch05));

        // Every switch starts opened, which is saved as off ("N"), until a loaded or supplied
        // setting closes some of them.
        for (SlidingDrawer toggle : mSwitchs) {
            toggle.open();
        }

        // An empty setting type means a per-blno setting that must be fetched; any other type
        // relies on mAlarmSetting, and if that is null the switches stay all off.
        if ("".equals(mSettingType)) {
            log.info("requestLoadAlarmSetting");
            requestLoadAlarmSetting();
        } else if (mAlarmSetting != null) {
            setSwitchCheckStatus(mAlarmSetting);
        }
        // Both buttons share one listener, which tells them apart by view id.
        v.findViewById(R.id.btn_ok).setOnClickListener(confirmBtnClickListener);
        v.findViewById(R.id.alarm_close).setOnClickListener(confirmBtnClickListener);

        return v;
    }
    /**
     * confirm button listener.
     */
    View.OnClickListener confirmBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
            case R.id.alarm_close:
                // Close sends nothing to the server; it only pops this fragment off the back
                // stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_ok:
                LoginSettingValues loginSetting = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
                boolean isLogin = loginSetting.isLogin();

                // Saving needs a logged-in user; otherwise the login fragment is added through the
                // callback and nothing is saved.
                if (isLogin) {
                    String userId = loginSetting.getUserId();
                    String sessionID = PreferencesManager.getInstance().loadSessionId(mActivity);
                    requestSaveAlarmSetting(userId, sessionID);
                } else {
                    mAddFragmentCallback.addFragment(new SettingLoginFragment(), "");
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Alarm Switch is set using the server data.
     */
    private void requestLoadAlarmSetting() {
        LoginSettingValues loginSetting = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = loginSetting.getUserId();

        // Set Alarm List Parameter
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("userId", userId);
        param.put("alarmType", "BL");
        // Only the first blno is queried, so the list must hold at least one entry here; with
        // several, the switches show the first one's setting.
        param.put("bno", mBLNoList.get(0));

        // Passing a data class makes requestServer treat the result as AlarmSettingData and take
        // its load branch.
        Class<?> dataClass = AlarmSettingData.class;
        String url = "https://www.shipping-app.example/otherSites/mobile/mobileApp/LoadAlarmSetting.jsp";

        // No request is started while CustomDialog reports it is showing.
        if (!CustomDialog.isShowing()) {
            mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
            mRequestTask.execute();
        }
    }

    /**
     * set switch check status.
     * @param data alarm setting data
     */
    private void setSwitchCheckStatus(final AlarmSettingData.AlarmSetting data) {
        // Y closes a switch (alarm on) and any other value opens it; switch indexes 0 to 4 match
        // alarm1 to alarm5, the same order used when saving.
        if (data.getAlarm1().equals("Y")) {
            mSwitchs.get(0).close();
        } else {
            mSwitchs.get(0).open();
        }

        if (data.getAlarm2().equals("Y")) {
            mSwitchs.get(1).close();
        } else {
            mSwitchs.get(1).open();
        }

        if (data.getAlarm3().equals("Y")) {
            mSwitchs.get(2).close();
        } else {
            mSwitchs.get(2).open();
        }

        if (data.getAlarm4().equals("Y")) {
            mSwitchs.get(3).close();
        } else {
            mSwitchs.get(3).open();
        }

        if (data.getAlarm5().equals("Y")) {
            mSwitchs.get(4).close();
        } else {
            mSwitchs.get(4).open();
        }
    }

    /**
     * save alarm setting.
     * @param userId user id
     * @param sessionID session id
     */
    @SuppressWarnings("static-access")
    private void requestSaveAlarmSetting(final String userId, final String sessionID) {
        // Create Alarm Switch Parameter (opened = N, closed = Y)
        String alarmsetting = "";
        // Example: switches opened, closed, closed, opened, opened give "NYYNN", one letter per
        // switch in list order.
        for (int i = 0; i < mSwitchs.size(); i++) {
            if (mSwitchs.get(i).isOpened()) {
                alarmsetting += "N";
            } else {
                alarmsetting += "Y";
            }
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("alarmSetting", alarmsetting);

        // An empty type saves per blno: the list is joined with semicolons, so ["A","B","C"]
        // becomes "A;B;C", and an empty or null list sends no bno at all.
        if (mSettingType.length() == 0) {
            if (mBLNoList != null && mBLNoList.size() > 0) {
                String blno = "";
                for (int i = 0; i < mBLNoList.size(); i++) {
                    blno += mBLNoList.get(i);
                    if (i < mBLNoList.size() - 1) {
                        blno += ";";
                    }
                }
                param.put("bno", blno);
            }
        } else {
            // Any other type is sent as settingType, and sessionID is added for every type except
            // "ALL".
            param.put("settingType", mSettingType);

            if (!mSettingType.equals("ALL")) {
                param.put("sessionID", sessionID);
            }
        }

        String url = "https://www.shipping-app.example/otherSites/mobile/mobileApp/SaveAlarmSetting.jsp";

        if (!CustomDialog.isShowing()) {
            // A null data class selects the string branch of requestServer, which reads RETURNCODE
            // from the raw JSON text.
            mRequestTask = new RequestServerTask(mActivity, url, param, null);
            mRequestTask.execute();
        }
    }

    @Override
    protected String requestServer(final String url, final HashMap<String, String> param,
            final Class<?> dataClass) {

        // The request is a POST; the result is cast to AlarmSettingData when dataClass is given
        // and read through toString otherwise.
        final RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST, url, false, null,
                param, dataClass);

        Object resultData = RequestManager.executeNetworkTask(mActivity, data);
        String msg = "";
        String returnCode = "";

        // A null result leaves msg empty, so no dialog appears and the switches keep their current
        // state.
        if (resultData != null) {
            if (dataClass == null) { //String
                String result = resultData.toString();

                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws when RETURNCODE is absent, which lands in the catch and
                    // gives the same server-not-accessible message as an unknown code.
                    returnCode = obj.getString("RETURNCODE");

                    log.info("alarm setting returnCode : " + returnCode);
                    Log.d("BB", "returnCode:" + returnCode);
                    
                    // Every branch of a parsed save sets a message, so a save always ends in a
                    // dialog; only "000" reports success.
                    if (returnCode.equals("000")) {
                        msg = "Setting is updated";
                    } else if (returnCode.equals("111")) { // all on
                        msg = "Alarm Setting Error\nAlarm is already activated for all events";
                    } else { // fail
                        msg = "Server is not accessible.\nPlease wait for a while and try again";
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
                 }
            } else {
                returnCode = ((AlarmSettingData) resultData).getReturncode();
                
                Log.d("BB", "returnCode:" + returnCode);
                
                // A successful load shows no message; the switches are updated on the UI thread
                // because Android views may only be changed there.
                if (returnCode.equals("000")) {
                    final AlarmSettingData.AlarmSetting settingData = ((AlarmSettingData) resultData).getAlarmSetting();
                    
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSwitchCheckStatus(settingData);
                        }
                    });
                } else if (returnCode.equals("111")) { // all on
                    msg = "Alarm Setting Error\nAlarm is already activated for all events";
                } else { // fail
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
                }
            }
        }

        // Reached for errors from either path and for every parsed save; the dialog's OK pops this
        // popup off the back stack.
        if (msg.length() > 0) {
            final String message = msg;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.openDialog(mActivity, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Dismiss Alarm Dialog Fragment.
                            getFragmentManager().popBackStack();

                            // For a per-blno setting the fragment tagged "ShipmentSummary", if
                            // found, is popped as well through its own fragment manager.
                            if ("".equals(mSettingType)) {
                                // Get Shipment Summary fragment and dismiss it
                                ShipmentSummaryFragment frag = (ShipmentSummaryFragment) getFragmentManager()
                                    .findFragmentByTag("ShipmentSummary");
                                if (frag != null) {
                                    frag.getFragmentManager().popBackStack();
                                }
                            }
                        }
                    });
                }
            });
        }
        // The return value is always empty; results reach the user only through the switches and
        // the dialog.
        return "";
    }
}
