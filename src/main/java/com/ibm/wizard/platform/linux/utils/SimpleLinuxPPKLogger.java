package com.ibm.wizard.platform.linux.utils;

/**
 * Debug log of the Linux services. Messages are printed only when the
 * system property EnableLinuxPPKLogger is set.
 */
public class SimpleLinuxPPKLogger {

    private static boolean isEnabled() {
        return System.getProperty("EnableLinuxPPKLogger") != null;
    }

    public static void log(String message) {
        if (isEnabled()) {
            System.out.println(message);
        }
    }

    public static void log(Throwable throwable) {
        if (isEnabled()) {
            throwable.printStackTrace(System.out);
        }
    }
}
