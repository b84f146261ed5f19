/* Stand-in for the wizard runtime: a product tree node that is installed software. */
package com.installshield.product;

public class GenericSoftwareObject extends ProductBean {
    private final SoftwareObjectKey key;

    public GenericSoftwareObject(String displayName, SoftwareObjectKey key) {
        super(displayName);
        this.key = key;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    public GenericSoftwareObject getParent() {
        return (GenericSoftwareObject) parent;
    }

    /** The host names no vendor, so there is none. */
    public String getVendor() {
        return null;
    }

    /** The host names no vendor website, so there is none. */
    public String getVendorWebsite() {
        return null;
    }
}
