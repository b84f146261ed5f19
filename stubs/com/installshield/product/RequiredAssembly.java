/* Stand-in for the wizard runtime: an assembly that a product needs installed beside it. */
package com.installshield.product;

public class RequiredAssembly extends GenericSoftwareObject {
    public RequiredAssembly(String displayName, SoftwareObjectKey key) {
        super(displayName, key);
    }

    public String getUID() {
        return getKey().getUID();
    }

    public SoftwareVersion getVersion() {
        return getKey().getVersion();
    }
}
