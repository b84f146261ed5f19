/*
 * Stand-in for the wizard runtime: the base of the platform product services, with the host's
 * run of an install and an uninstall over the hooks that a platform service overrides.
 */
package com.installshield.product.service.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.wizard.service.AbstractService;
import com.installshield.wizard.service.ServiceException;

public abstract class PureJavaProductServiceImpl extends AbstractService {
    public void install(ProductTree tree) throws ServiceException, ProductException {
        ProductActionSupport support = new ProductActionSupport();
        preInstallProduct(tree, support);
        for (Object component : tree.getRoot().getChildren()) {
            ProductBean bean = (ProductBean) component;
            if (bean instanceof ProductComponent && preInstallProductComponent(bean, support)) {
                for (Object action : bean.getChildren()) {
                    if (action instanceof ProductAction) {
                        installProductAction((ProductAction) action, support);
                    }
                }
            }
        }
        postInstallProduct(tree, support);
    }

    public void uninstall(ProductTree tree) throws ServiceException {
        ProductActionSupport support = new ProductActionSupport();
        for (Object component : tree.getRoot().getChildren()) {
            if (component instanceof ProductComponent) {
                uninstallProductComponent((ProductBean) component, support, 0);
            }
        }
        postUninstallProduct(tree, support);
    }

    protected void preInstallProduct(ProductTree tree, ProductActionSupport support) throws ServiceException {
    }

    protected boolean preInstallProductComponent(ProductBean bean, ProductActionSupport support) throws ServiceException {
        return true;
    }

    protected void installProductAction(ProductAction action, ProductActionSupport support) throws ProductException {
    }

    protected void postInstallProduct(ProductTree tree, ProductActionSupport support) throws ServiceException {
    }

    protected void uninstallProductComponent(ProductBean bean, ProductActionSupport support, int direction) throws ServiceException {
    }

    protected void postUninstallProduct(ProductTree tree, ProductActionSupport support) throws ServiceException {
    }
}
