/* Stand-in for the wizard runtime: a node of a product tree, with its extended properties. */
package com.installshield.product;

import com.installshield.wizard.service.Services;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

public class ProductBean {
    private final Hashtable extendedProperties = new Hashtable();
    private final Vector children = new Vector();
    private final String displayName;
    ProductBean parent;
    private ProductTree productTree;

    public ProductBean(String displayName) {
        this.displayName = displayName;
    }

    public Dictionary getExtendedProperties() {
        return extendedProperties;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ProductTree getProductTree() {
        return productTree;
    }

    public Services getServices() {
        return productTree.getServices();
    }

    /** Adds a child bean; the host builds its tree with this. */
    public void add(ProductBean child) {
        child.parent = this;
        children.addElement(child);
    }

    public Vector getChildren() {
        return children;
    }

    void setProductTree(ProductTree productTree) {
        this.productTree = productTree;
        for (int i = 0; i < children.size(); i++) {
            ((ProductBean) children.elementAt(i)).setProductTree(productTree);
        }
    }
}
