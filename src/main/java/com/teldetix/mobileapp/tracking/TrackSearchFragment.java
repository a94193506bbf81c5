/*
 * Lets the user look up a shipment by a typed booking or B/L number, or start a ZXing QR scan. The
 * search button and the keyboard action both call requestTrack, which adds the saved user id and
 * starts a RequestServerTask. That task calls requestServer, which posts both values, reads the
 * TrackData return code, and then either opens TrackDetailFragment or shows a message dialog. As
 * the user types, the entry is forced to upper case and limited by an alphanumeric filter.
 */
package com.teldetix.mobileapp.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.RequestServerFragment;
import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.data.TrackData;
import com.teldetix.mobileapp.dialog.DialogManager;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;
import com.teldetix.mobileapp.util.CustomDialog;
import com.teldetix.mobileapp.util.PreferencesManager;
import com.teldetix.mobileapp.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TrackSearchFragment extends RequestServerFragment {

    /**
     * The host activity, saved in onAttach. It is the context for the scanner, preferences,
     * toasts, the request task and the dialogs posted to the UI thread.
     */
    private Activity mActivity;
    private EditText mSearchEdt;

    public static TrackSearchFragment newInstance() {
        TrackSearchFragment f = new TrackSearchFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
        log.info("onAttach()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 레이아웃을 inflate 한다.
        View v = inflater.inflate(R.layout.track_search, null);

        ((TextView) v.findViewById(R.id.txt_title)).setText(R.string.track);

        ((LinearLayout) v.findViewById(R.id.frame)).setOnTouchListener(new View.OnTouchListener() {

            // Consumes every touch on the root frame, so taps do not fall through to views behind
            // this layout.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
        v.findViewById(R.id.btn_track).setVisibility(View.INVISIBLE);
        v.findViewById(R.id.btn_search_track).setOnClickListener(trackBtnClickListener);
        v.findViewById(R.id.btn_search_qrcode).setOnClickListener(qrBtnClickListener);
        mSearchEdt = (EditText) v.findViewById(R.id.edt_search_track);
        // TextUtil.getAlphaNumFilter decides which characters are allowed. The private IME option
        // asks keyboards that honour it to start in English mode.
        mSearchEdt.setFilters(TextUtil.getAlphaNumFilter());
        mSearchEdt.setPrivateImeOptions("defaultInputmode=english");
        mSearchEdt.addTextChangedListener(editTextWatcher);
        mSearchEdt.setOnEditorActionListener(editActionListener);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The track and QR buttons share this last-click time. A click on either button within
     * DELAY_TIME of the previous click is ignored. Even an ignored click updates the time, so a
     * burst of rapid taps is dropped until the taps pause longer than DELAY_TIME.
     */
    private long mPrevClickTime;
    View.OnClickListener headerBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };

    View.OnClickListener trackBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - mPrevClickTime > DELAY_TIME) {
                String searchWord = mSearchEdt.getText().toString().trim();
                // Blank input does nothing on the button, while the keyboard action shows a toast
                // instead.
                if (searchWord != null && searchWord.length() > 0) {
                    requestTrack(searchWord);
                }
            }
            mPrevClickTime = currentClickTime;
        }

    };

    View.OnClickListener qrBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - mPrevClickTime > DELAY_TIME) {
                new IntentIntegrator(mActivity).initiateScan();
            }
            mPrevClickTime = currentClickTime;
        }
    };

    TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String txt = s.toString();
            // setText calls afterTextChanged again. On that second pass the text is already upper
            // case, so the recursion stops after one level. For example, typed "ab1" becomes
            // "AB1".
            if (!txt.equals(txt.toUpperCase())) {
                txt = txt.toUpperCase();
                mSearchEdt.setText(txt);
            }
            // Moves the cursor to the end after any replacement, so typing continues after the
            // last character.
            mSearchEdt.setSelection(mSearchEdt.getText().length());
        }
    };

    TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            // Reacts to the Done action or an Enter key event. The event is null for IME actions
            // that come without a key event, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String searchWord = mSearchEdt.getText().toString().trim();
                if (searchWord.length() > 0) {
                    requestTrack(searchWord);
                }
                else {
                    mSearchEdt.requestFocus();
                    String msg = "Please input booking or B/L no";
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    // Returns true only in the empty case, which consumes the action so focus
                    // stays in the box. After a search starts, false lets the editor run its
                    // default Done handling.
                    result = true;
                }
            }
            return result;
        }
    };

    private void requestTrack(String searchWord) {
        // The logged-in user id comes from the saved login settings and is sent along with the
        // number.
        LoginSettingValues values = PreferencesManager.getInstance().loadSettingLoginProperties(mActivity);
        String userId = values.getUserId();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("trackNo", searchWord);
        Class<?> dataClass = TrackData.class;
        String url = "https://www.carrier-portal.example/otherSites/mobile/mobileApp/ShowTrack.jsp";
        // No task starts while the shared loading dialog is showing. That stops a second search
        // during one in progress, and the extra request is dropped without notice.
        if (!CustomDialog.isShowing()) {
            mRequestTask = new RequestServerTask(mActivity, url, param, dataClass);
            mRequestTask.execute();
        }
    }

    /**
     * Called by RequestServerTask. It posts the params to the fixed track URL and maps the return
     * code. "000" with track info hides the keyboard and adds TrackDetailFragment with the track,
     * the TS info list and the searched number. "000" without track info, "200", and any other
     * code each set a message for a dialog. A null or non-TrackData result leaves the message
     * empty, so nothing is shown. Always returns null.
     */
    @Override
    protected String requestServer(String url, HashMap<String, String> param, Class<?> dataClass) {
        RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_POST
                , "https://www.carrier-portal.example/otherSites/mobile/mobileApp/ShowTrack.jsp"
                , false, null, param, dataClass);
        Object resultData = RequestManager.executeNetworkTask(mActivity, data);
        String msg = "";
        if (resultData != null) {
            if (resultData instanceof TrackData) {
                String returnCode = ((TrackData) resultData).getReturncode();
                log.debug("returnCode :  " + returnCode);

                // return코드 000 성공,  200 에러
                if (returnCode.equals("000")) {
                    //  Track info, TS Info를 받아서 전달 한다.
                    TrackData.Track track = ((TrackData) resultData).getTrackinfo();
                    if (track != null) {
                        ArrayList<TrackData.TSInfo> tsInfo = ((TrackData) resultData).getTsInfo();
                        InputMethodManager imm =
                                (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard from the search box before the detail screen is
                        // added.
                        imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);

                        BaseFragment frag = TrackDetailFragment.newInstance(track, tsInfo, param.get("trackNo"));
                        mAddFragmentCallback.addFragment(frag, "Track");
                    }
                    else {
                        msg = "No data";
                    }
                }
                else if (returnCode.equals("200")) {
                    msg = "No Track Data.\nPlease Try Again.";
                }
                else {
                    msg = "Server is not accessible.\nPlease wait for a while and try again";
                }
            }
        }
        if (msg.length() > 0) {
            final String message = msg;
            // The dialog is posted through runOnUiThread, so it opens on the UI thread whichever
            // thread requestServer runs on.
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
