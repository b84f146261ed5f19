/*
 * Holds the RPM spec values of one component as bean properties, read and written through paired
 * getters and setters with no checks. Every string starts empty and autoReqProv starts false, so a
 * new object gives empty values rather than null until a setter stores something else. A setter
 * given null makes its getter return null.
 */
package com.ibm.wizard.platform.linux;

/**
 * Install-time values of a component's RPM spec file, kept under the
 * extended property "linux" of the component.
 */
public class LinuxProductComponentExtra {
    private String summary = "";
    private String copyright = "";
    private String group = "";
    private String distribution = "";
    private String packager = "";
    /**
     * Unlike the product's provides, which is an array, a component's provides is a single string.
     */
    private String provides = "";
    private boolean autoReqProv = false;
    /**
     * Source and patch are kept per component; the product extra has no such values.
     */
    private String source = "";
    private String patch = "";
    private String description = "";

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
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

    public String getProvides() {
        return provides;
    }

    public void setProvides(String provides) {
        this.provides = provides;
    }

    public boolean getAutoReqProv() {
        return autoReqProv;
    }

    public void setAutoReqProv(boolean autoReqProv) {
        this.autoReqProv = autoReqProv;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
