/*
 * Tracks the app's open activities in one shared list so they can be finished together.
 * addActivity and deleteActivity keep the list free of duplicates by object identity.
 * allEndActivity first clears the stored sign-in flag when auto login is off. It then finishes
 * every tracked activity and calls ActivityManager.restartPackage through the first one.
 */
package com.teldetix.mobileapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.teldetix.mobileapp.data.LoginSettingValues;
import com.teldetix.mobileapp.data.SettingValues;

import java.util.ArrayList;

public class ProcessManager {

    private static ProcessManager instance = null;
    private ArrayList<Activity> mActivityArr = new ArrayList<Activity>();
    /**
     * Counts successful additions; deleteActivity does not decrease it.
     */
    int order = 0;

    private ProcessManager(){
    }

    public static ProcessManager getInstance(){
        if(instance == null){
            synchronized(ProcessManager.class){
                instance =  new ProcessManager();
            }
        }
        return instance;
    }

    public void addActivity(Activity act){
        if(!isActivity(act)){
            mActivityArr.add(act);
            order++;
        }
    }

    public void deleteActivity(Activity act){
        if(isActivity(act)){
            act.finish();
            // The activity is finished before it is removed; if it was never added, nothing
            // happens.
            mActivityArr.remove(act);
        }
    }

    public boolean isActivity(Activity act){
        for(Activity chkActivity : mActivityArr){
            if(chkActivity == act) return true;
        }

        return false;
    }

    public void allEndActivity() {

        // The first tracked activity serves as the Context, so calling this with an empty list
        // throws IndexOutOfBoundsException.
        Context context = mActivityArr.get(0);
        PreferencesManager pm = PreferencesManager.getInstance();
        LoginSettingValues loginSettingValues = pm.loadSettingLoginProperties(context);
        SettingValues settingValues = pm.loadSettingProperties(context);

        Log.i("pm : ", "login : " + loginSettingValues.isLogin() );
        if(loginSettingValues.isLogin()){

            Log.i("pm : ", "auto : " + settingValues.isAutoLogin() );
            if(settingValues.isAutoLogin() == false){
                loginSettingValues.setLogin(false);
                Log.i("pm : ", "setLogin(false)" );
                pm.saveSettingLoginProperties(context, loginSettingValues);
            }
        }

        int size=mActivityArr.size();
        // Finishes activities from newest to oldest. Only index 0 triggers restartPackage, after
        // its own finish, and the list still holds all entries afterwards.
        for (int i=size-1; i>=0;i--){
            mActivityArr.get(i).finish();
            if(i == 0){
                restartPackage(mActivityArr.get(i));
            }
        }
    }

    private void restartPackage(Activity activity) {
        ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        am.restartPackage(activity.getPackageName());
    }
}
