// Stand-in for microlog4android's appender type (the library is not served): formats and writes.
package com.google.code.microlog4android.appender;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.format.PatternFormatter;

public abstract class Appender {
    protected PatternFormatter formatter = new PatternFormatter();

    public void setFormatter(PatternFormatter formatter) {
        this.formatter = formatter;
    }

    public abstract void doLog(Level level, String message);
}
