/* Stand-in for the wizard runtime: hands each call on to all the managers of one scope. */
package com.installshield.wizard.platform.common.environment;

import com.installshield.wizard.service.ServiceException;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentVariableManagerGroup extends GenericEnvironmentVariableManager {
    private final List<GenericEnvironmentVariableManager> managers = new ArrayList<>();

    public void add(EnvironmentVariableManager manager) {
        managers.add((GenericEnvironmentVariableManager) manager);
    }

    public void initialize() {
    }

    public String getVariable(String name) throws ServiceException {
        for (GenericEnvironmentVariableManager manager : managers) {
            String value = manager.getVariable(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public void setVariable(String name, String value) throws ServiceException {
        for (GenericEnvironmentVariableManager manager : managers) {
            manager.setVariable(name, value);
        }
    }

    public void deleteVariable(String name) throws ServiceException {
        for (GenericEnvironmentVariableManager manager : managers) {
            manager.deleteVariable(name);
        }
    }

    public void appendVariable(String name, String value, String separator) throws ServiceException {
        for (GenericEnvironmentVariableManager manager : managers) {
            manager.appendVariable(name, value, separator);
        }
    }

    public void prependVariable(String name, String value, String separator) throws ServiceException {
        for (GenericEnvironmentVariableManager manager : managers) {
            manager.prependVariable(name, value, separator);
        }
    }

    public void unAppendVariable(String name, String value, String separator) throws ServiceException {
        for (GenericEnvironmentVariableManager manager : managers) {
            manager.unAppendVariable(name, value, separator);
        }
    }

    public void unPrependVariable(String name, String value, String separator) throws ServiceException {
        for (GenericEnvironmentVariableManager manager : managers) {
            manager.unPrependVariable(name, value, separator);
        }
    }

    public void makeUpdatePersistent() throws ServiceException {
        for (GenericEnvironmentVariableManager manager : managers) {
            manager.makeUpdatePersistent();
        }
    }
}
