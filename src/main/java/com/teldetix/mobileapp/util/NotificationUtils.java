/*
 * Builds notifications for one channel whose id and settings follow the user's push sound and
 * vibration choices. The constructor stores both flags and, on API 26 and later, registers the
 * matching channel at once. getAndroidChannelNotification then posts to that same id through
 * getChannelId, so both must see the same flags. The flags are Boolean objects that get unboxed,
 * so passing null throws NullPointerException on first use.
 */
package com.teldetix.mobileapp.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.teldetix.mobileapp.R;

public class NotificationUtils extends ContextWrapper {

    public static final String HMM_HOMEPAGE_CHANNEL_ID = "com.teldetix.mobileapp.HMM_HOMEPAGE";
    private Boolean notifySound;
    private Boolean notifyVibration;
    private NotificationManager mManager;

    public NotificationUtils(Context base, Boolean notifyVibration, Boolean notifySound) {
        super(base);
        this.notifyVibration=notifyVibration;
        this.notifySound=notifySound;


        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            createChannels();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels(){
        NotificationChannel androidChannel;

        // From API 26 the channel, not the notification, makes the sound and vibration, and a
        // channel keeps them once created: each combination of the push settings has its own.
        androidChannel = new NotificationChannel(getChannelId(),
                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

        androidChannel.enableLights(true);
        androidChannel.enableVibration(notifyVibration);
        // Without this call the channel keeps the default notification sound; passing null for
        // both arguments makes it silent.
        if(!notifySound){
            androidChannel.setSound(null, null);
        }
        androidChannel.setLightColor(Color.GREEN);
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getManager().createNotificationChannel(androidChannel);
    }

    /**
     * Appends one suffix per enabled flag. For example, sound on and vibration off gives
     * "com.teldetix.mobileapp.HMM_HOMEPAGE_SOUND", both on gives "..._SOUND_VIBRATE", and both off
     * gives the bare id.
     */
    private String getChannelId() {
        return HMM_HOMEPAGE_CHANNEL_ID + (notifySound ? "_SOUND" : "") + (notifyVibration ? "_VIBRATE" : "");
    }

    /**
     * NotificationManager 객체 생성
     * @return
     */
    public NotificationManager getManager() {
        // Looked up once and reused by later calls.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Android 채널에서의 Notification 객체 생성
     *
     * @param title
     * @param body
     * @return
     */
    public NotificationCompat.Builder getAndroidChannelNotification(String title, String body) {

        NotificationCompat.Builder builder =  new NotificationCompat.Builder(getApplicationContext(), getChannelId())
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.noti_icon)
                .setAutoCancel(true);



        // Exactly one of these four branches runs. setDefaults replaces any earlier defaults, and
        // every case keeps DEFAULT_LIGHTS. Below API 26 these defaults decide sound and vibration;
        // on newer devices the channel decides them.
        if(!notifyVibration && !notifySound){
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        }
        if(!notifySound && notifyVibration){
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        }
        if(notifySound && !notifyVibration){
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
        }
        if(notifySound && notifyVibration){
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        }

        return builder;
    }
}
