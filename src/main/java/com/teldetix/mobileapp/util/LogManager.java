package com.teldetix.mobileapp.util;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.appender.LogCatAppender;
import com.google.code.microlog4android.format.PatternFormatter;

/**
 * Static helpers that configure microlog4android loggers; the class cannot be instantiated.
 */
public class LogManager {
    public static final int TARGET_LOGCAT = 1;
    public static final int TARGET_SDCARD = 16;
    public static final String LOG_BASE_FILE_EXT = "txt";
    public static final String LOG_BASE_FILE_NAME = "hmm";
    public static final String LOG_SUB_PATH = "/HMM/";

    public static PatternFormatter mFormatter = null;

    private LogManager(){}

    public static Logger getLogger() {
        return LoggerFactory.getLogger();
    }

    /**
     * Only the first call has any effect. Once mFormatter is set, later calls change neither level
     * nor appenders, even for another logger. target is a bit mask, so a combined value
     * such as TARGET_LOGCAT | TARGET_SDCARD (17) adds both appenders. With TARGET_SDCARD and a null
     * file name, no appender is added, but the formatter is still set.
     */
    public static void initSetting(Logger logger, int target, Level level, String logFileName) {

        if (mFormatter == null) {

            // Create a pattern formatter
            mFormatter = new PatternFormatter();

            // Specify the format
            mFormatter.setPattern("[%P] %m %T");

            // Set level for logging
            logger.setLevel(level);

            // Set target for log appending
            if ((target & TARGET_LOGCAT) != 0) {
                // Create a LogCat appender
                LogCatAppender logCatAppender = new LogCatAppender();
                logCatAppender.setFormatter(mFormatter);
                logger.addAppender(logCatAppender);
            }
            if ((target & TARGET_SDCARD) != 0) {
                if (logFileName != null) {
                    // Create a FileAppender
                    FileAppender fileAppender = new FileAppender();
                    // New lines go after the existing file content instead of replacing it.
                    fileAppender.setAppend(true);
                    fileAppender.setFileName(logFileName);
                    fileAppender.setFormatter(mFormatter);
                    logger.addAppender(fileAppender);
                }
            }
        }
    }
}
