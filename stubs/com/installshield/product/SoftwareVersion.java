/* Stand-in for the wizard runtime: a version "major.minor.maintenance.update"; missing parts are "". */
package com.installshield.product;

public class SoftwareVersion {
    private final String text;
    private final String[] parts = {"", "", "", ""};

    public SoftwareVersion(String text) {
        this.text = text;
        String[] given = text.split("\\.", 4);
        System.arraycopy(given, 0, parts, 0, given.length);
    }

    public String getMajor() {
        return parts[0];
    }

    public String getMinor() {
        return parts[1];
    }

    public String getMaintenance() {
        return parts[2];
    }

    public String getUpdate() {
        return parts[3];
    }

    public String toString() {
        return text;
    }
}
