/* Stand-in for the wizard runtime: the root of a product tree. */
package com.installshield.product;

public class Product extends GenericSoftwareObject {
    public Product(String displayName, SoftwareObjectKey key) {
        super(displayName, key);
    }
}
