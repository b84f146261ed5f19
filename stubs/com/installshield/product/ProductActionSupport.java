/* Stand-in for the wizard runtime: what the host hands each install step. */
package com.installshield.product;

public class ProductActionSupport {
}
