// Stand-in for microlog4android's Level (the library is not served): the levels, lowest first.
package com.google.code.microlog4android;

public enum Level {
    DEBUG, INFO, WARN, ERROR, FATAL
}
