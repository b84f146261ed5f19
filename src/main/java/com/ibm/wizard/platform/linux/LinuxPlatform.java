package com.ibm.wizard.platform.linux;

/**
 * Tells whether the services can run on this host.
 */
public class LinuxPlatform {

    /**
     * Returns true when the host runs Linux with a kernel of at least
     * major.minor.
     *
     * @param major lowest kernel major version
     * @param minor lowest kernel minor version within that major version
     */
    public static boolean isCompatibleWith(int major, int minor) {
        if (!"Linux".equals(System.getProperty("os.name"))) {
            return false;
        }
        // os.version holds the kernel release, e.g. "6.1.0-18-amd64".
        String[] kernel = System.getProperty("os.version").split("\\D+");
        int kernelMajor = Integer.parseInt(kernel[0]);
        int kernelMinor = kernel.length > 1 ? Integer.parseInt(kernel[1]) : 0;
        return kernelMajor > major || (kernelMajor == major && kernelMinor >= minor);
    }
}
