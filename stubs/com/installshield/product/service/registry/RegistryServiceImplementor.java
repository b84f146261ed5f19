/* Stand-in for the wizard runtime: the type a registry service implementation registers as. */
package com.installshield.product.service.registry;

public interface RegistryServiceImplementor extends RegistryService {
}
