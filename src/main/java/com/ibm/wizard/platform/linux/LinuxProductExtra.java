/*
 * Holds the RPM spec values of a product as bean properties. The list-valued entries (provides,
 * requires, conflicts, obsoletes) are arrays that start at length zero, so a reader can loop over
 * them without a null check. Getters hand back the stored array itself and setters keep the
 * caller's array, so changing either array later changes what this object reports.
 */
package com.ibm.wizard.platform.linux;

/**
 * Install-time values of a product's RPM spec file, kept under the
 * extended property "linux" of the product.
 */
public class LinuxProductExtra {
    private String summary = "";
    /**
     * The install test reads this back as the package's LICENSE tag, e.g. "MIT".
     */
    private String license = "";
    private String group = "";
    private String distribution = "";
    private String packager = "";
    /**
     * The dependency test gives a base product the capability "lst-capability" here, and another
     * product's requires then names that capability.
     */
    private String[] provides = new String[0];
    private String[] requires = new String[0];
    /**
     * When true, the tests expect each required assembly of the product to become an extra
     * Requires entry naming that assembly's package, e.g. "LST_Base-1.0.0-1", next to the entries
     * of requires.
     */
    private boolean addRequiredAssemblyDependencies = false;
    private String[] conflicts = new String[0];
    private String[] obsoletes = new String[0];
    private boolean autoReqProv = false;
    private String description = "";

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getPackager() {
        return packager;
    }

    public void setPackager(String packager) {
        this.packager = packager;
    }

    public String[] getProvides() {
        return provides;
    }

    public void setProvides(String[] provides) {
        this.provides = provides;
    }

    public String[] getRequires() {
        return requires;
    }

    public void setRequires(String[] requires) {
        this.requires = requires;
    }

    public boolean getAddRequiredAssemblyDependencies() {
        return addRequiredAssemblyDependencies;
    }

    public void setAddRequiredAssemblyDependencies(boolean addRequiredAssemblyDependencies) {
        this.addRequiredAssemblyDependencies = addRequiredAssemblyDependencies;
    }

    public String[] getConflicts() {
        return conflicts;
    }

    public void setConflicts(String[] conflicts) {
        this.conflicts = conflicts;
    }

    public String[] getObsoletes() {
        return obsoletes;
    }

    public void setObsoletes(String[] obsoletes) {
        this.obsoletes = obsoletes;
    }

    public boolean getAutoReqProv() {
        return autoReqProv;
    }

    public void setAutoReqProv(boolean autoReqProv) {
        this.autoReqProv = autoReqProv;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
