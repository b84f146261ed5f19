/* Stand-in for the wizard runtime: string helpers. */
package com.installshield.util;

public class StringUtils {
    public static String createCommaDelimitedString(String[] values) {
        return String.join(",", values);
    }
}
