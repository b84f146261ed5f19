/* Stand-in for the wizard runtime: the base of the platform system utility services. */
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.AbstractService;
import com.installshield.wizard.service.ServiceException;

import java.net.URL;

public abstract class PureJavaSystemUtilServiceImpl extends AbstractService {
    private boolean logoutRequired = false;

    public void setLogoutRequired(boolean logoutRequired) {
        this.logoutRequired = logoutRequired;
    }

    public boolean isLogoutRequired() {
        return logoutRequired;
    }

    /** A resource that ships with the service, looked up on the classpath. */
    public URL getServiceResource(String path) throws ServiceException {
        URL resource = getClass().getClassLoader().getResource(path);
        if (resource == null) {
            throw new ServiceException(1, "The service resource " + path + " was not found");
        }
        return resource;
    }
}
