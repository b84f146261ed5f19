package com.ibm.wizard.platform.linux;

/**
 * Linux settings of a desktop icon, kept under the extended property
 * "linux.desktop.extra" of a DesktopIcon action.
 */
public class LinuxDesktopIconExtra {
    private boolean showTerminal = false;

    public boolean getShowTerminal() {
        return showTerminal;
    }

    public void setShowTerminal(boolean showTerminal) {
        this.showTerminal = showTerminal;
    }
}
