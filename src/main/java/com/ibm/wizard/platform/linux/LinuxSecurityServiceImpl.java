package com.ibm.wizard.platform.linux;

import com.installshield.boot.CoreFileUtils;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.common.util.GenericUnixCommands;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.GroupSpecification;
import com.installshield.wizard.service.security.PureJavaSecurityServiceImpl;
import com.installshield.wizard.service.security.SecurityServiceImplementor;
import com.installshield.wizard.service.security.UserSpecification;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.StringTokenizer;

public class LinuxSecurityServiceImpl extends PureJavaSecurityServiceImpl implements SecurityServiceImplementor {
    GenericLinuxCommands commandLineInterface;
    /**
     * createUser crypts the password without UnixCrypt, so this field is not needed there.
     */
    com.installshield.wizard.platform.common.util.UnixCrypt encryptPassword;
    final static String commandFile = "/tmp/_ISMP40_TMP/_Caldera/_EncryptedPassword/passwordCommand";
    String passwordFile = "/tmp/_ISMP40_TMP/_Caldera/_EncryptedPassword/passwordList";
    String passwordDir = "/tmp/_ISMP40_TMP/_Caldera/_EncryptedPassword/";

    /**
     * set user id as specified from the man pages for stat()
     */
    private static int S_ISUID = 04000;

    /**
     * set group id as specified from the man pages for stat()
     */
    private static int S_ISGID = 02000;

    /**
     * sticky bit as specified from the man pages for stat()
     */
    private static int S_ISVTX = 01000;

    /**
     * read, write, and execute by owner as specified from the man pages for stat()
     */
    private static int S_IRWXU = 00700;

    /**
     * read by owner as specified from the man pages for stat()
     */
    private static int S_IRUSR = 00400;

    /**
     * write by owner as specified from the man pages for stat()
     */
    private static int S_IWUSR = 00200;

    /**
     * execute by owner as specified from the man pages for stat()
     */
    private static int S_IXUSR = 00100;

    /**
     * read, write, and execute by group as specified from the man pages for stat()
     */
    private static int S_IRWXG = 00070;

    /**
     * read by group as specified from the man pages for stat()
     */
    private static int S_IRGRP = 00040;

    /**
     * write by group as specified from the man pages for stat()
     */
    private static int S_IWGRP = 00020;

    /**
     * execute by group as specified from the man pages for stat()
     */
    private static int S_IXGRP = 00010;

    /**
     * read, write, and execute by others as specified from the man pages for stat()
     */
    private static int S_IRWXO = 00007;

    /**
     * read by others as specified from the man pages for stat()
     */
    private static int S_IROTH = 00004;

    /**
     * write by others as specified from the man pages for stat()
     */
    private static int S_IWOTH = 00002;

    /**
     * execute by others as specified from the man pages for stat()
     */
    private static int S_IXOTH = 00001;

    /**
     * constructor method
     */
    public LinuxSecurityServiceImpl() {
        // This is the only setup; the Linux commands helper is created once per service instance.
        commandLineInterface = new GenericLinuxCommands();
    }

    /**
     * Copies the source file to the destination file; a destination that does
     * not exist yet gets the source's permissions. Errors are thrown.
     */
    private void copyFile(String sourceName, String destName) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;

        try {
            inStream = new FileInputStream(new File(sourceName));
            if (!new File(destName).exists()) {
                createWithPermissionsOf(destName, sourceName);
            }
            outStream = new FileOutputStream(new File(destName));

            CoreFileUtils.copy(inStream, outStream);
        } finally {
            // Each stream is closed in its own try, so a failing close on the input still lets the
            // output be closed.
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
                //Ignore problems cleaning up
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (Exception e) {
                //Ignore problems cleaning up
            }
        }
    }

    /**
     * Creates the named file with the permissions of the model file, so that a
     * copy of a password file is readable by no more users than the original.
     */
    private void createWithPermissionsOf(String name, String model) throws IOException {
        Files.createFile(Paths.get(name), PosixFilePermissions.asFileAttribute(Files.getPosixFilePermissions(Paths.get(model))));
    }

    /**
     * Creates the group with the specified name. If the current user account
     * is not an administrator then this method will throw a ServiceException.
     *
     * @param spec object describing the group
     * @exception com.installshield.wizard.service.ServiceException An encapsulated exception.
     */
    public void createGroup(GroupSpecification spec)
            throws com.installshield.wizard.service.ServiceException {
        // "Admin" means only that the user.name property equals "root" (see isCurrentUserAdmin).
        if (isCurrentUserAdmin()) {
            GenericUnixCommands.createGroup(spec);
        } else {
            throw new com.installshield.wizard.service.ServiceException(2, LocalizedStringResolver.resolve("com.ibm.wizard.platform.linux.LinuxResources", "LinuxSecurityServiceImpl.cannotAddGroupNotAdmin", new String[]{spec.getGroupName()}));
        }
    }

    /**
     * Creates the user described by the specification. If a password is
     * given, it is crypted with SHA-512 and written into /etc/shadow, or into
     * /etc/passwd when the user has no shadow entry. The original file is
     * backed up first, and restored and the failure thrown if the update fails.
     *
     * @param spec object describing the user
     * @exception com.installshield.wizard.service.ServiceException An encapsulated exception.
     */
    public void createUser(UserSpecification spec) throws com.installshield.wizard.service.ServiceException {
        if (isCurrentUserAdmin()) {
            // When a group named after the user already exists, it is made the primary group
            // before the account is created.
            if (groupExists(spec.getUserName())) {
                spec.setPrimaryGroup(spec.getUserName());
            }
            GenericUnixCommands.createUser(spec);
            String password = spec.getPassword();
            // A null password leaves both password files untouched. An empty string is still
            // encrypted and written.
            if (password != null) { // Only if password passed 
                String shadowFile = "/etc/shadow";
                String passwdFile = "/etc/passwd";
                String shadowBack = "/etc/shadow.backup";
                String passwdBack = "/etc/passwd.backup";
                File shadow = new File(shadowFile);
                String userName = spec.getUserName();
                String encryptedPassword = org.apache.commons.codec.digest.Crypt.crypt(password);
                try {
                    // /etc/shadow is used only when it exists and already has a line for the user.
                    // Otherwise /etc/passwd is used, but only if it has the user's line; if
                    // neither does, nothing is written.
                    if ((shadow.exists()) && (userExists(shadowFile, userName))) {
                        // The backup is taken before the temp file is built, so the original can
                        // be copied back if the rewrite fails.
                        copyFile(shadowFile, shadowBack);
                        String tempFile = CoreFileUtils.createTempFile();
                        try {
                            updateTempFile(userName, encryptedPassword, tempFile, shadowFile);
                            copyFile(tempFile, shadowFile);
                        } catch (Exception e) {
                            copyFile(shadowBack, shadowFile);
                            throw new com.installshield.wizard.service.ServiceException(e);
                        } finally {
                            CoreFileUtils.deleteTempFile(tempFile);
                        }
                    } else if (userExists(passwdFile, userName)) {
                        copyFile(passwdFile, passwdBack);
                        String tempFile = CoreFileUtils.createTempFile();
                        try {
                            updateTempFile(userName, encryptedPassword, tempFile, passwdFile);
                            copyFile(tempFile, passwdFile);
                        } catch (Exception e) {
                            copyFile(passwdBack, passwdFile);
                            throw new com.installshield.wizard.service.ServiceException(e);
                        } finally {
                            CoreFileUtils.deleteTempFile(tempFile);
                        }
                    }
                } catch (IOException e) {
                    throw new com.installshield.wizard.service.ServiceException(e);
                }
            }
        } else {
            throw new com.installshield.wizard.service.ServiceException(2, LocalizedStringResolver.resolve("com.ibm.wizard.platform.linux.LinuxResources", "LinuxSecurityServiceImpl.cannotAddUserNotAdmin", new String[]{spec.getUserName()}));
        }
    }

    /**
     * Delete a group with the specified name.
     * If the current user is not an administrator then a security exception will
     * be thrown.
     *
     * @param groupName
     * @exception com.installshield.wizard.service.ServiceException An encapsulated exception.
     */
    public void deleteGroup(String groupName)
            throws com.installshield.wizard.service.ServiceException {
        if (isCurrentUserAdmin()) {
            GenericUnixCommands.deleteGroup(groupName);
        } else {
            throw new com.installshield.wizard.service.ServiceException(2, LocalizedStringResolver.resolve("com.ibm.wizard.platform.linux.LinuxResources", "LinuxSecurityServiceImpl.cannotDeleteGroupNotAdmin", new String[]{groupName}));
        }
    }

    /**
     * Delete a user with the specified name.
     * If the current user is not an administrator then a security exception will
     * be thrown.
     *
     * @param userName
     * @exception com.installshield.wizard.service.ServiceException An encapsulated exception.
     */
    public void deleteUser(String userName)
            throws com.installshield.wizard.service.ServiceException {
        if (isCurrentUserAdmin()) {
            GenericUnixCommands.deleteUser(userName);
        } else {
            throw new com.installshield.wizard.service.ServiceException(2, LocalizedStringResolver.resolve("com.ibm.wizard.platform.linux.LinuxResources", "LinuxSecurityServiceImpl.cannotDeleteUserNotAdmin", new String[]{userName}));
        }
    }

    /**
     * getAttributeObject: creates and returns a file attribute object from the
     * permission bits passed as an integer.
     *
     * @param permissions file permission bits as an integer
     */
    public static FileAttributes getAttributeObject(int permissions) {
        // Mapping: owner r/w/x set states 1/2/4, group 8/16/32, others 64/128/256. Example: 0754
        // sets 1, 2, 4, 8, 32 and 64. The setuid, setgid and sticky bits are not mapped.
        FileAttributes destinationAttributeObject = new FileAttributes();

        if ((permissions & S_IRUSR) == S_IRUSR) {
            destinationAttributeObject.setAttributeState(1, true);
        }

        if ((permissions & S_IRGRP) == S_IRGRP) {
            destinationAttributeObject.setAttributeState(8, true);
        }

        if ((permissions & S_IROTH) == S_IROTH) {
            destinationAttributeObject.setAttributeState(64, true);
        }

        if ((permissions & S_IWUSR) == S_IWUSR) {
            destinationAttributeObject.setAttributeState(2, true);
        }

        if ((permissions & S_IWGRP) == S_IWGRP) {
            destinationAttributeObject.setAttributeState(16, true);
        }

        if ((permissions & S_IWOTH) == S_IWOTH) {
            destinationAttributeObject.setAttributeState(128, true);
        }

        if ((permissions & S_IXUSR) == S_IXUSR) {
            destinationAttributeObject.setAttributeState(4, true);
        }

        if ((permissions & S_IXGRP) == S_IXGRP) {
            destinationAttributeObject.setAttributeState(32, true);
        }

        if ((permissions & S_IXOTH) == S_IXOTH) {
            destinationAttributeObject.setAttributeState(256, true);
        }

        return destinationAttributeObject;
    }

    /**
     * Returns an ID for the current user or root.
     *
     * @return String User account ID.
     */
    private String getCurrentUserId() {
        return System.getProperty("user.name");
    }

    /**
     * Returns a two character salt picked from [0-9A-Za-z].
     */
    protected String getRandomSalt() {
        // 62 slots = 10 digits + 26 upper case + 26 lower case, filled in that order.
        int[] c = new int[62];
        int x = 0;
        StringBuffer sb = new StringBuffer();

        for (int i = '0'; i <= '9'; i++) {
            c[x++] = i;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            c[x++] = i;
        }

        for (int i = 'a'; i <= 'z'; i++) {
            c[x++] = i;
        }

        // Math.random() is in [0,1), so the index is always 0..61.
        sb.append((char) c[(int) (Math.random() * 62)]);
        sb.append((char) c[(int) (Math.random() * 62)]);
        return sb.toString();
    }

    /**
     * Get the system compatibility of this platform level for this interface.
     *
     * @return int Compatibility of the interface and system.
     */
    public int getSystemCompatibility() {
        int rc = 0;

        try {
            // Any exception from the platform check is printed, and the result stays 0.
            if (LinuxPlatform.isCompatibleWith(1, 0)) {
                rc = 5;
            }
        } //end try
        catch (Exception e) {
            e.printStackTrace();
        } //end catch

        return rc;
    }

    /**
     * Retrieves a token from a String that is delimited by a delimeter set, and
     * determine which token/position to return.
     *
     * @param s The string to be tokenized
     * @param delimStr The delimeter set used to tokenize the string.
     * @param whichToken indicates which token string will be returned
     * @return String of the token being returned
     */
    private String getToken(String s, String delimStr, int whichToken) {
        // whichToken is 1-based: ("a:b:c", ":", 2) gives "b". Zero or less returns null. A
        // position past the last token makes nextToken throw NoSuchElementException.
        StringTokenizer tok = new StringTokenizer(s, delimStr);
        String retStr = null;
        for (int tokenValue = 0; tokenValue < whichToken; tokenValue++) {
            retStr = tok.nextToken();
        }
        return retStr;
    }

    /**
     * This method checks if the passed group exists in /etc/group.
     *
     * @param groupName name of the group
     */
    private boolean groupExists(String groupName) {

        // A null name returns false without reading /etc/group.
        if (groupName == null) {
            return false;
        }
        boolean flag = false;
        String line;
        String unix_file = "/etc/group";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(unix_file)))) {
            line = br.readLine();
            while (line != null) {
                // The group name is the first colon-separated field. A blank line has no token, so
                // nextToken throws; the exception is caught, and the result is false.
                StringTokenizer st = new StringTokenizer(line.trim(), ":");
                String token = st.nextToken();
                if ((token != null) && (token.trim().equals(groupName))) {
                    flag = true;
                    break;
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            // Read errors are printed only when the is.debug property is set; otherwise they only
            // give a false result.
            if (System.getProperty("is.debug") != null) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Returns true if the user running InstallShield has administrator or
     * root privilages.
     *
     * @return boolean True if current user is an administrator/root.
     */
    public boolean isCurrentUserAdmin()
            throws com.installshield.wizard.service.ServiceException {
        // The check relies only on the user.name property, not on the effective uid of the
        // process.
        return System.getProperty("user.name").equals("root");
    }

    /**
     * updateTempFile: copies the original file to the temporary file,
     * replacing the password field on the line of the given user.
     *
     * Parameters: 
     *    String userName,
     *    String encryptedPassword,
     *    String temporaryFileName,
     *    String originalFileName
     *
     * Returns:
     *    void
     */
    private void updateTempFile(String userName, String encryptedPassword, String temporary, String original) throws Exception {
        String token = null;
        String line = null;
        String updated = null;

        // Every line is copied to the temporary file, and only lines whose first field matches
        // userName are rewritten. A matching line is trimmed for comparison but written back in
        // its original form.
        // The temporary file is made again with the original's permissions before the entries go in.
        Files.delete(Paths.get(temporary));
        createWithPermissionsOf(temporary, original);
        BufferedReader buffReader = new BufferedReader(new InputStreamReader(new FileInputStream(original)));
        FileOutputStream fileOutputStream = new FileOutputStream(temporary);
        PrintWriter printWriter = new PrintWriter(fileOutputStream);

        try {
            line = buffReader.readLine();
            while (line != null) {
                StringTokenizer st = new StringTokenizer(line.trim(), ":");
                // A blank line makes nextToken throw. The exception propagates, and createUser then
                // restores the backup.
                token = st.nextToken();
                updated = "";
                // If several lines start with the same user name, every one of them is rewritten.
                if ((token != null) && (token.trim().equals(userName))) {
                    updated = updateUserPassword(line, encryptedPassword);
                } else {
                    updated = line;
                }
                printWriter.println(updated);
                line = buffReader.readLine();

            } // while (line != null)
            printWriter.flush();
        } finally {
            buffReader.close();
            printWriter.close();
        }
        // PrintWriter keeps write errors to itself, so a short copy must not replace the original.
        if (printWriter.checkError()) {
            throw new IOException(temporary);
        }
    }// updateTempFile

    /**
     * updateUserPassword: replaces the password field (the second
     * colon-separated field) of the line.
     *
     * Parameters: 
     *    String line,
     *    String encryptedPassword
     *
     * Returns:
     *    String
     */
    private String updateUserPassword(String line, String encryptedPassword) {
        int fieldCount = 0;
        int passField = 2;
        StringBuffer buf = null;
        String nextToken = null;

        buf = new StringBuffer();

        // delimiters are returned as tokens, so token 2 is the password field, or the delimiter
        // after it when the field is empty
        StringTokenizer st = new StringTokenizer(line, ":", true);
        fieldCount = 0;
        while (st.hasMoreTokens()) {
            nextToken = st.nextToken();
            // Example: "bob:x:1000:100::/home/bob:/bin/sh" yields tokens "bob", ":", "x", and so
            // on. Token 2 ("x") is replaced, giving "bob:<hash>:1000:100::/home/bob:/bin/sh".
            if (fieldCount == passField) {
                buf.append(encryptedPassword);
                if (nextToken.equals(":")) {
                    buf.append(nextToken);
                }
            } else {
                buf.append(nextToken);
            }
            fieldCount++;
        }

        return buf.toString();

    }//updateUserPassword

    /**
     * userExists: check the passwd/shadow file for the specified entry
     *
     * @param unix_file
     * @param userName
     */
    private boolean userExists(String unix_file, String userName) {

        // Returns true at the first matching first field. A missing file, a read error or a
        // blank line before the match gives false.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(unix_file)))) {

            String line;
            String token;

            line = br.readLine();
            while (line != null) {
                StringTokenizer st = new StringTokenizer(line.trim(), ":");
                token = st.nextToken();
                if ((token != null) && (token.trim().equals(userName))) {
                    return true;
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



}
