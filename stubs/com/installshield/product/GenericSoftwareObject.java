/* Stand-in for the wizard runtime: a product tree node that is installed software. */
package com.installshield.product;

public class GenericSoftwareObject extends ProductBean {
    private final SoftwareObjectKey key;
    private String vendor;
    private String vendorWebsite;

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

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVendorWebsite() {
        return vendorWebsite;
    }

    public void setVendorWebsite(String vendorWebsite) {
        this.vendorWebsite = vendorWebsite;
    }
}
