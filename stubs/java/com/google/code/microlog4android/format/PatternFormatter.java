// Stand-in for microlog4android's PatternFormatter (the library is not served): %P is the level,
// %m the message, %T the thread's name, %d the time.
package com.google.code.microlog4android.format;

import com.google.code.microlog4android.Level;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PatternFormatter {
    private String pattern = "%m";

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String format(Level level, String message) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 == pattern.length()) {
                out.append(c);
                continue;
            }
            char code = pattern.charAt(++i);
            switch (code) {
                case 'P': out.append(level); break;
                case 'm': out.append(message); break;
                case 'T': out.append(Thread.currentThread().getName()); break;
                case 'd': out.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())); break;
                default: out.append('%').append(code);
            }
        }
        return out.toString();
    }
}
