package com.safedk.android.utils;

/**
 * Plain stand-in for the ad SDK's bytecode instrumentation logger (SafeDK), which the committed
 * {@code safedk_*} wrappers call: it only writes the line to standard output.
 */
public final class Logger {

    private Logger() {
    }

    /** Logs a debug line. */
    public static void d(String message) {
        System.out.println(message);
    }
}
