/* Stand-in for the wizard runtime: the action that puts an icon on the desktop. */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;

public class DesktopIcon extends ProductAction {
    public DesktopIcon(String displayName) {
        super(displayName);
    }
}
