/* Stand-in for the wizard runtime: an assembly's install data file, a properties file. */
package com.installshield.boot;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssemblyInf {
    private final Properties properties = new Properties();

    public static AssemblyInf createAssemblyInf(String fileName) throws IOException {
        AssemblyInf inf = new AssemblyInf();
        try (InputStream in = new FileInputStream(fileName)) {
            inf.properties.load(in);
        }
        return inf;
    }

    public String getAssemblyName() {
        return properties.getProperty("name");
    }
}
