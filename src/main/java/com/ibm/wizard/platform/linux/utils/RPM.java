package com.ibm.wizard.platform.linux.utils;

import com.ibm.wizard.platform.linux.CommandLineListener;
import com.ibm.wizard.platform.linux.GenericLinuxCommands;
import com.ibm.wizard.platform.linux.JProcessCommand;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * An RPM version, and the rpm and rpmbuild commands that build, register,
 * query and remove packages in the RPM database.
 */
public class RPM {
    private static String PACKAGE = "package.rpm";
    private String version;
    private String release;

    public RPM(String version, String release) {
        this.version = version;
        this.release = release;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns true when the host's rpm is version 3 or 4.
     */
    public static boolean isHostRPMSupported() {
        GenericLinuxCommands commands = new GenericLinuxCommands();
        return commands.isHostRPMSupported(new RPM("3", "")) || commands.isHostRPMSupported(new RPM("4", ""));
    }

    /**
     * Returns the answer of rpm -q for the package, e.g.
     * "My_Product-2.1.0-1.x86_64", or "package My_Product-2.1.0-1 is not
     * installed".
     */
    public static String queryRPMDB(String packageName) {
        return run("rpm", "-q", packageName).getOutput();
    }

    /**
     * Builds the binary package of the spec file with rpmbuild -bb and
     * leaves it at packageFile.
     */
    public static void createRPMPackage(String specFile, String packageFile) {
        try {
            // rpmbuild works in a directory of its own, which is removed afterwards.
            Path topDir = Files.createTempDirectory("rpmbuild");
            CommandLineListener listener = run("rpmbuild", "-bb",
                    "--define", "_topdir " + topDir,
                    "--define", "_rpmdir " + topDir,
                    "--define", "_build_name_fmt " + PACKAGE,
                    specFile);
            if (listener.getReturnCode() == 0) {
                Files.move(topDir.resolve(PACKAGE), Path.of(packageFile), StandardCopyOption.REPLACE_EXISTING);
            } else {
                SimpleLinuxPPKLogger.log("rpmbuild of " + specFile + " failed: " + listener.getOutput());
            }
            try (Stream<Path> paths = Files.walk(topDir)) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        } catch (IOException e) {
            SimpleLinuxPPKLogger.log(e);
        }
    }

    /**
     * Installs the package file into the RPM database with rpm -i.
     */
    public static void registerRPMPackage(String packageFile) {
        run("rpm", "-i", packageFile);
    }

    /**
     * Removes the package from the RPM database with rpm -e.
     */
    public static void removeRPMPackage(String packageName) {
        run("rpm", "-e", packageName);
    }

    private static CommandLineListener run(String... command) {
        CommandLineListener listener = new CommandLineListener();
        new JProcessCommand(listener, command, null, true);
        return listener;
    }
}
