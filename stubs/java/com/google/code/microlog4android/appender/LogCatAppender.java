// Stand-in for microlog4android's LogCatAppender (the library is not served): writes to android.util.Log.
package com.google.code.microlog4android.appender;

import android.util.Log;

import com.google.code.microlog4android.Level;

public class LogCatAppender extends Appender {
    private static final String TAG = "Microlog";

    @Override
    public void doLog(Level level, String message) {
        String text = formatter.format(level, message);
        switch (level) {
            case DEBUG: Log.d(TAG, text); break;
            case INFO: Log.i(TAG, text); break;
            case WARN: Log.w(TAG, text); break;
            default: Log.e(TAG, text);
        }
    }
}
