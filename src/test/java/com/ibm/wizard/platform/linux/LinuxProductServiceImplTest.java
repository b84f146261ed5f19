/*
 * Drives the Linux product service end to end against the host's real rpm database. Each test
 * builds a product tree, installs or uninstalls it through the registered services, then checks
 * the result with the rpm command itself, run directly rather than through the code under test.
 * After each test, removePackages clears every package name the tests use, so one test's
 * registration cannot change another's "already present" or "not installed" result. Tests that
 * change os.name, user.name or the logger switch restore them in finally blocks.
 */
package com.ibm.wizard.platform.linux;

import com.installshield.product.Product;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductTree;
import com.installshield.product.RequiredAssembly;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.actions.DesktopIcon;
import com.installshield.product.service.product.PureJavaProductServiceImpl;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.wizard.LinuxServicesExample;
import com.installshield.wizard.service.Services;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs as root with rpm installed, and removes the packages it registers.
 */
class LinuxProductServiceImplTest {
    /**
     * These are the package names the tests expect the service to produce: the product's name or
     * the component key's name with spaces as underscores, then version 2.1.0 and release 1,
     * although the component's key has an empty version.
     */
    private static final String PRODUCT = "Linux_Services_Test-2.1.0-1";
    private static final String COMPONENT = "linux_services_test_comp-2.1.0-1";
    private static final String BASE = "LST_Base-1.0.0-1";

    /**
     * rpm -e refuses to remove a package that another installed package requires, so the product
     * goes before the base it may require. Names that are not installed only make rpm fail, and
     * the exit status is ignored.
     */
    @AfterEach
    void removePackages() throws IOException, InterruptedException {
        rpm("-e", PRODUCT);
        rpm("-e", COMPONENT);
        rpm("-e", BASE);
    }

    /**
     * Prepends "rpm", discards stderr and returns stdout untrimmed, so a query keeps its trailing
     * newlines; that is why the requires check looks for each name followed by a newline.
     */
    private static String rpm(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        command[0] = "rpm";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return output;
    }

    /**
     * Each call builds a fresh tree: one product with one component that holds the given actions.
     */
    private static ProductTree tree(Services services, ProductBean... actions) {
        Product product = new Product("Linux Services Test", new SoftwareObjectKey("lst", new SoftwareVersion("2.1.0")));
        ProductComponent component = new ProductComponent("comp", new SoftwareObjectKey("linux services test comp", new SoftwareVersion("")));
        for (ProductBean action : actions) {
            component.add(action);
        }
        product.add(component);
        return new ProductTree(product, services);
    }

    private static PureJavaProductServiceImpl productService(Services services) throws Exception {
        return (PureJavaProductServiceImpl) services.getService("productService");
    }

    @Test
    void servicesAreCompatibleOnLinuxWithRpmOnly() throws Exception {
        // On this Linux host all four services report compatibility 5; with os.name set to another
        // system, the three checked below report 0.
        assertEquals(5, new LinuxProductServiceImpl().getSystemCompatibility());
        assertEquals(5, new LinuxRegistryServiceImpl().getSystemCompatibility());
        assertEquals(5, new LinuxSecurityServiceImpl().getSystemCompatibility());
        assertEquals(5, new LinuxSystemUtilServiceImpl().getSystemCompatibility());
        String osName = System.getProperty("os.name");
        System.setProperty("os.name", "SunOS");
        try {
            assertEquals(0, new LinuxProductServiceImpl().getSystemCompatibility());
            assertEquals(0, new LinuxRegistryServiceImpl().getSystemCompatibility());
            assertEquals(0, new LinuxSystemUtilServiceImpl().getSystemCompatibility());
        } finally {
            System.setProperty("os.name", osName);
        }
    }

    @Test
    void installRegistersPackagesWithTheirSpecValuesAndUninstallRemovesThem() throws Exception {
        Services services = LinuxServicesExample.register();
        ProductTree tree = tree(services);
        LinuxProductExtra extra = new LinuxProductExtra();
        extra.setSummary("Required");
        extra.setLicense("MIT");
        tree.getRoot().getExtendedProperties().put("linux", extra);

        productService(services).install(tree);
        // The product's SUMMARY is expected to read "NA" while LICENSE carries the configured
        // "MIT". A --queryformat with no newline prints no trailing one, so exact equality works
        // on the untrimmed output.
        assertEquals("NA|MIT", rpm("-q", "--queryformat", "%{SUMMARY}|%{LICENSE}", PRODUCT));
        assertEquals("NA", rpm("-q", "--queryformat", "%{SUMMARY}", COMPONENT));

        productService(services).uninstall(tree);
        assertTrue(rpm("-q", PRODUCT).contains("is not installed"));
        assertTrue(rpm("-q", COMPONENT).contains("is not installed"));
    }

    @Test
    void configuredAndRequiredAssemblyDependenciesBecomeRequires() throws Exception {
        Services services = LinuxServicesExample.register();
        Product base = new Product("LST_Base", new SoftwareObjectKey("lstbase", new SoftwareVersion("1.0.0")));
        LinuxProductExtra baseExtra = new LinuxProductExtra();
        baseExtra.setProvides(new String[]{"lst-capability"});
        base.getExtendedProperties().put("linux", baseExtra);
        // The base is installed first, so the dependent product's requirement on its capability
        // and package is already met when rpm installs that product.
        productService(services).install(new ProductTree(base, services));

        RequiredAssembly assembly = new RequiredAssembly("LST_Base", new SoftwareObjectKey("lstbase", new SoftwareVersion("1.0.0")));
        ProductTree tree = tree(services);
        tree.getRoot().add(assembly);
        LinuxProductExtra extra = new LinuxProductExtra();
        extra.setRequires(new String[]{"lst-capability"});
        extra.setAddRequiredAssemblyDependencies(true);
        tree.getRoot().getExtendedProperties().put("linux", extra);
        productService(services).install(tree);

        String requires = rpm("-q", "--requires", PRODUCT);
        assertTrue(requires.contains("lst-capability\n") && requires.contains(BASE + "\n"), requires);
    }

    @Test
    void packageAlreadyListedIsNotRegisteredAgain() throws Exception {
        Services services = LinuxServicesExample.register();
        // The first install registers both packages. The second runs with the logger switched on
        // and System.out captured, and must report each package as already present instead of
        // registering it again.
        productService(services).install(tree(services));
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        System.setProperty("EnableLinuxPPKLogger", "true");
        try {
            productService(services).install(tree(services));
        } finally {
            System.clearProperty("EnableLinuxPPKLogger");
            System.setOut(out);
        }
        assertTrue(log.toString().contains("The RPM Package " + PRODUCT + " is already present"));
        assertTrue(log.toString().contains("The RPM Package " + COMPONENT + " is already present"));
    }

    @Test
    void nonRootOrOtherRegistryRegistersNothing() throws Exception {
        String userName = System.getProperty("user.name");
        // The services are registered and the install runs while user.name is "nobody", and no
        // package may then appear.
        System.setProperty("user.name", "nobody");
        try {
            Services services = LinuxServicesExample.register();
            productService(services).install(tree(services));
        } finally {
            System.setProperty("user.name", userName);
        }
        assertTrue(rpm("-q", PRODUCT).contains("is not installed"));

        Services services = LinuxServicesExample.register();
        // A pure Java registry service reporting compatibility 1 replaces the Linux one under the
        // name "registryService"; with it in place, the install must register neither package.
        services.addService("registryService", new PureJavaRegistryServiceImpl() {
            public int getSystemCompatibility() {
                return 1;
            }

            public String getName() {
                return "registryService";
            }
        });
        productService(services).install(tree(services));
        assertTrue(rpm("-q", PRODUCT).contains("is not installed"));
        assertTrue(rpm("-q", COMPONENT).contains("is not installed"));
    }

    @Test
    void desktopIconWithLinuxExtraSetsShowTerminal() throws Exception {
        Services services = LinuxServicesExample.register();
        DesktopIcon icon = new DesktopIcon("icon");
        LinuxDesktopIconExtra extra = new LinuxDesktopIconExtra();
        extra.setShowTerminal(true);
        icon.getExtendedProperties().put("linux.desktop.extra", extra);

        // The icon's Linux extra is expected to show up as the services value
        // "linux.desktop.extra.showTerminal".
        productService(services).install(tree(services, icon));
        assertEquals(Boolean.TRUE, services.getValue("linux.desktop.extra.showTerminal"));
    }
}
