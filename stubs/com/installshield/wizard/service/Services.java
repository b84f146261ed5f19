/*
 * Stand-in for the wizard runtime: the services object a service or bean reaches through
 * getServices(). The host registers the services here and reads back the values they set.
 */
package com.installshield.wizard.service;

import java.util.HashMap;
import java.util.Map;

public class Services {
    private final Map<String, Object> services = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public void addService(String name, Object service) {
        services.put(name, service);
    }

    public Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null) {
            throw new ServiceException(1, "No service is registered as " + name);
        }
        return service;
    }

    public void logEvent(Object source, String type, String message) {
        System.err.println(type + ": " + source.getClass().getName() + ": " + message);
    }

    public String resolveString(String text) {
        return text;
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public Object getValue(String name) {
        return values.get(name);
    }
}
