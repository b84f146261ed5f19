/*
 * Registers installed products and components as packages in the host RPM database. This happens
 * only when three conditions hold: the current user is an administrator, the registry service is
 * the Linux implementation, and the host supports RPM. Before installation, the root product and
 * each component are turned into spec-file header lines built from their name, version, release,
 * vendor, website and Linux extended properties. One spec file is written per bean into a private
 * temporary directory, and its path goes into a shared static list. After installation, each
 * listed spec file not already found in the database is built into a package and registered, and
 * the spec files are deleted unless is.debug is set. On uninstall, the same name-version-release
 * strings are rebuilt from the beans and removed from the database.
 */
package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.RPM;
import com.installshield.boot.AssemblyInf;
import com.installshield.boot.CoreFileUtils;
import com.installshield.boot.SetupCache;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.Product;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionEvent;
import com.installshield.product.ProductActionListener;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.product.RequiredAssembly;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.actions.DesktopIcon;
import com.installshield.product.service.product.ProductServiceImplementor;
import com.installshield.product.service.product.ProductServiceUtils;
import com.installshield.product.service.product.PureJavaProductServiceImpl;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.StringUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServiceFactory;
import com.installshield.wizard.service.security.SecurityService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class LinuxProductServiceImpl extends PureJavaProductServiceImpl
        implements ProductServiceImplementor, ProductActionListener {

    /**
     * Static and created lazily by getSpecFileDir, so all instances write into one directory; once
     * set, the value ends with the file separator.
     */
    private static String specFileDir = null;
    private static String SPEC = ".spec";
    /**
     * Holds the name-version-release string of the bean most recently passed to getComponentInfo
     * or getProductInfo; createSpecFile reads it straight after, so that call order decides the
     * spec file's name.
     */
    private static String packageName = new String();
    private static String SUCCESS = "The installation completed without errors.";
    /**
     * Full paths of every spec file that createSpecFile has written; postInstallProduct walks this
     * list to build, register and finally delete the packages.
     */
    private static Vector specFiles = new Vector();

    /**
     * Set only by getSystemCompatibility; until that runs it stays false, and spec file creation
     * and package registration are skipped.
     */
    private boolean isHostRPMSupported = false; // host RPM support

    GenericLinuxCommands commandLineInterface; // helper to run linux commands

    /**
     * Set only by initialized; if the security service lookup fails it stays false, and every RPM
     * step in this class is skipped.
     */
    private boolean isCurrentUserAdmin = false; // flag to indicate if the current user has root credentials

    /*
     * Constructor
     */
    public LinuxProductServiceImpl() {
        commandLineInterface = new GenericLinuxCommands();
    }

    /*
     * Returns the directory holding the spec files, creating it on first use
     * as a new temporary directory accessible only by the current user.
     */
    private static synchronized String getSpecFileDir() throws IOException {
        // The method is synchronized so concurrent first callers create a single directory;
        // rwx------ leaves it readable only by the owner, and the trailing separator lets callers
        // append a bare file name, e.g. "/tmp/specFile123/".
        if (specFileDir == null) {
            specFileDir = Files.createTempDirectory("specFile",
                    PosixFilePermissions.asFileAttribute(
                            PosixFilePermissions.fromString("rwx------"))).toString()
                    + File.separator;
        }
        return specFileDir;
    }


    /*
     * This is the central method for creating a spec file. The method calls
     * other methods to obtain information and elements from the properties
     * attached to the product and the components and writes them out into a
     * spec file for the compoment or the product.
     */
    private void createSpecFile(ProductBean beanObject) {

        // A bean that is neither a component nor a product keeps this empty list, so its file
        // would contain only the %files section.
        Vector listAttributes = new Vector();

        if (beanObject instanceof ProductComponent) {

            // This call must come before the path is built below, because it sets the static
            // packageName that names the file.
            listAttributes = getComponentInfo((ProductComponent) beanObject);

        } else if (beanObject instanceof Product) {

            listAttributes = getProductInfo((Product) beanObject);
        }

        String specFilePath = null;

        try {

            File file = new File(packageName);

            // The File is concatenated through its toString, giving for example the spec directory
            // followed by "comp_uid-1.2.3-1.spec".
            specFilePath = getSpecFileDir() + file + SPEC;

            FileWriter specFileWriter = new FileWriter(specFilePath);

            for (int i = 0; i < listAttributes.size(); i++) {
                specFileWriter.write((String) listAttributes.elementAt(i));
                specFileWriter.write("\n");
            }

            // An empty %files section means the resulting package records metadata only and owns
            // no files on disk.
            specFileWriter.write("\n%files\n");

            specFileWriter.close();

        } catch (IOException e) {
            // specFilePath is assigned before the writer opens, so a failure while opening or
            // writing still adds the path below; only a failure in getSpecFileDir leaves it null.
            getServices().logEvent(this, "wrn",
                    "Could not create SPEC File");

        }

        if (specFilePath != null)
            specFiles.addElement(specFilePath);
    }

    /*
     * This method formats RPM package release information
     */
    private String formatRelease(String updateString) {
        // Null or empty input gives release "1"; any other value, such as "3", is used as is.
        if (updateString != null && updateString.length() > 0) {
            return updateString;
        } else {
            return "1";
        }
    }

    /*
     * This method formats RPM package version information
     */
    private String formatVersion(SoftwareVersion version) {

        // Empty parts are dropped from the right: major 2, minor 1, maintenance "" gives "2.1"; an
        // empty minor gives just "2", even when maintenance is set.
        StringBuffer stringBuf = new StringBuffer();

        stringBuf.append(version.getMajor());

        if (version.getMinor().length() > 0) {

            stringBuf.append(".").append(version.getMinor());

            if (version.getMaintenance().length() > 0)
                stringBuf.append(".").append(version.getMaintenance());
        }

        return stringBuf.toString();
    }

    /*
     * This method loads various elements from the properties attached to the
     * component. It populates a vector of String elements with those elements.
     * This is used by the createSpecFile method to create the Spec file.
     */
    private Vector getComponentInfo(ProductComponent component) {

        // The component's Linux settings come from the extended property keyed "linux"; if it is
        // missing or has another type, a default LinuxProductComponentExtra supplies the values.
        Dictionary d = component.getExtendedProperties();

        LinuxProductComponentExtra linuxComponentProperties = new LinuxProductComponentExtra(); // install-time values for Linux extended properties

        Enumeration e = d.keys();

        while (e.hasMoreElements())

        {
            Object propKey = e.nextElement();

            Object extraProp = d.get(propKey);

            if ((propKey.equals("linux"))

                    && extraProp instanceof LinuxProductComponentExtra)

                linuxComponentProperties = (LinuxProductComponentExtra) extraProp;

        }

        // Sets the shared packageName that createSpecFile uses for the file name, e.g. UID "my
        // comp", version "1.2.0", release "1" gives "my_comp-1.2.0-1".
        packageName = getPackageName(component) + "-" + getPackageVersion(
                component) + "-" + getPackageRelease(component);

        String vendorName = getPackageVendor(component);

        String packageWebSite = getPackageWebsite(component);

        Vector attributes = new Vector();

        attributes.addElement("Name: " + getPackageName(component));

        attributes.addElement("Version: " + getPackageVersion(component));

        attributes.addElement("Release: " + getPackageRelease(component));

        // Null, empty, and the placeholder value "Required" all count as unset and are written as
        // "NA"; License and Group below follow the same rule.
        if (linuxComponentProperties.getSummary() == null
                || linuxComponentProperties.getSummary().equals("")
                || linuxComponentProperties.getSummary().equals("Required"))

            attributes.addElement("Summary: " + "NA");

        else

            attributes.addElement("Summary: " + linuxComponentProperties.getSummary());

        if (linuxComponentProperties.getCopyright() == null
                || linuxComponentProperties.getCopyright().equals("")
                || linuxComponentProperties.getCopyright().equals("Required"))

            attributes.addElement("License: " + "NA");

        else

            attributes.addElement("License: " + linuxComponentProperties.getCopyright());

        if (linuxComponentProperties.getGroup() == null
                || linuxComponentProperties.getGroup().equals("")
                || linuxComponentProperties.getGroup().equals("Required"))

            attributes.addElement("Group: " + "NA");

        else

            attributes.addElement("Group: " + linuxComponentProperties.getGroup());

        // getPackageVendor returns "" when no ancestor has a vendor, so in that case no Vendor
        // line is written; the vendor is resolved a second time when the line is added.
        if (!vendorName.equals("") || vendorName == null)

            attributes.addElement("Vendor: " + getPackageVendor(component));

        if (!packageWebSite.equals("") || packageWebSite == null)

            attributes.addElement("URL: " + getPackageWebsite(component));

        // Distribution, Packager, Provides, Source and Patch lines are written only when the
        // property is non-empty.
        if (!linuxComponentProperties.getDistribution().equals("")

                && linuxComponentProperties.getDistribution() != null)

            attributes.addElement("Distribution: " + linuxComponentProperties.getDistribution());

        if (!linuxComponentProperties.getPackager().equals("")

                && linuxComponentProperties.getPackager() != null)

            attributes.addElement("Packager: "

                    + linuxComponentProperties.getPackager());

        if (!linuxComponentProperties.getProvides().equals("")

                && linuxComponentProperties.getProvides() != null)

            attributes.addElement("Provides: "

                    + linuxComponentProperties.getProvides());

        // The boolean maps directly to Yes or No; the else-if branch is reached exactly when the
        // first test is false.
        if (linuxComponentProperties.getAutoReqProv())

            attributes.addElement("AutoReqProv: " + "Yes");

        else if (!linuxComponentProperties.getAutoReqProv())

            attributes.addElement("AutoReqProv: " + "No");

        if (!linuxComponentProperties.getSource().equals("")

                && linuxComponentProperties.getSource() != null)

            attributes.addElement("Source: " + linuxComponentProperties.getSource());

        if (!linuxComponentProperties.getPatch().equals("")

                && linuxComponentProperties.getPatch() != null)

            attributes.addElement("Patch: " + linuxComponentProperties.getPatch());

        // The description follows a %description header after a blank line; createSpecFile then
        // appends the %files section after it.
        attributes.addElement("\n%description\n" + linuxComponentProperties.getDescription());

        return attributes;
    }

    /*
     * This method returns the service name. Used by the Services.
     */
    public String getName() {

        return "LinuxProductServiceImpl";
    }

    /*
     * This is the utility method that returns the package name for a
     * GenericSoftwareObject. Spaces in the name are replaced with
     * underscores.
     */
    private String getPackageName(GenericSoftwareObject object) {

        String packageName = null;

        // Components are named by their key UID and products by their display name, with spaces
        // turned into underscores, e.g. "My Product" becomes "My_Product".
        if (object instanceof ProductComponent)

        {
            packageName = object.getKey().getUID().replace(' ', '_');
        } else

        {
            packageName = object.getDisplayName().replace(' ', '_');
        }

        return packageName;
    }

    /*
     * This method returns the package relelase for a GenericSoftwareObject.
     */
    private String getPackageRelease(GenericSoftwareObject object) {

        String release = null;

        SoftwareVersion version;

        // The release is the bean's own update string; if that is empty, the nearest ancestor with
        // a non-empty update is used, and "1" is used if none has one.
        version = object.getKey().getVersion();

        if (version.getUpdate().equals(""))

        {
            GenericSoftwareObject parent = object.getParent();

            while (parent != null && release == null)

            {
                version = parent.getKey().getVersion();

                if (version.getUpdate().equals(""))

                    parent = parent.getParent();

                else

                    release = version.getUpdate();
            }

        } else

            release = version.getUpdate();

        if (release == null || release.equals(""))

            release = "1";

        return release;
    }

    /*
     * This method returns the vendor for a GenericSoftwareOBject.
     */
    private String getPackageVendor(GenericSoftwareObject object) {

        // The nearest non-null vendor up the parent chain is used and passed through
        // resolveString; if no bean in the chain has one, the result is "".
        String vendor = object.getVendor();

        GenericSoftwareObject parent = object.getParent();

        while (vendor == null && parent != null)

        {
            vendor = parent.getVendor();

            parent = parent.getParent();
        }

        String resolvedVendor;

        if (vendor == null)

            resolvedVendor = "";

        else

            resolvedVendor = getServices().resolveString(vendor);

        return resolvedVendor;
    }

    /*
     * This method returns the package version for a GenericSoftwareObject.
     */
    private String getPackageVersion(GenericSoftwareObject object) {

        String version = null;

        SoftwareVersion productVersion = object.getKey().getVersion();

        // Parents are consulted only when all three parts are empty; otherwise the parts are
        // joined with dots as they stand, so major "2" with empty minor and maintenance gives
        // "2..", unlike formatVersion.
        if (productVersion.getMajor().equals("")
                && productVersion.getMinor().equals("")
                && productVersion.getMaintenance().equals("")) {

            GenericSoftwareObject parent = object.getParent();

            while (parent != null && version == null)

            {
                productVersion = parent.getKey().getVersion();

                if (productVersion.getMajor().equals("")
                        && productVersion.getMinor().equals("")
                        && productVersion.getMaintenance().equals(""))

                    parent = parent.getParent();

                else

                    version = productVersion.getMajor() + "."
                            + productVersion.getMinor() + "."
                            + productVersion.getMaintenance();
            }

        } else

            version = productVersion.getMajor() + "."
                    + productVersion.getMinor() + "."
                    + productVersion.getMaintenance();

        // If neither the bean nor any ancestor has a version, "1.0.0" is used.
        if (version == null || version.equals("")) {

            version = "1.0.0";

        }

        return version;
    }

    /*
     * This method returns the website for a GenericSoftwareObject.
     */
    private String getPackageWebsite(GenericSoftwareObject object) {

        // Resolved the same way as the vendor: the nearest non-null website up the parent chain,
        // passed through resolveString, or "" when none is found.
        String website = object.getVendorWebsite();

        GenericSoftwareObject parent = object.getParent();

        while (website == null && parent != null)

        {
            website = parent.getVendorWebsite();

            parent = parent.getParent();
        }

        String resolvedWebSite;

        if (website == null)

            resolvedWebSite = "";

        else

            resolvedWebSite = getServices().resolveString(website);

        return resolvedWebSite;
    }

    /*
     * This method loads various elements from the properties attached to the
     * Product. It populates a vector of String elements with those elements.
     * This is used by the createSpecFile method to create the Spec file.
     */
    private Vector getProductInfo(Product product) {

        // The product's Linux settings come from the extended property keyed "linux" if it is a
        // LinuxProductExtra; otherwise the defaults of a new instance apply.
        Dictionary d = product.getExtendedProperties();

        LinuxProductExtra linuxProductProperties = new LinuxProductExtra(); // install-time values for Linux extended properties

        Enumeration e = d.keys();

        while (e.hasMoreElements())

        {
            Object propKey = e.nextElement();

            Object extraProp = d.get(propKey);

            if ((propKey.equals("linux"))

                    && extraProp instanceof LinuxProductExtra)

                linuxProductProperties = (LinuxProductExtra) extraProp;

        }

        // Sets the shared packageName, which both names the spec file and heads the Provides line
        // below.
        packageName = getPackageName(product) + "-" + getPackageVersion(
                product) + "-" + getPackageRelease(product);

        String vendorName = getPackageVendor(product);

        String packageWebSite = getPackageWebsite(product);

        Vector attributes = new Vector();

        attributes.addElement("Name: " + getPackageName(product));

        attributes.addElement("Version: " + getPackageVersion(product));

        attributes.addElement("Release: " + getPackageRelease(product));

        if (linuxProductProperties.getSummary() == null
                || linuxProductProperties.getSummary().equals("")
                || linuxProductProperties.getSummary().equals("Required"))

            attributes.addElement("Summary: " + "NA");

        else

            attributes.addElement("Summary: " + linuxProductProperties.getSummary());

        if (linuxProductProperties.getLicense() == null
                || linuxProductProperties.getLicense().equals("")
                || linuxProductProperties.getLicense().equals("Required"))

            attributes.addElement("License: " + "NA");

        else

            attributes.addElement("License: " + linuxProductProperties.getLicense());

        if (linuxProductProperties.getGroup() == null
                || linuxProductProperties.getGroup().equals("")
                || linuxProductProperties.getGroup().equals("Required"))

            attributes.addElement("Group: " + "NA");

        else

            attributes.addElement("Group: " + linuxProductProperties.getGroup());

        if (!vendorName.equals("") || vendorName == null)

            attributes.addElement("Vendor: " + getPackageVendor(product));

        if (!packageWebSite.equals("") || packageWebSite == null)

            attributes.addElement("URL: " + getPackageWebsite(product));

        if (!linuxProductProperties.getDistribution().equals("")

                && linuxProductProperties.getDistribution() != null)

            attributes.addElement("Distribution: " + linuxProductProperties.getDistribution());

        if (!linuxProductProperties.getPackager().equals("")

                && linuxProductProperties.getPackager() != null)

            attributes.addElement("Packager: "

                    + linuxProductProperties.getPackager());

        // the product always provides its own package name
        String provides = "Provides: " + packageName;

        // For products, provides is an array appended after the package's own name, e.g.
        // packageName "P-1.0.0-1" with {"a","b"} gives "Provides: P-1.0.0-1,a,b".
        if (linuxProductProperties.getProvides().length > 0)

            provides += ","
                    + StringUtils.createCommaDelimitedString(linuxProductProperties.getProvides());

        attributes.addElement(provides);

        String requires = "";

        // requires

        if (linuxProductProperties.getRequires().length > 0)

            requires += StringUtils.createCommaDelimitedString(linuxProductProperties.getRequires());

        // check for auto-gen requires

        if (linuxProductProperties.getAddRequiredAssemblyDependencies()) {

            // When enabled, every required assembly in the product tree is added to Requires as a
            // name-version-release entry, after any explicitly configured requires.
            ArrayList ras = ProductServiceUtils.getRequiredAssemblies(product.getProductTree());

            for (int i = 0; i < ras.size(); i++) {

                RequiredAssembly ra = (RequiredAssembly) ras.get(i);

                // The assembly name is read from the cached install data file for the assembly's
                // UID and version; if reading it throws IOException, the display name is used
                // instead.
                String name = SetupCache.getSetupCache().getInstallDataFileName(
                        ra.getUID(),
                        ra.getVersion().toString());

                try {
                    name = AssemblyInf.createAssemblyInf(name).getAssemblyName();
                } catch (IOException ioe) {
                    name = ra.getDisplayName();
                }

                // Entries are comma-separated, e.g. existing "libx" plus assembly "Core" at 1.2.0
                // with an empty update gives "libx,Core-1.2.0-1".
                if (requires.length() > 0)
                    requires += ",";

                requires += name;
                requires += "-" + formatVersion(ra.getKey().getVersion());
                requires += "-" + formatRelease(ra.getKey().getVersion().getUpdate());

            }

        }

        // The Requires line is left out entirely when neither configured nor generated
        // requirements exist.
        if (requires.length() > 0)

            attributes.addElement("Requires: " + requires);

        if (linuxProductProperties.getConflicts().length > 0)

            attributes.addElement("Conflicts: "

                    + StringUtils.createCommaDelimitedString(linuxProductProperties.getConflicts()));

        if (linuxProductProperties.getObsoletes().length > 0)

            attributes.addElement("Obsoletes: "

                    + StringUtils.createCommaDelimitedString(linuxProductProperties.getObsoletes()));

        if (linuxProductProperties.getAutoReqProv())

            attributes.addElement("AutoReqProv: " + "Yes");

        else if (!linuxProductProperties.getAutoReqProv())

            attributes.addElement("AutoReqProv: " + "No");

        attributes.addElement("\n%description\n" + linuxProductProperties.getDescription());

        return attributes;
    }

    /**
     * Also stores the RPM support result in isHostRPMSupported, which preInstallProduct,
     * preInstallProductComponent and postInstallProduct check later; nothing is probed when the
     * platform compatibility check fails.
     */
    public int getSystemCompatibility() {


        // 0 when not compatible, 5 when the host supports RPM
        int ret = 0;
        if (LinuxPlatform.isCompatibleWith(1, 0)) {

            isHostRPMSupported = RPM.isHostRPMSupported();

            if (isHostRPMSupported) {
                ret = 5;
            }

        }
        GenericLinuxCommands.linuxPPKDebugPrint("linux product service - host supports RPM. Returning system compatibility-" + ret);
        return ret;
    }

    /**
     * Returns the i-th token counting from 1, e.g. ("a:b:c", ":", 2) gives "b"; i of 0 or less
     * gives null, and i beyond the token count makes nextToken throw NoSuchElementException.
     */
    private String getToken(String inputString, String delimitedString, int i) {
        StringTokenizer str = new StringTokenizer(inputString, delimitedString);
        String temp = null;
        for (int count = 0; count < i; count++)
            temp = str.nextToken();

        return temp;
    }


    protected void initialized() {

        // check if current user is root

        try {

            // If the service lookup throws, the trace is printed and isCurrentUserAdmin stays
            // false, turning off all RPM work.
            isCurrentUserAdmin = ((SecurityService) (getServices().getService("securityService"))).isCurrentUserAdmin();

        } catch (ServiceException se) {

            se.printStackTrace();

        }
    }

    protected void installProductAction(
            ProductAction action,
            ProductActionSupport support)
            throws ProductException {
        try {
            // Any Throwable in this block is swallowed, so a missing class or an unexpected
            // property type never stops the action. The action is still passed to the base class
            // below.
            // install desktop icon
            if (DesktopIcon.class.isAssignableFrom(action.getClass())) {
                // The extra is read from the "linux.desktop.extra" property; isAssignableFrom also
                // accepts subclasses of LinuxDesktopIconExtra.
                Object desktopExtra = action.getExtendedProperties().get("linux.desktop.extra");

                if (desktopExtra != null && LinuxDesktopIconExtra.class.isAssignableFrom(desktopExtra.getClass())) {
                    // create Terminal service variable
                    action.getServices().setValue("linux.desktop.extra.showTerminal",
                            new Boolean(((LinuxDesktopIconExtra) desktopExtra).getShowTerminal()));
                }
            }


        } catch (Throwable throwable) {
            // DesktopIcon class not found -- ignore
        }

        // The base class always handles the action, whether or not the desktop icon block above
        // succeeded.
        super.installProductAction(action, support);

    }

    /**
     * Returns true only when the registry service's current implementor type name ends with
     * LinuxRegistryServiceImpl; a ServiceException during lookup gives false.
     */
    private boolean integrateWithRPM() {

        try {

            RegistryService rs = (RegistryService) getServices().getService("registryService");

            String impType = ServiceFactory.getCurrentImplementorType(rs);

            if (impType.endsWith("LinuxRegistryServiceImpl"))

                return true;

        } catch (ServiceException se) {

        }

        return false;
    }

    protected void postInstallProduct(ProductTree tree, ProductActionSupport support) throws ServiceException {

        // The base post-install runs first; any exception in the RPM registration below is caught,
        // so it never fails the installation.
        super.postInstallProduct(tree, support);

        if (isCurrentUserAdmin && integrateWithRPM()) {

            String specFileName = null;

            int start = 0;

            int last = 0;

            try {

                if (isHostRPMSupported) {
                    // query RPM DB to see if package is already listed there.

                    String tempFile = CoreFileUtils.createTempFile();

                    String specFilePath = null;

                    String queryResult = null;

                    for (int i = 0; i < specFiles.size(); i++)

                    {
                        specFilePath = (String) specFiles.elementAt(i);

                        // The name between the last '/' and the last '.' is the package string,
                        // e.g. "/tmp/specFileX/P-1.0.0-1.spec" gives "P-1.0.0-1".
                        start = specFilePath.lastIndexOf('/');

                        last = specFilePath.lastIndexOf('.');

                        specFileName = specFilePath.substring(start + 1,
                                last);

                        queryResult = RPM.queryRPMDB(specFileName);

                        // A query result that starts with the name means the package is already
                        // registered, so it is not built again.
                        if (!queryResult.startsWith(specFileName)) {

                            RPM.createRPMPackage(specFilePath, tempFile);

                            RPM.registerRPMPackage(tempFile);

                            // Querying again confirms whether registration took effect before the
                            // temporary file is removed.
                            queryResult = RPM.queryRPMDB(specFileName);

                            if (queryResult.startsWith(specFileName)) // install went thru, so cleanup file
                            {
                                GenericLinuxCommands.linuxPPKDebugPrint("The RPM package " + specFileName + " entered into RPM Db");

                                CoreFileUtils.deleteTempFile(tempFile);

                            } else
                                // INSTALL WENT THRU BUT COULD NOT ADD THIS INFO
                                // TO THE RPM DB. GIVE MESSAGE AS A WARNING.

                            {
                                getServices().logEvent(this, "wrn", "The installer could not successfully add the product information into the RPM database. Installation will continue as this is not critical to the installation of the product.");
                            }
                        } else {
                            GenericLinuxCommands.linuxPPKDebugPrint("The RPM Package " + specFileName + " is already present in the RPM DB. Duplicates can not be entered.");

                        }
                    }

                    // we don't delete spec file if debug is set
                    if (System.getProperty("is.debug") == null) {
                        // now delete all spec files
                        Enumeration specEnum = specFiles.elements();

                        File file = null;

                        // Each listed spec file is deleted and the result of delete is ignored;
                        // the list itself is left as it is.
                        while (specEnum.hasMoreElements()) {
                            file = new File((String) specEnum.nextElement());
                            file.delete();
                        }
                    }
                } else
                    // RPM NOT INSTALLED ON THIS MACHINE. WE PROCEED

                {
                    GenericLinuxCommands.linuxPPKDebugPrint("The RPM Package is not entered into RPM DB. RPM is not installed or not supported.");

                }


            } catch (Exception e) {
                // Any exception from building, registering or deleting ends the loop silently; a
                // stack trace is printed only when is.debug is set.
                if (System.getProperty("is.debug") != null) {
                    e.printStackTrace();
                }
            }
        }

    }

    protected void postUninstallProduct(ProductTree tree, ProductActionSupport support) throws ServiceException {

        super.postUninstallProduct(tree, support);

        Product product = null;

        if (integrateWithRPM() && isCurrentUserAdmin) {

            // The name is rebuilt from the root product with the same three getters that
            // getProductInfo used, so it matches the spec file name written at install time for
            // the same tree.
            product = (Product) tree.getRoot();

            String packageName = getPackageName(product) + "-" + getPackageVersion(product) + "-" + getPackageRelease(product);

            GenericLinuxCommands.linuxPPKDebugPrint("querying the RPM DB for package " + packageName);

            String queryResult = RPM.queryRPMDB(packageName);

            // A prefix match on the query output counts as present; after removal, a second query
            // checks whether the package is really gone.
            if (queryResult.startsWith(packageName)) {

                RPM.removeRPMPackage(packageName);

                queryResult = RPM.queryRPMDB(packageName);

                if (!queryResult.startsWith(packageName))

                {
                    GenericLinuxCommands.linuxPPKDebugPrint("removed the package " + packageName + " from RPM DB");
                } else
                // COULD NOT REMOVE THE PACKAGE WITH THIS NAME. GIVE A
                // MESSAGE.

                {
                    getServices().logEvent(this, "wrn", "The RPM package " + packageName + " could not be removed from RPM");
                }
            } else {
                // PACKAGE WITH THIS NAME IS NOT STORED IN THE RPM DB. NO
                // NEED TO DELETE.

                GenericLinuxCommands.linuxPPKDebugPrint("query result = " + queryResult + " doesn't match " + packageName);
            }

        }
    }

    protected void preInstallProduct(
            ProductTree tree,
            ProductActionSupport support)
            throws ServiceException {

        // The product spec file is written only under the same conditions that postInstallProduct
        // later checks before registering.
        if (isCurrentUserAdmin && integrateWithRPM() && isHostRPMSupported) {

            createSpecFile((Product) tree.getRoot());

        }


    }

    protected boolean preInstallProductComponent(
            ProductBean bean,
            ProductActionSupport support)
            throws ServiceException {

        // The base decides whether the component proceeds; a spec file is written only when it
        // returns true, and its result is passed back unchanged.
        boolean superValue = super.preInstallProductComponent(bean, support);

        if (superValue && isCurrentUserAdmin && integrateWithRPM() && bean instanceof ProductComponent && isHostRPMSupported)

        {

            createSpecFile((ProductComponent) bean);
        }

        return superValue;
    }

    public void productActionPerformed(ProductActionEvent event) {

    }

    protected void uninstallProductComponent(
            ProductBean bean,
            ProductActionSupport support,
            int direction)
            throws ServiceException {

        // The base uninstall runs first, then the component's package, named by UID, version and
        // release as at install, is removed if the database lists it.
        super.uninstallProductComponent(bean, support, direction);

        if (integrateWithRPM() && isCurrentUserAdmin && bean instanceof ProductComponent) {

            String packageName = getPackageName((ProductComponent) bean) + "-" + getPackageVersion((ProductComponent) bean) + "-" + getPackageRelease((ProductComponent) bean);

            GenericLinuxCommands.linuxPPKDebugPrint("querying the RPM DB for package " + packageName);

            String queryResult = RPM.queryRPMDB(packageName);

            // As in postUninstallProduct, a prefix match means present, and the query is repeated
            // after removal to confirm it.
            if (queryResult.startsWith(packageName)) {

                RPM.removeRPMPackage(packageName);

                queryResult = RPM.queryRPMDB(packageName);

                if (!queryResult.startsWith(packageName)) {
                    GenericLinuxCommands.linuxPPKDebugPrint("removed the package " + packageName + " from RPM DB");

                } else
                // COULD NOT REMOVE THE PACKAGE WITH THIS NAME GIVE
                // NOTICE.

                {
                    getServices().logEvent(this, "wrn", "The RPM package " + packageName + " could not be removed from RPM");
                }
            } else {
                // PACKAGE WITH THIS NAME IS NOT STORED IN THE RPM DB. NO
                // NEED TO DELETE.
                GenericLinuxCommands.linuxPPKDebugPrint("query result = " + queryResult + " doesn't match " + packageName);

            }
        }
    }

}
