/* Stand-in for the wizard runtime: an event of a product action. */
package com.installshield.product;

public class ProductActionEvent {
}
