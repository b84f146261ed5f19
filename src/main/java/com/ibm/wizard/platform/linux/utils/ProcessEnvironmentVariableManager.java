package com.ibm.wizard.platform.linux.utils;

import com.ibm.wizard.platform.linux.LinuxSystemUtilServiceImpl;
import com.installshield.wizard.platform.common.environment.GenericEnvironmentVariableManager;
import com.installshield.wizard.service.ServiceException;

/**
 * The environment of the running installer process. Values are read through
 * the system utility service and changed through the shell support script,
 * so that a later read sees each change.
 */
public class ProcessEnvironmentVariableManager extends GenericEnvironmentVariableManager {
    private LinuxSystemUtilServiceImpl service;

    public ProcessEnvironmentVariableManager(LinuxSystemUtilServiceImpl service) {
        this.service = service;
    }

    public void initialize() {
    }

    public String getVariable(String name) throws ServiceException {
        return service.getEnvironmentVariable(name);
    }

    public void setVariable(String name, String value) throws ServiceException {
        UnixShellInterface.getNativeObject().invokeMethod("setEnvironmentVariable", new String[]{name, value});
    }

    public void deleteVariable(String name) throws ServiceException {
        UnixShellInterface.getNativeObject().invokeMethod("deleteEnvironmentVariable", new String[]{name});
    }

    /**
     * The process environment ends with the process, so there is nothing
     * to write.
     */
    public void makeUpdatePersistent() {
    }
}
