/*
 * Exercises the Linux security service against the host's real user and group files. Tests create
 * and delete a group and a user, check the results with getent and id, and make password updates
 * fail by altering /etc/shadow or its backup path. The run helper executes commands directly with
 * stderr discarded and output trimmed, so a missing entry reads as an empty string. Tests that
 * change user.name or /etc/shadow restore them in finally blocks, and removeUserAndGroup deletes
 * whatever the tests may have made.
 */
package com.ibm.wizard.platform.linux;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.GroupSpecification;
import com.installshield.wizard.service.security.UserSpecification;
import org.apache.commons.codec.digest.Crypt;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs as root, and removes the user and group it creates.
 */
class LinuxSecurityServiceImplTest {
    private static final String USER = "lsstestuser";
    private static final String GROUP = "lsstestgroup";
    private static final Path SHADOW = Paths.get("/etc/shadow");
    private static final Path SHADOW_BACKUP = Paths.get("/etc/shadow.backup");
    private final LinuxSecurityServiceImpl service = new LinuxSecurityServiceImpl();

    /**
     * Also deletes a group named like the user, which the user test creates as that user's primary
     * group. Exit codes are ignored, so deleting something absent does not fail the teardown.
     */
    @AfterEach
    void removeUserAndGroup() throws IOException, InterruptedException {
        run("userdel", USER);
        run("groupdel", USER);
        run("groupdel", GROUP);
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return output;
    }

    @Test
    void createAndDeleteGroup() throws Exception {
        service.createGroup(new GroupSpecification(GROUP));
        assertTrue(run("getent", "group", GROUP).startsWith(GROUP + ":"));
        service.deleteGroup(GROUP);
        assertEquals("", run("getent", "group", GROUP));
    }

    @Test
    void createUserWithOwnGroupAndCryptedPasswordThenDelete() throws Exception {
        // The group named after the user is created first; id -gn must then show it as the user's
        // primary group.
        service.createGroup(new GroupSpecification(USER));
        // The backup is removed and the temp directory listed beforehand, so the checks below see
        // only what createUser leaves behind.
        Files.deleteIfExists(SHADOW_BACKUP);
        Set<Path> tempFilesBefore = tempFiles();
        service.createUser(new UserSpecification(USER, "s3cret"));
        assertEquals(USER, run("id", "-gn", USER));
        String crypted = shadowPassword();
        // A "$6$" prefix marks a SHA-512 crypt hash. Crypting the password with the stored hash as
        // salt must give the same hash back.
        assertTrue(crypted.startsWith("$6$"), crypted);
        assertEquals(Crypt.crypt("s3cret", crypted), crypted);
        // The backup of /etc/shadow must carry the same permissions as the file itself, and no new
        // regular file may remain in java.io.tmpdir.
        assertEquals(Files.getPosixFilePermissions(SHADOW), Files.getPosixFilePermissions(SHADOW_BACKUP));
        Set<Path> tempFilesLeft = tempFiles();
        tempFilesLeft.removeAll(tempFilesBefore);
        assertEquals(Set.of(), tempFilesLeft);

        service.deleteUser(USER);
        assertEquals("", run("getent", "passwd", USER));
    }

    private static String shadowPassword() throws IOException, InterruptedException {
        // The password hash is the second colon-separated field of the shadow entry.
        return run("getent", "shadow", USER).split(":")[1];
    }

    private static Set<Path> tempFiles() throws IOException {
        try (Stream<Path> files = Files.list(Paths.get(System.getProperty("java.io.tmpdir")))) {
            return files.filter(Files::isRegularFile).collect(Collectors.toSet());
        }
    }

    @Test
    void failedPasswordUpdateIsThrownAndLeavesThePasswordUnset() throws Exception {
        Files.deleteIfExists(SHADOW_BACKUP);
        // A directory sits where the backup file would go, so createUser is expected to throw yet
        // still leave the user with a password field starting with "!".
        Files.createDirectory(SHADOW_BACKUP);
        try {
            assertThrows(ServiceException.class, () -> service.createUser(new UserSpecification(USER, "s3cret")));
        } finally {
            Files.delete(SHADOW_BACKUP);
        }
        assertTrue(shadowPassword().startsWith("!"));
        run("userdel", USER);

        // useradd puts the user before the compat entry, so the blank line after it fails the rewrite
        Files.writeString(SHADOW, "+\n\n", StandardOpenOption.APPEND);
        try {
            assertThrows(ServiceException.class, () -> service.createUser(new UserSpecification(USER, "s3cret")));
            assertTrue(shadowPassword().startsWith("!"));
        } finally {
            // Removes only the appended text, so /etc/shadow returns to what it held before.
            Files.writeString(SHADOW, Files.readString(SHADOW).replace("+\n\n", ""));
        }
    }

    @Test
    void onlyRootMayChangeUsersAndGroups() throws Exception {
        assertTrue(service.isCurrentUserAdmin());
        String userName = System.getProperty("user.name");
        // As "nobody", each change must be refused with error code 2 and a message naming the user
        // or group, and getent afterwards confirms that nothing was created.
        System.setProperty("user.name", "nobody");
        try {
            assertFalse(service.isCurrentUserAdmin());
            assertRefused(GROUP, () -> service.createGroup(new GroupSpecification(GROUP)));
            assertRefused(GROUP, () -> service.deleteGroup(GROUP));
            assertRefused(USER, () -> service.createUser(new UserSpecification(USER, "s3cret")));
            assertRefused(USER, () -> service.deleteUser(USER));
        } finally {
            System.setProperty("user.name", userName);
        }
        assertEquals("", run("getent", "group", GROUP));
        assertEquals("", run("getent", "passwd", USER));
    }

    private static void assertRefused(String name, Executable call) {
        ServiceException e = assertThrows(ServiceException.class, call);
        assertEquals(2, e.getErrorCode());
        assertTrue(e.getMessage().contains(name), e.getMessage());
    }

    @Test
    void attributeObjectMapsModeBits() {
        // 0754 is octal for rwxr-xr--: six permission bits set and three clear, which matches the
        // six attributes expected set and the three expected clear.
        FileAttributes attributes = LinuxSecurityServiceImpl.getAttributeObject(0754);
        int[] set = {1, 2, 4, 8, 32, 64};
        int[] unset = {16, 128, 256};
        for (int attribute : set) {
            assertTrue(attributes.getAttributeState(attribute), "attribute " + attribute);
        }
        for (int attribute : unset) {
            assertFalse(attributes.getAttributeState(attribute), "attribute " + attribute);
        }
    }
}
