/* Stand-in for the wizard runtime: temporary files and stream copies. */
package com.installshield.boot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CoreFileUtils {
    public static String createTempFile() throws IOException {
        File file = File.createTempFile("wizard", ".tmp");
        file.deleteOnExit();
        return file.getAbsolutePath();
    }

    public static void deleteTempFile(String path) {
        new File(path).delete();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
    }
}
