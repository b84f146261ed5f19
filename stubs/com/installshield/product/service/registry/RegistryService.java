/* Stand-in for the wizard runtime: the registry service as other services see it. */
package com.installshield.product.service.registry;

public interface RegistryService {
}
