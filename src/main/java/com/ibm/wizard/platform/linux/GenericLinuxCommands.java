package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.RPM;
import com.ibm.wizard.platform.linux.utils.SimpleLinuxPPKLogger;

/**
 * Linux commands that the services share.
 */
public class GenericLinuxCommands {

    /**
     * Returns the kernel version as uname -r gives it.
     */
    public String getKernelVersion() {
        CommandLineListener listener = new CommandLineListener();
        new JProcessCommand(listener, new String[]{"uname", "-r"}, null, true);
        return listener.getOutput();
    }

    /**
     * Returns true when the major version of the host's rpm is the version
     * of the given RPM.
     */
    public boolean isHostRPMSupported(RPM rpm) {
        CommandLineListener listener = new CommandLineListener();
        // rpm --version prints e.g. "RPM version 4.18.0".
        new JProcessCommand(listener, new String[]{"rpm", "--version"}, null, true);
        if (listener.getReturnCode() != 0) {
            return false;
        }
        String version = listener.getOutput().substring(listener.getOutput().lastIndexOf(' ') + 1);
        return version.split("\\.")[0].equals(rpm.getVersion());
    }

    /**
     * Prints a debug message through SimpleLinuxPPKLogger.
     */
    public static void linuxPPKDebugPrint(String message) {
        SimpleLinuxPPKLogger.log(message);
    }
}
