package com.admixer;

/**
 * Stand-in for the Admixer log switch; there is nothing to log.
 */
public class Logger {

    public enum LogLevel { Verbose }

    public static void setLogLevel(LogLevel level) {
    }
}
