/* Stand-in for the wizard runtime: helpers over a product tree. */
package com.installshield.product.service.product;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.product.RequiredAssembly;

import java.util.ArrayList;

public class ProductServiceUtils {
    /** Every required assembly in the tree, in tree order. */
    public static ArrayList getRequiredAssemblies(ProductTree tree) {
        ArrayList assemblies = new ArrayList();
        collect(tree.getRoot(), assemblies);
        return assemblies;
    }

    private static void collect(ProductBean bean, ArrayList assemblies) {
        if (bean instanceof RequiredAssembly) {
            assemblies.add(bean);
        }
        for (Object child : bean.getChildren()) {
            collect((ProductBean) child, assemblies);
        }
    }
}
