/* Stand-in for the wizard runtime: traditional crypt(3) passwords, handed on to commons-codec. */
package com.installshield.wizard.platform.common.util;

import java.security.SecureRandom;

public class UnixCrypt {
    private static final String SALT_CHARS =
            "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    public static String getRandomSalt() {
        return "" + SALT_CHARS.charAt(random.nextInt(SALT_CHARS.length()))
                + SALT_CHARS.charAt(random.nextInt(SALT_CHARS.length()));
    }

    public static String crypt(String salt, String password) {
        return org.apache.commons.codec.digest.UnixCrypt.crypt(password, salt);
    }
}
