/* Stand-in for the wizard runtime: the base of every service the host registers. */
package com.installshield.wizard.service;

public abstract class AbstractService {
    private Services services;

    /** The host hands the service its services object, then the service finishes its setup. */
    public void initialize(Services services) {
        this.services = services;
        initialized();
    }

    public Services getServices() {
        return services;
    }

    protected void initialized() {
    }

    public abstract int getSystemCompatibility();

    public abstract String getName();
}
