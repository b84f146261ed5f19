/* Stand-in for the wizard runtime: who hears of product action events. */
package com.installshield.product;

public interface ProductActionListener {
    void productActionPerformed(ProductActionEvent event);
}
