/*
 * Tests the Linux system utility service's environment variable handling, kernel level and
 * platform id against a throwaway home folder. A one-time setup creates that folder with its two
 * login scripts and points user.home at it. Each test then builds and initializes a fresh service
 * over an empty Services object. User-scope changes are checked through the getters and, after
 * cleanup(), in the exact text of both scripts; process-only changes are checked through
 * getEnvironmentVariable alone.
 */
package com.ibm.wizard.platform.linux;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.Services;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The user scope is a temporary home folder with a .profile and a .login.
 * The service writes the scripts once per run, at its first cleanup().
 */
class LinuxSystemUtilServiceImplTest {
    private static final int USER_SCOPE = 2;
    private static final int PROCESS_ONLY = 0;
    private static Path home;
    private LinuxSystemUtilServiceImpl service;

    @BeforeAll
    static void temporaryHome() throws Exception {
        // Created once for the whole class, so all tests share these scripts; only the first test
        // calls cleanup(), and its exact-content checks rely on that.
        home = Files.createTempDirectory("home");
        Files.writeString(home.resolve(".profile"), "umask 022\n");
        Files.writeString(home.resolve(".login"), "");
        // JUnit runs @BeforeAll before any @BeforeEach, so every service below is created after
        // user.home already points at the temporary folder.
        System.setProperty("user.home", home.toString());
    }

    @BeforeEach
    void startService() {
        service = new LinuxSystemUtilServiceImpl();
        service.initialize(new Services());
    }

    @Test
    void userScopeChangesAreWrittenToTheScriptsAtCleanup() throws Exception {
        service.setEnvironmentVariable("LSU_HOME", "/opt/lsu", USER_SCOPE);
        service.appendEnvironmentVariable("LSU_PATH", "/opt/lsu/bin", ":", USER_SCOPE);
        // Prepends to the value set above: "/srv" + ":" + "/opt/lsu" gives "/srv:/opt/lsu".
        service.prependEnvironmentVariable("LSU_HOME", "/srv", ":", USER_SCOPE);
        assertTrue(service.isLogoutRequired());
        assertEquals("/srv:/opt/lsu", service.getRawEnvironmentVariable("LSU_HOME", USER_SCOPE));
        assertEquals("/srv:/opt/lsu", service.getEnvironmentVariable("LSU_HOME"));
        service.cleanup();

        // The existing umask line stays first, LSU_HOME is written once with its final value, and
        // LSU_PATH, never set before, keeps the inherited value as $LSU_PATH.
        assertEquals("umask 022\nLSU_HOME=/srv:/opt/lsu; export LSU_HOME\nLSU_PATH=$LSU_PATH:/opt/lsu/bin; export LSU_PATH\n",
                Files.readString(home.resolve(".profile")));
        assertEquals("setenv LSU_HOME /srv:/opt/lsu\nsetenv LSU_PATH $LSU_PATH:/opt/lsu/bin\n",
                Files.readString(home.resolve(".login")));
    }

    @Test
    void unAppendUnPrependAndDeleteUndoChanges() throws Exception {
        service.appendEnvironmentVariable("LSU_LIB", "/opt/lib", ":", USER_SCOPE);
        // Removing the only appended value is expected to leave no variable at all, not a line
        // that passes on $LSU_LIB.
        service.unAppendEnvironmentVariable("LSU_LIB", "/opt/lib", ":", USER_SCOPE);
        assertNull(service.getRawEnvironmentVariable("LSU_LIB", USER_SCOPE));

        service.setEnvironmentVariable("LSU_DIRS", "/a", USER_SCOPE);
        service.prependEnvironmentVariable("LSU_DIRS", "/b", ":", USER_SCOPE);
        service.unPrependEnvironmentVariable("LSU_DIRS", "/b", ":", USER_SCOPE);
        assertEquals("/a", service.getRawEnvironmentVariable("LSU_DIRS", USER_SCOPE));
        assertEquals("/a", service.getEnvironmentVariable("LSU_DIRS"));
        // The one-argument delete is expected to clear the user-scope value as well, as both
        // checks below show.
        service.deleteEnvironmentVariable("LSU_DIRS");
        assertNull(service.getRawEnvironmentVariable("LSU_DIRS", USER_SCOPE));
        assertNull(service.getEnvironmentVariable("LSU_DIRS"));
    }

    @Test
    void processChangesAreSeenByGetEnvironmentVariable() throws Exception {
        assertEquals(System.getenv("PATH"), service.getEnvironmentVariable("PATH"));
        service.setEnvironmentVariable("LSU_PROCESS", "one two", PROCESS_ONLY);
        service.appendEnvironmentVariable("LSU_PROCESS", "three", " ", PROCESS_ONLY);
        assertEquals("one two three", service.getEnvironmentVariable("LSU_PROCESS"));
        // The value shows through getEnvironmentVariable but not as a raw value of the
        // process-only scope.
        assertNull(service.getRawEnvironmentVariable("LSU_PROCESS", PROCESS_ONLY));

        service.deleteEnvironmentVariable("LSU_PROCESS", PROCESS_ONLY);
        assertNull(service.getEnvironmentVariable("LSU_PROCESS"));
    }

    @Test
    void kernelVersionAndPlatform() throws Exception {
        Process uname = new ProcessBuilder("uname", "-r").start();
        // Compares with the trimmed output of uname -r, so the test needs uname on the PATH.
        assertEquals(new String(uname.getInputStream().readAllBytes()).trim(), service.getOSServiceLevel());
        assertEquals("linux", service.getPlatformIdImpl());
    }

    @Test
    void variableNameIsRequired() {
        // Both null and the empty name must fail the same way, with code 399 and one message.
        for (String name : new String[]{null, ""}) {
            ServiceException e = assertThrows(ServiceException.class, () -> service.setEnvironmentVariable(name, "x"));
            assertEquals(399, e.getErrorCode());
            assertEquals("An environment variable name is required.", e.getMessage());
        }
    }
}
