/* Stand-in for the Admixer log switch; there is nothing to log. */
package com.admixer;

public class Logger {

    public enum LogLevel { Verbose }

    public static void setLogLevel(LogLevel level) {
    }
}
