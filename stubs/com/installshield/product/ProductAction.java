/* Stand-in for the wizard runtime: an action that a component runs when it is installed. */
package com.installshield.product;

public class ProductAction extends ProductBean {
    public ProductAction(String displayName) {
        super(displayName);
    }
}
