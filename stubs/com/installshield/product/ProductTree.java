/* Stand-in for the wizard runtime: the tree of beans that the host installs. */
package com.installshield.product;

import com.installshield.wizard.service.Services;

public class ProductTree {
    private final ProductBean root;
    private final Services services;

    public ProductTree(ProductBean root, Services services) {
        this.root = root;
        this.services = services;
        root.setProductTree(this);
    }

    public ProductBean getRoot() {
        return root;
    }

    public Services getServices() {
        return services;
    }
}
