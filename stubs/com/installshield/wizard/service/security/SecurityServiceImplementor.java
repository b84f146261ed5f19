/* Stand-in for the wizard runtime: the type a security service implementation registers as. */
package com.installshield.wizard.service.security;

public interface SecurityServiceImplementor extends SecurityService {
}
