/* Stand-in for the wizard runtime: the base of the platform security services. */
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.AbstractService;

public abstract class PureJavaSecurityServiceImpl extends AbstractService {
    public String getName() {
        return "securityService";
    }
}
