/* Stand-in for the wizard runtime: the type a product service implementation registers as. */
package com.installshield.product.service.product;

public interface ProductServiceImplementor {
}
