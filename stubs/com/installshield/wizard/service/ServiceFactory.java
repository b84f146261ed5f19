/* Stand-in for the wizard runtime: tells which class implements a registered service. */
package com.installshield.wizard.service;

public class ServiceFactory {
    public static String getCurrentImplementorType(Object service) {
        return service.getClass().getName();
    }
}
