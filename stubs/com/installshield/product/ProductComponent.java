/* Stand-in for the wizard runtime: a component of a product. */
package com.installshield.product;

public class ProductComponent extends GenericSoftwareObject {
    public ProductComponent(String displayName, SoftwareObjectKey key) {
        super(displayName, key);
    }
}
