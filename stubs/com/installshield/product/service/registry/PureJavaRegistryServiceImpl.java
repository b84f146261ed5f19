/* Stand-in for the wizard runtime: the base of the platform registry services. */
package com.installshield.product.service.registry;

import com.installshield.wizard.service.AbstractService;

public abstract class PureJavaRegistryServiceImpl extends AbstractService implements RegistryServiceImplementor {
}
