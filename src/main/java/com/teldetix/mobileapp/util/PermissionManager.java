package com.teldetix.mobileapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionManager {
    private static final String TAG = PermissionManager.class.getSimpleName();

    /*
    다중 권한 요청
     */
    public static boolean askForPermission(Context context, String origin, String[] permission, final int requestCode) {

        Log.d(TAG, "inside askForPermission for " + origin);


        boolean checkSP=false;
        boolean checkSR=false;
        boolean result;

        for (String per : permission) {
            Log.d(TAG, "permission : " + per);

            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                // 만약 권한이 없다면 return false 의 분기문 (checkSP가 true가 됨)
                checkSP = true;
            }
        }

        // 만약 권한이 없다면 아래 분기문
        if (checkSP) {

            // checkSR only records whether a rationale would be shown. Both branches below issue
            // the same request.
            for (String per : permission) {
                // 전에 권한을 요청하고 그 권한에 대한 요청이 거부가 된 적이 있다면 checkSR이 true가 됨.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, per))
                    checkSR = true;
            }
            // 만약 거부된적이 있다면... 이 경우의 분기문 적합한것은 아니지만, 일단..
            if (checkSR) {
                // 권한들을 한방에 요청
                ActivityCompat.requestPermissions((Activity) context, permission, requestCode);
            } else {
                // 거부된 적이 없어도 한방에 요청
                ActivityCompat.requestPermissions((Activity) context, permission, requestCode);
            }
            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
