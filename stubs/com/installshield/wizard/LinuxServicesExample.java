/*
 * Stand-in for the wizard runtime: the host's part, and no more. It registers the four Linux
 * services that are compatible with this machine, hands each the services object, then installs
 * or uninstalls a product with the given components:
 *   install|uninstall NAME VERSION [COMPONENT_ID ...]
 */
package com.installshield.wizard;

import com.ibm.wizard.platform.linux.LinuxProductServiceImpl;
import com.ibm.wizard.platform.linux.LinuxRegistryServiceImpl;
import com.ibm.wizard.platform.linux.LinuxSecurityServiceImpl;
import com.ibm.wizard.platform.linux.LinuxSystemUtilServiceImpl;
import com.installshield.product.Product;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.PureJavaProductServiceImpl;
import com.installshield.wizard.service.AbstractService;
import com.installshield.wizard.service.Services;

import java.util.ArrayList;
import java.util.List;

public class LinuxServicesExample {
    public static void main(String[] args) throws Exception {
        if (args.length < 3 || !(args[0].equals("install") || args[0].equals("uninstall"))) {
            System.err.println("usage: install|uninstall NAME VERSION [COMPONENT_ID ...]");
            System.exit(2);
        }
        Services services = register();
        Product product = new Product(args[1], new SoftwareObjectKey(args[1], new SoftwareVersion(args[2])));
        for (int i = 3; i < args.length; i++) {
            product.add(new ProductComponent(args[i], new SoftwareObjectKey(args[i], new SoftwareVersion(""))));
        }
        ProductTree tree = new ProductTree(product, services);
        PureJavaProductServiceImpl productService = (PureJavaProductServiceImpl) services.getService("productService");
        if (args[0].equals("install")) {
            productService.install(tree);
        } else {
            productService.uninstall(tree);
        }
    }

    /** Registers each Linux service that is compatible with this machine, then initializes them. */
    public static Services register() throws Exception {
        Services services = new Services();
        String[] names = {"securityService", "registryService", "systemUtilService", "productService"};
        AbstractService[] candidates = {new LinuxSecurityServiceImpl(), new LinuxRegistryServiceImpl(),
                new LinuxSystemUtilServiceImpl(), new LinuxProductServiceImpl()};
        List<AbstractService> registered = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (candidates[i].getSystemCompatibility() > 0) {
                services.addService(names[i], candidates[i]);
                registered.add(candidates[i]);
            }
        }
        for (AbstractService service : registered) {
            service.initialize(services);
        }
        return services;
    }
}
