// Stand-in for microlog4android's Logger (the library is not served): hands each message at or
// above its level to every appender added.
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Logger {
    private Level level = Level.DEBUG;
    private final List<Appender> appenders = new CopyOnWriteArrayList<Appender>();

    public void setLevel(Level level) {
        this.level = level;
    }

    public void addAppender(Appender appender) {
        appenders.add(appender);
    }

    public List<Appender> getAppenders() {
        return appenders;
    }

    public void debug(Object message) {
        log(Level.DEBUG, message);
    }

    public void info(Object message) {
        log(Level.INFO, message);
    }

    /**
     * This stub offers logging methods only for debug, info and error, unlike microlog4android's
     * Logger, which also has warn and fatal methods.
     */
    public void error(Object message) {
        log(Level.ERROR, message);
    }

    private void log(Level at, Object message) {
        if (at.compareTo(level) < 0) {
            return;
        }
        for (Appender appender : appenders) {
            appender.doLog(at, String.valueOf(message));
        }
    }
}
