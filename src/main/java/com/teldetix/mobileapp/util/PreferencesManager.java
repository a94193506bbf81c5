/*
 * Persists app settings in private SharedPreferences files, one file per group, each with fixed
 * keys. Every save method opens its group's file, writes all fields of a data object and calls
 * commit(), which writes to disk synchronously on the calling thread. The matching load method
 * reads the same keys back into a new object and fills in a default for any key never saved. Save
 * and load of a group must use the same file and key names, so renaming a constant strands values
 * written before. The pref and editor fields carry nothing between calls: every method reassigns
 * them first.
 */
package com.teldetix.mobileapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.PushSettingValues;
import com.teldetix.mobileapp.data.QuickMenuData;
import com.teldetix.mobileapp.data.SettingValues;

/**
 * Used through the shared instance from getInstance. The public constructor also allows separate
 * instances, which read and write the same files.
 */
public class PreferencesManager {

    private final String TAG = "PreferencesManager";
    /**
     * Last opened file and its editor; they hold a meaningful value only inside the method that
     * set them.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    //메뉴설정
    public static final String SETTING_ALL_MENU = "SETTING_ALL_MENU";
    /**
     * Seven quick menu slots in the SETTING_ALL_MENU file, each storing an int.
     */
    public static final String QUICK_MENU01 = "QUICK_MENU01";
    public static final String QUICK_MENU02 = "QUICK_MENU02";
    public static final String QUICK_MENU03 = "QUICK_MENU03";
    public static final String QUICK_MENU04 = "QUICK_MENU04";
    public static final String QUICK_MENU05 = "QUICK_MENU05";
    public static final String QUICK_MENU06 = "QUICK_MENU06";
    public static final String QUICK_MENU07 = "QUICK_MENU07";

    //환경설정
    public static final String OPTION_SETTING_VALUE = "OPTION_SETTING_VALUE";
    /**
     * Keys in the OPTION_SETTING_VALUE file; LOCALE holds the auto-local flag and MAIN_MENU holds
     * the dashboard flag.
     */
    public static final String AUTO_LOGIN = "AUTO_LOGIN";
    public static final String LOCALE = "LOCALE";
    public static final String MAIN_MENU = "MAIN_MENU";

    //User 정보
    public static final String OPTION_SETTING_LOGIN = "OPTION_SETTING_LOGIN";
    /**
     * Keys in the OPTION_SETTING_LOGIN file: two booleans followed by two strings.
     */
    public static final String SIGN_IN = "SIGN_IN";
    public static final String SAVE_ID = "SAVE_ID";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NATION = "USER_NATION";

    public static final String OPTION_SETTING_LOCAL = "OPTION_SETTING_LOCAL";
    public static final String USER_CURRENT_LOCAL = "USER_CURRENT_LOCAL";

    //알림설정
    public static final String SETTING_ALARM = "SETTING_ALARM";
    public static final String ALARM_SETTING01 = "ALARM_SETTING01";
    public static final String ALARM_SETTING02 = "ALARM_SETTING02";
    public static final String ALARM_SETTING03 = "ALARM_SETTING03";
    public static final String ALARM_SETTING04 = "ALARM_SETTING04";
    public static final String ALARM_SETTING05 = "ALARM_SETTING05";

    //푸시알람 설정
    public static final String PUSH_ALARM = "PUSH_ALARM";
    /**
     * Keys in the PUSH_ALARM file; NOTIFICATION_VIBRATE stores the value that isSwingOn returns.
     */
    public static final String PUSH_ONOFF = "PUSH_ONOFF";
    public static final String NOTIFICATION_SOUND = "NOTIFICATION_SOUND";
    public static final String NOTIFICATION_VIBRATE = "NOTIFICATION_VIBRATE";
    public static final String GCM_REGIST = "GCM_REGIST";
    public static final String REGISTRATION_ID = "REGISTRATION_ID";

    public static final String SESSION = "SESSION";
    public static final String SESSION_ID = "SESSION_ID";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static PreferencesManager pm = new PreferencesManager();

    public PreferencesManager(){
    }

    public static PreferencesManager getInstance(){
        return pm;
    }

    /**
     * 메뉴 설정
     */
    public void saveAllMenuProperties(Context context, QuickMenuData data)    {

        pref = context.getSharedPreferences(SETTING_ALL_MENU, Activity.MODE_PRIVATE);
        editor = pref.edit();

        editor.putInt(QUICK_MENU01, data.getQuickMenu01());
        editor.putInt(QUICK_MENU02, data.getQuickMenu02());
        editor.putInt(QUICK_MENU03, data.getQuickMenu03());
        editor.putInt(QUICK_MENU04, data.getQuickMenu04());
        editor.putInt(QUICK_MENU05, data.getQuickMenu05());
        editor.putInt(QUICK_MENU06, data.getQuickMenu06());
        editor.putInt(QUICK_MENU07, data.getQuickMenu07());

        // commit() reports a failed write through its boolean result, which this method drops.
        editor.commit();
    }

    public QuickMenuData loadAllMenuProperties(Context context)    {

        // Reads the file without an editor; nothing is written on load.
        pref = context.getSharedPreferences(SETTING_ALL_MENU, Activity.MODE_PRIVATE);
        QuickMenuData data = new QuickMenuData();

        // Defaults put slot n at value n - 1, so with nothing saved the slots read 0 through 6 in
        // order. A saved value overrides only its own slot.
        data.setQuickMenu01(pref.getInt(QUICK_MENU01, 0));
        data.setQuickMenu02(pref.getInt(QUICK_MENU02, 1));
        data.setQuickMenu03(pref.getInt(QUICK_MENU03, 2));
        data.setQuickMenu04(pref.getInt(QUICK_MENU04, 3));
        data.setQuickMenu05(pref.getInt(QUICK_MENU05, 4));
        data.setQuickMenu06(pref.getInt(QUICK_MENU06, 5));
        data.setQuickMenu07(pref.getInt(QUICK_MENU07, 6));

        return data;
    }

    /**
     * 환경 설정
     */
    public void saveSettingProperties(Context context, SettingValues values)    {

        pref = context.getSharedPreferences(OPTION_SETTING_VALUE, Activity.MODE_PRIVATE);
        editor = pref.edit();

        // All three flags are written on every save, so one save replaces all stored values of
        // this group.
        editor.putBoolean(AUTO_LOGIN, values.isAutoLogin());
        editor.putBoolean(LOCALE, values.isAutoLocal());
        editor.putBoolean(MAIN_MENU, values.isDashBoard());

        editor.commit();
    }

    public SettingValues loadSettingProperties(Context context)    {

        pref = context.getSharedPreferences(OPTION_SETTING_VALUE, Activity.MODE_PRIVATE);
        SettingValues values = new SettingValues();

        // With nothing saved, auto login is on while auto-local and dashboard are off.
        values.setAutoLogin(pref.getBoolean(AUTO_LOGIN, true));
        values.setAutoLocal(pref.getBoolean(LOCALE, false));
        values.setDashBoard(pref.getBoolean(MAIN_MENU, false));

        return values;
    }

    public void saveSettingLoginProperties(Context context, LoginSettingValues values)    {

        pref = context.getSharedPreferences(OPTION_SETTING_LOGIN, Activity.MODE_PRIVATE);
        editor = pref.edit();

        editor.putBoolean(SIGN_IN, values.isLogin());
        editor.putBoolean(SAVE_ID, values.isSaveId());
        // Strings are written as given. Putting a null user id or nation removes that key, and the
        // next load then returns "".
        editor.putString(USER_ID, values.getUserId());
        editor.putString(USER_NATION, values.getNation());

        Log.i("pref", "saveSettingLoginProperties isSaveId : " + values.isSaveId());

        editor.commit();
    }

    public LoginSettingValues loadSettingLoginProperties(Context context)    {

        pref = context.getSharedPreferences(OPTION_SETTING_LOGIN, Activity.MODE_PRIVATE);
        LoginSettingValues values = new LoginSettingValues();

        values.setLogin(pref.getBoolean(SIGN_IN, false));
        values.setSaveId(pref.getBoolean(SAVE_ID, false));
        // Missing strings read back as "", never as null.
        values.setUserId(pref.getString(USER_ID, ""));
        values.setNation(pref.getString(USER_NATION, ""));

        Log.i("pref", "loadSettingLoginProperties isSaveId : " + pref.getBoolean(SAVE_ID, false) );

        return values;
    }

    public void saveSettingLocalProperties(Context context, String local)    {

        pref = context.getSharedPreferences(OPTION_SETTING_LOCAL, Activity.MODE_PRIVATE);
        editor = pref.edit();

        editor.putString(USER_CURRENT_LOCAL, local);

        editor.commit();
    }

    public String loadSettingLocalProperties(Context context)    {

        pref = context.getSharedPreferences(OPTION_SETTING_LOCAL, Activity.MODE_PRIVATE);
        // Returns "" when no location has been saved.
        String local = pref.getString(USER_CURRENT_LOCAL, "");

        return local;
    }

    /**
     * Push 설정
     */
    public void savePushProperties(Context context, PushSettingValues values)    {

        pref = context.getSharedPreferences(PUSH_ALARM, Activity.MODE_PRIVATE);
        editor = pref.edit();

        editor.putBoolean(PUSH_ONOFF, values.isPushOn());
        editor.putBoolean(NOTIFICATION_SOUND, values.isSoundOn());
        editor.putBoolean(NOTIFICATION_VIBRATE, values.isSwingOn());

        Log.i(TAG, "values.isPushOn() : " + values.isPushOn());

        editor.commit();
    }

    public PushSettingValues loadPushProperties(Context context)    {

        pref = context.getSharedPreferences(PUSH_ALARM, Activity.MODE_PRIVATE);
        PushSettingValues values = new PushSettingValues();

        // With nothing saved, push reads as enabled while both the sound and vibration flags read
        // false.
        values.setPushOn(pref.getBoolean(PUSH_ONOFF, true));
        values.setSoundOn(pref.getBoolean(NOTIFICATION_SOUND, false));
        values.setSwingOn(pref.getBoolean(NOTIFICATION_VIBRATE, false));

        Log.i(TAG, "pref.getBoolean(PUSH_ONOFF, false) : " + pref.getBoolean(PUSH_ONOFF, false));

        return values;
    }

    /**
     * GCM 등록 아이디
     */
    public void saveGCMRegistrationId(Context context, String regId)    {

        pref = context.getSharedPreferences(GCM_REGIST, Activity.MODE_PRIVATE);
        editor = pref.edit();

        // The id is stored as given. loadGCMRegistrationId returns "" both when nothing was saved
        // and when an empty id was saved.
        editor.putString(REGISTRATION_ID, regId);

        editor.commit();
    }

    public String loadGCMRegistrationId(Context context)    {

        pref = context.getSharedPreferences(GCM_REGIST, Activity.MODE_PRIVATE);
        String regId = pref.getString(REGISTRATION_ID, "");

        return regId;
    }

    /**
     * 세션 ID
     */
    public void saveSessionId(Context context, String sessionId)    {

        pref = context.getSharedPreferences(SESSION, Activity.MODE_PRIVATE);
        editor = pref.edit();

        // Overwrites any earlier session id. loadSessionId cannot tell a missing id from an empty
        // one, since both give "".
        editor.putString(SESSION_ID, sessionId);

        editor.commit();
    }

    public String loadSessionId(Context context)    {

        pref = context.getSharedPreferences(SESSION, Activity.MODE_PRIVATE);
        String sessionId = pref.getString(SESSION_ID, "");

        return sessionId;
    }

    /**
     * Init 값
     */
    private static final String INITIALIZED = "INITIALIZED";
    /**
     * Flag in the INITIALIZED file; loadInitInfo reads false until saveInitInfo(context, true) has
     * run.
     */
    private static final String INITIALIZED_APPLICATION = "INITIALIZED_APPLICATION";

    public void saveInitInfo(Context context, boolean isInit)    {

        // Uses its own file, apart from the settings groups, so this flag is stored and read
        // separately from them.
        pref = context.getSharedPreferences(INITIALIZED, Activity.MODE_PRIVATE);
        editor = pref.edit();

        editor.putBoolean(INITIALIZED_APPLICATION, isInit);

        editor.commit();
    }

    public boolean loadInitInfo(Context context)    {

        pref = context.getSharedPreferences(INITIALIZED, Activity.MODE_PRIVATE);
        boolean isInit = pref.getBoolean(INITIALIZED_APPLICATION, false);

        return isInit;
    }
}
