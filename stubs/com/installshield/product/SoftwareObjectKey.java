/* Stand-in for the wizard runtime: what identifies a piece of software, its UID and version. */
package com.installshield.product;

public class SoftwareObjectKey {
    private final String uid;
    private final SoftwareVersion version;

    public SoftwareObjectKey(String uid, SoftwareVersion version) {
        this.uid = uid;
        this.version = version;
    }

    public String getUID() {
        return uid;
    }

    public SoftwareVersion getVersion() {
        return version;
    }
}
