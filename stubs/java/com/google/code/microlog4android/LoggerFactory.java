// Stand-in for microlog4android's LoggerFactory (the library is not served): one shared logger.
package com.google.code.microlog4android;

public class LoggerFactory {
    private static final Logger ROOT = new Logger();

    public static Logger getLogger() {
        return ROOT;
    }
}
