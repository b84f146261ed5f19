/* Stand-in for the wizard runtime: the security service as other services see it. */
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.ServiceException;

public interface SecurityService {
    boolean isCurrentUserAdmin() throws ServiceException;
}
