/* Stand-in for the wizard runtime: one place that holds environment variables. */
package com.installshield.wizard.platform.common.environment;

import com.installshield.wizard.service.ServiceException;

import java.io.IOException;

public interface EnvironmentVariableManager {
    void initialize() throws IOException;

    /** The value, or null when the variable is not set here. */
    String getVariable(String name) throws ServiceException;

    void setVariable(String name, String value) throws ServiceException;

    void deleteVariable(String name) throws ServiceException;

    void makeUpdatePersistent() throws ServiceException;
}
