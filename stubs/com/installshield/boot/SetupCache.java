/* Stand-in for the wizard runtime: the folder that keeps the install data of installed assemblies. */
package com.installshield.boot;

import java.io.File;

public class SetupCache {
    private static final SetupCache setupCache = new SetupCache();
    private final File folder = new File(System.getProperty("java.io.tmpdir"), "setupcache");

    public static SetupCache getSetupCache() {
        return setupCache;
    }

    public String getInstallDataFileName(String uid, String version) {
        return new File(folder, uid + "-" + version + ".inf").getAbsolutePath();
    }
}
